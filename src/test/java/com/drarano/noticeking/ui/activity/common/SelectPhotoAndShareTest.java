/*
 * Drives the photo source chooser and the share sheet under Robolectric, each built after a fresh
 * phone account is logged in through CommonSession. The chooser tests pass extras such as count,
 * mode, look, path, model and file. They then click its buttons and read the intents the shadow
 * activity records, checking which screen opens and whether the chooser finishes. The share tests
 * build the sheet from a ShareBean under KEY_SHARE_BEAN_DRARANO. They use Posted, listened to
 * before the action and stopped after, to tell whether a ShareDialogEvent was posted. Wait.until
 * idles the main looper where a toast arrives later.
 */
package com.drarano.noticeking.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.event.ShareDialogEvent;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.Posted;
import com.drarano.noticeking.ui.view.CommonShareDialog;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The photo source chooser and the share sheet (WeChat and QQ not installed on the device). */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoAndShareTest {

    /**
     * Reuses the caller's intent as the launch intent by pointing it at SelectPhotoActivity, so
     * the extras each test sets reach the activity; setup drives it to the resumed, visible state
     * before it is returned.
     */
    private static SelectPhotoActivity chooser(Intent extras) {
        return Robolectric.buildActivity(SelectPhotoActivity.class, extras.setClass(App.getContext(), SelectPhotoActivity.class)).setup().get();
    }

    @Test
    public void chooserOpensTheGalleryOnceAllowedAndTheBigPictureWhenAsked() throws Exception {
        CommonSession.loginAs(CommonSession.newPhone());
        // Camera and storage permissions are granted before the album click, so the click meets
        // the already-allowed case.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With count 3 and mode 1 but no look extra, the big-picture row ll_view_big stays gone.
        SelectPhotoActivity pick = chooser(new Intent().putExtra("count", 3).putExtra("mode", 1));
        assertEquals(View.GONE, pick.findViewById(R.id.ll_view_big).getVisibility());
        pick.findViewById(R.id.btn_select_from_album).performClick();
        // The album click must leave a started intent for LoginFlow.nextScreen to return, while
        // the chooser itself stays unfinished.
        Intent gallery = LoginFlow.nextScreen(pick);
        assertNotNull(gallery);
        assertFalse(pick.isFinishing());

        // A second chooser in look mode, with a path and model set true, shows both the
        // big-picture and the model rows.
        SelectPhotoActivity look = chooser(new Intent().putExtra("look", true).putExtra("path", "/sdcard/a.jpg").putExtra("model", true));
        assertEquals(View.VISIBLE, look.findViewById(R.id.ll_view_big).getVisibility());
        assertEquals(View.VISIBLE, look.findViewById(R.id.ll_view_model).getVisibility());
        look.findViewById(R.id.btn_view_model).performClick();
        // The model button starts an activity for result whose request code must equal
        // SelectPhotoActivity.MODLE.
        assertEquals(SelectPhotoActivity.MODLE, shadowOf(look).getNextStartedActivityForResult().requestCode);
        look.findViewById(R.id.btn_view_big).performClick();
        // The big-picture intent is read from a Parcelled copy; it must name
        // CommonZoomImageActivity and carry the same path under FILE_PATH_drarano, and the chooser
        // finishes once it has started it.
        Intent big = Parcelled.copy(shadowOf(look).getNextStartedActivity());
        assertEquals(CommonZoomImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", big.getStringExtra("FILE_PATH_drarano"));
        assertTrue(look.isFinishing());
    }

    @Test
    public void chooserForFilesNamesItsButtonAndTheBlankAreaCloses() throws Exception {
        CommonSession.loginAs(CommonSession.newPhone());
        // The file extra relabels the album button with R.string.file; a click on
        // view_bottom_live_place_holder, the blank area, then finishes the chooser.
        SelectPhotoActivity files = chooser(new Intent().putExtra("file", true));
        assertEquals(files.getString(R.string.file), ((TextView) files.findViewById(R.id.btn_select_from_album)).getText().toString());
        files.findViewById(R.id.view_bottom_live_place_holder).performClick();
        assertTrue(files.isFinishing());
    }

    /**
     * Builds the share sheet as a caller would: a logged-in phone and a ShareBean with the given
     * share type, a URL, a title and content, passed as the KEY_SHARE_BEAN_DRARANO extra.
     */
    private static CommonShareDialog sheet(int type) throws Exception {
        CommonSession.loginAs(CommonSession.newPhone());
        ShareBean bean = new ShareBean();
        bean.setShareType(type);
        bean.setUrl("http://share.example/n/1");
        bean.setTitle("活动");
        bean.setContent("欢迎报名");
        Intent intent = new Intent(App.getContext(), CommonShareDialog.class).putExtra("KEY_SHARE_BEAN_DRARANO", bean);
        return Robolectric.buildActivity(CommonShareDialog.class, intent).setup().get();
    }

    @Test
    public void qqShareCompletedPostsTheRefreshAndCloses() throws Exception {
        CommonShareDialog share = sheet(1);
        // Listening starts before the result arrives and stops right after, so last reports only
        // what the sheet posted in between.
        Posted posted = Posted.listen();
        // QQ 的结果经 onActivityResult 回到分享框
        share.onActivityResult(Tencent.REQUEST_QQ_SHARE, Activity.RESULT_OK, new Intent());
        posted.stop();
        // A RESULT_OK reply for Tencent.REQUEST_QQ_SHARE must post a ShareDialogEvent and close
        // the sheet.
        assertNotNull(posted.last(ShareDialogEvent.class));
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareWithoutTheAppsSaysSoAndStaysOpenAndCloseLeavesWithoutRefresh() throws Exception {
        CommonShareDialog share = sheet(1);
        Posted posted = Posted.listen();
        // With WeChat absent, the WeChat button shows the install toast at once.
        share.findViewById(R.id.wxwechatshare).performClick();
        assertEquals(share.getString(R.string.share_install_wechat), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.qqmsgshare).performClick();
        // The QQ failure toast can come later, so Wait.until idles the looper until share_error is
        // the latest toast, giving up after eight seconds.
        assertTrue(Wait.until(() -> share.getString(R.string.share_error).equals(ShadowToast.getTextOfLatestToast())));
        share.findViewById(R.id.sinashare).performClick();
        // Sina only shows the updateing text, and after all three taps the sheet is still open.
        assertEquals(share.getString(R.string.updateing), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());

        // Closing finishes the sheet without posting any ShareDialogEvent, unlike the completed QQ
        // share.
        share.findViewById(R.id.image_view_cloe_preview_send).performClick();
        assertTrue(share.isFinishing());
        posted.stop();
        assertEquals(null, posted.last(ShareDialogEvent.class));
    }
}
