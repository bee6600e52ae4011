/*
 * Opens the app's sheets and dialogs from a logged-in main screen, the way their callers start
 * them. Each is drawn to a PNG under target/screens before the test taps the control the picture
 * shows. setUp logs an account in through LoggedIn, launches LaunchActivity and idles two seconds.
 * It then builds MainActivity from the screen the launch started, so every test begins from that
 * main. Most tests have a caller record a started intent, and open then builds the target from it
 * through LoginFlow.nextScreen. Dialogs are drawn by shoot, activities by AppStart.shoot, and
 * GraphicsMode NATIVE makes drawing and text measurement run natively.
 */
package com.drarano.noticeking.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.AppStart;
import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.LaunchActivity;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.view.CommonShareDialog;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.dialog.SetPersonalNameDailog;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.ShareUtil.ShareToUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The sheets and dialogs of the start and common screens, opened as their callers open them: each
 * picture (target/screens/*.png) shows the control that the test then taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetControlsTest {

    /**
     * The main screen built in setUp; every test uses it as the caller of the sheet or dialog
     * under test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The folder is made first because the FileOutputStream in shoot cannot create a file
        // whose parent directory is missing.
        new File("target/screens").mkdirs();
        LoggedIn.account();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advancing the main looper two seconds runs the launch screen's delayed work, up to that
        // long, before its next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // MainActivity is built from the intent LaunchActivity started; the idle after it runs the
        // work main posted while starting.
        main = Robolectric.buildActivity(MainActivity.class, LoginFlow.nextScreen(launch)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity the caller has just started, from the intent LoginFlow.nextScreen
     * returns for that caller; the caller must have started it first.
     */
    private static <T extends Activity> T open(Class<T> type, Activity caller) {
        return Robolectric.buildActivity(type, LoginFlow.nextScreen(caller)).setup().get();
    }

    /** The control shows its label and has a size on the 480x800 picture. */
    private static void showsLabel(View control, String label) {
        // isShown needs the control and every ancestor visible, a nonzero width and height show it
        // was laid out, and the cast requires the control to be a TextView.
        assertTrue(control.isShown());
        assertTrue(control.getWidth() > 0 && control.getHeight() > 0);
        assertEquals(label, ((TextView) control).getText().toString());
    }

    /**
     * Renders a dialog's window to target/screens/<name>.png: the decor view is measured exactly
     * 480 wide and at most 800 high, laid out at its measured height, then drawn into a bitmap.
     */
    private static void shoot(Dialog dialog, String name) throws Exception {
        // Idling first lets pending posts from show run before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        // Math.max(1, ...) keeps the bitmap at least one pixel high, since createBitmap rejects a
        // zero height when the dialog measures empty.
        Bitmap bmp = Bitmap.createBitmap(480, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void mainScreenShowsItsTabsAndTheSetNameDialogSavesTheName() throws Exception {
        // The main screen is pictured before its mine tab, labelled 我, is checked and tapped.
        AppStart.shoot(main, new File("target/screens/main.png"));
        showsLabel(main.findViewById(R.id.text_view_main_menu_mine_), "我");
        main.findViewById(R.id.layout_mine).performClick();
        // Tapping the mine tab loads the user info; the wait holds until the App has an info
        // response with a ufid.
        assertTrue(LoginFlow.await(() -> ((App) main.getApplicationContext()).getInfoResponse() != null
                && ((App) main.getApplicationContext()).getInfoResponse().getUfid() != null));
        // 如“我的”页对未设姓名的用户所做
        SetPersonalNameDailog ask = new SetPersonalNameDailog(main);
        // create builds the dialog's content ahead of show, so its views can be found and drawn.
        ask.create();
        ask.show();
        shoot(ask, "set-name");
        // positiveButton carries the mine_setting label; clicking it after typing the name must
        // dismiss the dialog.
        View set = ask.findViewById(R.id.positiveButton);
        showsLabel(set, main.getString(R.string.mine_setting));
        ((EditText) ask.findViewById(R.id.et_input_name)).setText("王小明");
        set.performClick();
        assertTrue(LoginFlow.await(() -> !ask.isShowing()));
        // The saved name is read back from the person record keyed by the logged-in account's acc,
        // under name.
        assertEquals("王小明", LoginFlow.store().person(LoginResponseUtil.getLoginResonse().getAcc()).get("name").getAsString());
    }

    @Test
    public void contactSheetShowsItsRowsAndItsCallRowDialsTheContact() throws Exception {
        // Call and phone-state permissions are granted so the call row can go on to dial.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // goContactActivity is the caller here, starting the contact sheet for phone 13912345678
        // and name 张三, which open then builds.
        ActivityUtil.goContactActivity(main, "13912345678", "张三", false);
        SelectNoticeTypeActivity sheet = open(SelectNoticeTypeActivity.class, main);
        AppStart.shoot(sheet, new File("target/screens/contact-sheet.png"));
        // Both the SMS row and the call row must be visible and laid out with a height.
        for (int row : new int[]{R.id.btn_take_sms, R.id.btn_take_tel}) {
            assertTrue(sheet.findViewById(row).isShown());
            assertTrue(sheet.findViewById(row).getHeight() > 0);
        }
        // Views.texts gathers every text in the call row's subtree, so the phone_to label may sit
        // in any child.
        assertTrue(Views.texts(sheet.findViewById(R.id.btn_take_tel)).contains(sheet.getString(R.string.phone_to)));

        sheet.findViewById(R.id.btn_take_tel).performClick();
        // The call row opens a confirmation dialog; getLatestDialog returns it for the picture and
        // the tap.
        Dialog call = ShadowDialog.getLatestDialog();
        shoot(call, "call-dialog");
        showsLabel(call.findViewById(R.id.positiveButton), sheet.getString(R.string.call));
        call.findViewById(R.id.positiveButton).performClick();
        // Confirming starts ACTION_CALL with a tel: URI of the contact's phone, read from a
        // Parcelled copy of the started intent.
        Intent dial = Parcelled.copy(shadowOf(sheet).getNextStartedActivity());
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());
    }

    @Test
    public void sendPreviewShowsTheNoticeAndItsConfirmHandsItBack() throws Exception {
        // The request holds what the meeting page fills: a title, content, a start time one day
        // ahead in seconds (current millis / 1000 + 86400) and ntfysms 1.
        CreateMeetingNoticeRequest request = new CreateMeetingNoticeRequest();
        request.setTitle("季度总结会");
        request.setContent("请准时参加");
        request.setStarttm(String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        request.setNtfysms("1");
        // 与创建会议页相同的附加项
        main.startActivityForResult(new Intent(main, SendPreviewDialog.class)
                .putExtra("KEY_CREATE_MEETING_REQUEST", request).putExtra("totalnum", 2).putExtra("KEY_SEND_TYPE", 1), 103);
        SendPreviewDialog preview = open(SendPreviewDialog.class, main);
        AppStart.shoot(preview, new File("target/screens/send-preview.png"));
        // The preview's close control reads close and its confirm control reads confirm_send.
        showsLabel(preview.findViewById(R.id.image_view_cloe_preview_send), preview.getString(R.string.close));
        View confirm = preview.findViewById(R.id.text_view_confirm_send);
        showsLabel(confirm, preview.getString(R.string.confirm_send));

        // Confirm finishes the preview with RESULT_OK and hands KEY_SEND_TYPE 1 back; a missing
        // extra would read as the default 0.
        confirm.performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(1, Parcelled.copy(shadowOf(preview).getResultIntent()).getIntExtra("KEY_SEND_TYPE", 0));
    }

    @Test
    public void shareSheetShowsItsTargetsAndQzoneWithoutQqSaysSo() throws Exception {
        // Type 1 with a URL, title and content, the same bean the share sheet tests build.
        ShareBean bean = new ShareBean();
        bean.setShareType(1);
        bean.setUrl("http://share.example/n/1");
        bean.setTitle("活动");
        bean.setContent("欢迎报名");
        // ShareToUtils.toShareDialog is the caller, starting CommonShareDialog from main.
        ShareToUtils.toShareDialog(main, bean);
        CommonShareDialog share = open(CommonShareDialog.class, main);
        AppStart.shoot(share, new File("target/screens/share.png"));
        showsLabel(share.findViewById(R.id.wxwechatshare), share.getString(R.string.share_wechat));
        // On this sheet the close control, the same id as the send preview's close, reads cancel.
        showsLabel(share.findViewById(R.id.image_view_cloe_preview_send), share.getString(R.string.cancel));
        View qzone = share.findViewById(R.id.qqzoneshare);
        showsLabel(qzone, share.getString(R.string.share_qzone));

        // Without QQ installed, the Qzone tap ends in the share_error toast, perhaps after a
        // delay, and the sheet stays open.
        qzone.performClick();
        assertTrue(Wait.until(() -> share.getString(R.string.share_error).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(share.isFinishing());
    }

    @Test
    public void photoChooserShowsItsButtonsAndTheCameraButtonOpensTheCamera() throws Exception {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // isCut true is passed with request code 1 from main; the chooser still offers album,
        // cancel and camera.
        main.startActivityForResult(new Intent(main, SelectPhotoActivity.class).putExtra("isCut", true), 1);
        SelectPhotoActivity chooser = open(SelectPhotoActivity.class, main);
        AppStart.shoot(chooser, new File("target/screens/photo-chooser.png"));
        showsLabel(chooser.findViewById(R.id.btn_select_from_album), chooser.getString(R.string.select_from_album));
        showsLabel(chooser.findViewById(R.id.view_bottom_live_place_holder), chooser.getString(R.string.cancel));
        View camera = chooser.findViewById(R.id.btn_take_photo);
        showsLabel(camera, chooser.getString(R.string.take_photo));

        // The camera button starts an activity for result whose intent, read from a Parcelled
        // copy, has ACTION_IMAGE_CAPTURE.
        camera.performClick();
        Intent shot = Parcelled.copy(shadowOf(chooser).getNextStartedActivityForResult().intent);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
    }

    @Test
    public void cancellingTheCameraClosesThePhotoChooserWithoutAPicture() throws Exception {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // External storage is reported mounted so the camera button has storage to work with
        // before the capture starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main.startActivityForResult(new Intent(main, SelectPhotoActivity.class), 1);
        SelectPhotoActivity chooser = open(SelectPhotoActivity.class, main);
        chooser.findViewById(R.id.btn_take_photo).performClick();
        Intent shot = shadowOf(chooser).getNextStartedActivityForResult().intent;

        // receiveResult hands the chooser RESULT_CANCELED with no data as the camera's reply; the
        // chooser must then finish and report RESULT_CANCELED itself.
        shadowOf(chooser).receiveResult(shot, Activity.RESULT_CANCELED, null);
        LoggedIn.await("chooser closed", chooser::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
    }

    @Test
    public void imageViewerShowsThePictureAndATapOnItCloses() throws Exception {
        // A 40x30 single-colour bitmap is encoded to PNG in memory and served by CommonSession as
        // picture.png, so the viewer has a real image to load.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x2B, 0x76, 0xDB));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = CommonSession.serve("picture.png", png.toByteArray());
        // The same URL is passed twice with two empty string lists and 1; the test then reads the
        // pager's first child page.
        ImagePagerActivity.startImagePagerActivity(main, Arrays.asList(url, url),
                Collections.<String>emptyList(), Collections.<String>emptyList(), 1);
        ImagePagerActivity viewer = open(ImagePagerActivity.class, main);
        ViewPager pager = viewer.findViewById(R.id.pager);
        ImageView page = pager.getChildAt(0).findViewById(R.id.image);
        // Loading is asynchronous, so the test waits until the page's ImageView has a drawable
        // before picturing the viewer.
        assertTrue(LoginFlow.await(() -> page.getDrawable() != null));
        AppStart.shoot(viewer, new File("target/screens/image-viewer.png"));
        assertTrue(viewer.findViewById(R.id.down_pic).isShown());
        // A tap on the picture itself finishes the viewer.
        page.performClick();
        assertTrue(viewer.isFinishing());
    }
}
