/*
 * Round-trips QR codes the app draws through its own scan screen. A friend's card code taken from
 * MyCodeActivity must open ProfileActivity_friend for that friend's account. An activity's sign-in
 * code must record a sign only for the participant who scanned it. The bitmaps are read from the
 * ImageViews that show them, and scan passes them to CaptureFragment.handleDecode through
 * CameraActivityTest.decodeFrame, so no camera frames are involved. Native graphics mode is used
 * so the drawn bitmaps carry real pixels that can be decoded.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.common.CameraActivityTest;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.ActivitySignResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.ui.fragment.noticeDetail.NoticeStatusPagesTest;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.Posted;
import com.drarano.noticeking.ui.activity.common.CameraActivity;
import com.drarano.noticeking.ui.activity.common.Wait;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_friend;
import com.drarano.noticeking.ui.activity.mine.info.MyCodeActivity;
import com.drarano.noticeking.ui.fragment.camera.CaptureFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;


/** Codes the app draws (a card code, an activity's sign-in code) read by the app's own scan screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeScanTest {

    @Before
    public void setUp() {
        // Camera and storage are allowed for the scan screen. Every media source gets media info
        // (duration 100, no preparation delay), so ShadowMediaPlayer can prepare any sound the
        // screen loads.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** The scan screen as the main screen opens it. */
    private static CameraActivity scanScreen() {
        // With isShowCapture set to true, the screen opens with the capture view, as the main
        // screen does.
        Intent intent = new Intent(App.getContext(), CameraActivity.class).putExtra("isShowCapture", true);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Idling runs the fragment transaction, so the capture fragment is attached before scan
        // looks it up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The camera sees the picture: decoded and handed over as the capture handler does. */
    private static void scan(CameraActivity activity, Bitmap code) {
        CaptureFragment fragment = (CaptureFragment) activity.getSupportFragmentManager().findFragmentByTag("capturefragment");
        // The decoded result goes in together with the original bitmap, and the idle that follows
        // runs whatever the handler posts, such as starting the next screen.
        fragment.handleDecode(CameraActivityTest.decodeFrame(code), code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(ImageView view) {
        // This only works when the view shows a BitmapDrawable; any other drawable fails the test
        // with a ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aFriendsCardCodeOpensTheFriendsProfile() throws Exception {
        LoginResponse friend = CommonSession.loginAs(CommonSession.newPhone());
        CameraActivity friendsScan = scanScreen();
        friendsScan.findViewById(R.id.tv_my_qrcode).performClick();
        // The card screen is reached through the my-code button while the friend is still the
        // signed-in user, so the code encodes the friend's account.
        MyCodeActivity card = Robolectric.buildActivity(MyCodeActivity.class, LoginFlow.nextScreen(friendsScan)).setup().get();
        Bitmap code = shown(card.findViewById(R.id.mycode_activity_iv_code));

        // Signing in a new account makes the scanner someone other than the card's owner, which is
        // the case that opens a friend's profile.
        CommonSession.loginAs(CommonSession.newPhone());
        // 扫码页第二次打开（logo 位图不能已被回收）
        CameraActivity myScan = scanScreen();
        scan(myScan, code);
        // The profile intent must name ProfileActivity_friend and carry the friend's acc as its
        // acc extra.
        Intent profile = Parcelled.copy(shadowOf(myScan).getNextStartedActivity());
        assertNotNull(profile);
        assertEquals(ProfileActivity_friend.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend.getAcc(), profile.getStringExtra("acc"));
    }

    @Test
    public void anActivitysSignInCodeSignsTheParticipantIn() throws Exception {
        String participant = CommonSession.newPhone(), other = CommonSession.newPhone();
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        // The activity has two receivers, so the final checks can show that only the one who
        // scanned gets a sign.
        String id = NoticeStatusPagesTest.activityNotice(sender, "签到活动", participant, other);
        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        SendNewActivityNoticeDetailActivity detail = Robolectric.buildActivity(SendNewActivityNoticeDetailActivity.class,
                new Intent(App.getContext(), SendNewActivityNoticeDetailActivity.class).putExtra("KEY_NOTICE_DRARANO", notice)).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        // The test waits for both the title and responseActivity, because the sign-code button
        // acts on the loaded details.
        assertTrue(Wait.until(() -> "签到活动".equals(title.getText().toString()) && detail.responseActivity != null));
        detail.onItemClick(detail.signCode);
        SendActivityNoticeReportNameQrActivity qr = Robolectric.buildActivity(SendActivityNoticeReportNameQrActivity.class,
                LoginFlow.nextScreen(detail)).setup().get();
        Bitmap code = shown(qr.findViewById(R.id.iv_report_name_qr));

        CommonSession.loginAs(participant);
        // Listening starts before the scan so the ActivitySignResponse posted by the sign call is
        // caught. It is stopped once that response has been seen.
        Posted posted = Posted.listen();
        scan(scanScreen(), code);
        assertTrue(Wait.until(() -> posted.last(ActivitySignResponse.class) != null));
        posted.stop();
        assertTrue(posted.last(ActivitySignResponse.class).isSuccess());
        // The participant's receiver record holds exactly one sign, and the other receiver's
        // record has no signs field at all.
        assertEquals(1, CommonSession.receiver(id, participant).getAsJsonArray("signs").size());
        assertFalse(CommonSession.receiver(id, other).has("signs"));          // 扫码只签扫码人自己
    }
}
