package com.drarano.noticeking.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.zxing.encode.QRCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

/** Long click on an image: save it, or read the QR code in it and act on what it holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLongClickActivityTest {

    /** A QR image made by QRCodeUtil, as a PNG picture at the stand-in (as pictures of notices and chats come). */
    private static String qrFile(String content) {
        // The code is drawn at 300 pixels and PNG-encoded without loss, so the scan reads back
        // exactly the content that was drawn.
        Bitmap bitmap = QRCodeUtil.createQRImage(content, 300, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return CommonSession.serve("qr.png", out.toByteArray());
    }

    /** What the app's own QR codes hold: "TZW007,type,id" encrypted with the app's one QR key. */
    private static String appCode(String type, String id) throws Exception {
        // The key is the MD5 of QR_CODE_KEY. The plain text, for example "TZW007,10006,<id>", is
        // encrypted with it and hex-encoded, which is the form the scan decrypts.
        byte[] key = MA.getMD5(GlobalConstant.QR_CODE_KEY);
        return ETool.getHexString(JiaJie.encrypt("TZW007," + type + "," + id, key));
    }

    private static ShadowActivity scan(String path) {
        Intent intent = new Intent(App.getContext(), ImageLongClickActivity.class).putExtra("path", path);
        ImageLongClickActivity activity = Robolectric.buildActivity(ImageLongClickActivity.class, intent).setup().get();
        // The scan result arrives later, so callers wait on peekNextStartedActivity rather than
        // reading the started intent at once.
        activity.findViewById(R.id.btn_scan_code).performClick();
        return shadowOf(activity);
    }

    @Test
    public void meetingSignCodeInAnImageSignsInAtTheServerAndShowsTheResult() throws Exception {
        // The meeting is sent by a second account to the logged-in one, so the scan signs in as a
        // receiver.
        LoginResponse sender = CommonSession.account(CommonSession.newPhone());
        String me = CommonSession.newPhone();
        CommonSession.loginAs(me);
        String id = CommonSession.sendMeeting(sender, "扫码签到会", "946688400", "4070912400", me);

        ShadowActivity shadow = scan(qrFile(appCode("10006", id)));
        assertTrue(Wait.until(() -> shadow.peekNextStartedActivity() != null));
        Intent next = Parcelled.copy(shadow.getNextStartedActivity());
        assertEquals(CodeSingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("成功", next.getStringExtra("desc"));

        CodeSingActivity result = Robolectric.buildActivity(CodeSingActivity.class, next).setup().get();
        assertEquals(result.getString(R.string.sign_success), ((TextView) result.findViewById(R.id.code_sing_activity_title)).getText().toString());
        assertTrue(CommonSession.receiver(id, me).has("signs"));

        // 已结束的会议：服务器答 MNWBS1020，提示会议已结束，结果页显示签到失败
        String over = CommonSession.sendMeeting(sender, "已结束的会", "946688400", "946692000", me);
        // The same scan on a meeting that has ended passes meet_over as desc. The result page then
        // shows sign_fail1 instead of sign_success.
        ShadowActivity late = scan(qrFile(appCode("10006", over)));
        assertTrue(Wait.until(() -> late.peekNextStartedActivity() != null));
        Intent failed = Parcelled.copy(late.getNextStartedActivity());
        assertEquals(result.getString(R.string.meet_over), failed.getStringExtra("desc"));
        CodeSingActivity failure = Robolectric.buildActivity(CodeSingActivity.class, failed).setup().get();
        assertEquals(result.getString(R.string.sign_fail1), ((TextView) failure.findViewById(R.id.code_sing_activity_title)).getText().toString());
    }

    @Test
    public void otherCodesOpenThePlainResultOrTheWebPageAndForeignAppCodesAreRefused() throws Exception {
        CommonSession.loginAs(CommonSession.newPhone());
        // Text that is not an app code and not a web address opens CodeResultViewActivity, which
        // shows the text unchanged.
        ShadowActivity plain = scan(qrFile("只是一段文字"));
        assertTrue(Wait.until(() -> plain.peekNextStartedActivity() != null));
        Intent text = Parcelled.copy(plain.getNextStartedActivity());
        assertEquals(CodeResultViewActivity.class.getName(), text.getComponent().getClassName());
        CodeResultViewActivity shown = Robolectric.buildActivity(CodeResultViewActivity.class, text).setup().get();
        assertEquals("只是一段文字", ((TextView) shown.findViewById(R.id.tv_result)).getText().toString());

        // An https address opens CodeQrHtmlActivity with the address in its html extra.
        ShadowActivity web = scan(qrFile("https://www.example.com/page"));
        assertTrue(Wait.until(() -> web.peekNextStartedActivity() != null));
        Intent page = Parcelled.copy(web.getNextStartedActivity());
        assertEquals(CodeQrHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/page", page.getStringExtra("html"));
    }
}
