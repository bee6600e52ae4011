/*
 * Sends one activity notice from the activity create screen, then checks the enrol/sign code
 * screen that follows and its share-as-picture flow. The CreateNoticeJobs helpers open screens,
 * pick receivers and confirm the send preview. Each next screen comes from LoginFlow.nextScreenNow
 * and is opened by hand, because Robolectric only records started activities and does not launch
 * them. Native graphics mode makes drawables hold real pixels, so the QR bitmap can be decoded and
 * the screens can be saved as images.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.open;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.pickCopiedPhones;
import static com.drarano.noticeking.ui.activity.notice.create.CreateNoticeJobs.sendThroughPreview;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarano.noticeking.AppStart;
import com.drarano.noticeking.R;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.CreatorSession;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.common.CameraActivityTest;
import com.drarano.noticeking.ui.activity.notice.CommonWebView2ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** After an activity notice is sent: its enrol/sign code screen, and sharing it as a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnrolCodeAndShareScreensTest {

    /** Taps a row of a RecyclerView as a finger does (its adapter listens for touches). */
    private static void tapRow(RecyclerView list, int position) {
        // The popup's list has never been through a layout pass, so no view holders are bound yet.
        // Measuring at exactly 480 wide and at most 800 high, then laying it out, binds the rows
        // so findViewHolderForAdapterPosition returns a holder and not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch lands 5 px inside the row's left edge and halfway down it, so it always falls
        // within that row's bounds.
        float x = item.getLeft() + 5, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point count as a tap, well short of a long
        // press, so the adapter's touch listener treats it as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work the adapter posts to the main looper before the caller checks the
        // popup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sentActivityShowsItsEnrolCodeWhichIsSharedAsAPicture() throws Exception {
        CreatorSession session = CreatorSession.signIn();
        // Gives the account paid notice packs before sending.
        session.setPaidNoticePacks(100);
        CreateActivityNoticeNewActivity a = open(CreateActivityNoticeNewActivity.class);
        ((EditText) a.findViewById(R.id.edit_title)).setText("周末徒步");
        a.mTextContentFragment.setHtml("山脚集合");
        ((EditText) a.findViewById(R.id.edit_text_address_detail)).setText("西山");
        // The other account's phone becomes the only receiver, fed in through the copied-phones
        // picker result.
        pickCopiedPhones(a, CreatorSession.otherAccount());
        // Returns only after the create screen has finished, so the screen it started next is
        // already recorded.
        sendThroughPreview(a, session);

        // 报名签到码页：标题、二维码，刷新提示已收起
        Intent codeIntent = LoginFlow.nextScreenNow(a);
        ActivityNoticeEnrollSignActivity code = open(ActivityNoticeEnrollSignActivity.class, codeIntent);
        // mkdirs returns false when the folder already exists, which is fine here; it only makes
        // sure shoot can write its file.
        new File("target/screens").mkdirs();
        AppStart.shoot(code, new File("target/screens/enrol-code.png"));
        assertEquals("周末徒步", ((TextView) code.findViewById(R.id.text_view_title)).getText().toString());
        // A BitmapDrawable shows that a QR image was generated and set on the view.
        assertTrue(((ImageView) code.findViewById(R.id.iv_sign_qr)).getDrawable() instanceof BitmapDrawable);
        // 码里是活动的地址，与通知列表、详情给的是同一个
        String listed = CommonSession.sent(session.login, codeIntent.getStringExtra("KEY_NOTICE_ID_DRARANO")).get("nh5url").getAsString();
        // Decodes the QR bitmap and compares its text with the nh5url that CommonSession reports
        // for the same notice id.
        assertEquals(listed, CameraActivityTest.decodeFrame(((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_sign_qr)).getDrawable()).getBitmap()).getText());
        assertEquals(View.GONE, code.findViewById(R.id.tv_sign_refresh).getVisibility());

        // 分享活动 → “生成图片”
        code.findViewById(R.id.ll_share).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        RecyclerView choices = window.getContentView().findViewById(R.id.list_view);
        // Position 2 is the third choice in the share list, the one that leads to the picture
        // screen, as the next assertion checks.
        tapRow(choices, 2);
        // Tapping a choice dismisses the popup.
        assertFalse(window.isShowing());
        Intent pictureIntent = LoginFlow.nextScreenNow(code);
        assertEquals(CommonWebView2ShareActivity.class.getName(), pictureIntent.getComponent().getClassName());

        CommonWebView2ShareActivity picture = open(CommonWebView2ShareActivity.class, pictureIntent);
        AppStart.shoot(picture, new File("target/screens/share-picture.png"));
        assertFalse(picture.isFinishing());
        // The web view fragment has to be attached in its container for the picture to be drawn.
        assertTrue(picture.getSupportFragmentManager().findFragmentById(R.id.webview_fragment) != null);
        // 更换背景：颜色面板列出八种颜色，选一种后收起
        picture.findViewById(R.id.share_skin_image).performClick();
        // The background button shows the colour panel as a dialog, so the latest dialog is that
        // panel.
        Dialog colors = ShadowDialog.getLatestDialog();
        GridView grid = colors.findViewById(R.id.gv_color);
        assertEquals(8, grid.getAdapter().getCount());
        // 每格显示自己的颜色
        GradientDrawable first = (GradientDrawable) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_rich_color).getBackground();
        GradientDrawable second = (GradientDrawable) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_rich_color).getBackground();
        // Two neighbouring cells with different colours show that each cell is painted from its
        // own entry, not from one shared default.
        assertFalse(first.getColor().equals(second.getColor()));
        // Picks the fourth colour, at position 3 with id 3; the panel should close on its own.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertFalse(colors.isShowing());

        // Returning home finishes the code screen.
        code.findViewById(R.id.btn_return_home_page).performClick();
        assertTrue(code.isFinishing());
    }
}
