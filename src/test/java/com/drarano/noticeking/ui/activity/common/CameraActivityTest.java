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
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_friend;
import com.drarano.noticeking.ui.fragment.camera.CaptureFragment;
import com.drarano.noticeking.zxing.encode.QRCodeUtil;
import com.drarano.noticeking.zxing.utils.RGBLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

/**
 * The scan screen (CameraActivity with its CaptureFragment, as the main screen opens it): my code,
 * decoded camera frames, and a picture from the album (Robolectric's MediaStore answers a picture
 * without pixels, so the album path is the one with no code in it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    private LoginResponse me;

    @Before
    public void setUp() throws Exception {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // 扫码提示音：Robolectric 的 MediaPlayer 需要知道音频的时长
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        me = CommonSession.loginAs(CommonSession.newPhone());
    }

    private CameraActivity open() {
        Intent intent = new Intent(App.getContext(), CameraActivity.class).putExtra("isShowCapture", true);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** A camera frame holding the code, decoded and handed over as the capture handler does. */
    private static void frame(CameraActivity activity, Bitmap frame) {
        CaptureFragment fragment = (CaptureFragment) activity.getSupportFragmentManager().findFragmentByTag("capturefragment");
        fragment.handleDecode(decodeFrame(frame), frame);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * What the camera's decoder reads from a frame that holds nothing but the code picture. It is
     * read as a pure code: ZXing's finder search misses a few percent of clean drawn codes (a
     * camera frame of the same code reads), which made the scan tests fail now and then.
     */
    public static Result decodeFrame(Bitmap frame) {
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(frame))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    /** Picks the picture in the album as the system picker answers the fragment. */
    private static void pick(CameraActivity activity, Bitmap picture) throws Exception {
        File file = new File(App.getContext().getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.linear_right).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void myCodeScannedFromTheAlbumOpensMyCard() throws Exception {
        CameraActivity activity = open();
        CaptureFragment fragment = (CaptureFragment) activity.getSupportFragmentManager().findFragmentByTag("capturefragment");
        assertNotNull(fragment);
        // 我的二维码（无头像时不带地址前缀）
        ImageView code = fragment.getView().findViewById(R.id.iv_code);
        Bitmap mine = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertNotNull(mine);

        // 扫本页画出的我的二维码
        frame(activity, mine);
        Intent profile = Parcelled.copy(shadowOf(activity).getNextStartedActivity());
        assertEquals(ProfileActivity_friend.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.getAcc(), profile.getStringExtra("acc"));
    }

    @Test
    public void pictureWithoutCodeIsRefusedAndForeignTextIsShownAsAFailedScan() throws Exception {
        CameraActivity activity = open();
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pick(activity, blank);
        assertEquals(activity.getString(R.string.scan_error), ShadowToast.getTextOfLatestToast());

        frame(activity, QRCodeUtil.createQRImage("别处的二维码", 300, null));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(Views.texts(shown.getWindow().getDecorView()).contains("别处的二维码"));
        assertEquals(false, activity.isFinishing());
    }

    /** At 480x800, 闪光灯 lies clear of the title and 我的二维码 clear of the tab bar. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void flashAndMyCodeLieClearOfTheTitleAndTheTabs() {
        CameraActivity activity = open();
        assertFalse(Rect.intersects(seen(activity.findViewById(R.id.btn_flash)), seen(activity.findViewById(R.id.tv_title))));
        assertFalse(Rect.intersects(seen(activity.findViewById(R.id.tv_my_qrcode)), seen(activity.findViewById(R.id.activity_camera_ll_botttom))));
    }

    private static Rect seen(android.view.View view) {
        Rect r = new Rect();
        assertTrue(view.getGlobalVisibleRect(r));
        return r;
    }
}
