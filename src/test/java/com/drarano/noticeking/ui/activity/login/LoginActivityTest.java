/*
 * Exercises LoginActivity through its views against accounts registered via LoginFlow: password
 * login, a wrong password and an unknown account, check-code login by received SMS or by typed
 * code, the area-code picker and the protocol page. Each flow ends either in the next started
 * activity, read through LoginFlow.nextScreen, or in a toast that joins the login_fail1 string
 * with the server's reason. smsPdu builds the raw bytes an SMS_RECEIVED broadcast carries, so the
 * screen's own receiver has to parse the code out of them.
 */
package com.drarano.noticeking.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Telephony;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen against the stand-in: password login, check-code login, the area-code picker
 * and the protocol page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent started(Activity a) {
        return LoginFlow.nextScreen(a);
    }

    private static void passwordLogin(LoginActivity a, String acc, String pwd) {
        // The page opens in check-code mode, so it must be switched before the password fields are
        // typed.
        a.findViewById(R.id.tv_login_other).performClick();         // 切换到密码登录
        type(a, R.id.edit_phone, acc);
        type(a, R.id.edit_pwd, pwd);
        a.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void rightPasswordOpensMainAndKeepsTheLogin() throws Exception {
        String acc = LoginFlow.newPhone();
        LoginFlow.register(acc, "secret1");
        LoginActivity a = open();
        passwordLogin(a, acc, "secret1");
        Intent next = started(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(acc, LoginResponseUtil.getLoginResonse().getAcc());
        // After a successful login exactly one LoginResponse row is stored through LitePal.
        assertEquals(1, DataSupport.findAll(LoginResponse.class).size());
    }

    @Test
    public void wrongPasswordAndUnknownAccountShowTheServersDesc() throws Exception {
        String acc = LoginFlow.newPhone();
        LoginFlow.register(acc, "secret1");
        LoginActivity a = open();
        passwordLogin(a, acc, "secret2");
        assertTrue(LoginFlow.await(() -> ShadowToast.getTextOfLatestToast() != null));
        // The toast is login_fail1 followed directly by the server's reason text.
        assertEquals(a.getString(R.string.login_fail1) + "账号或密码错误", ShadowToast.getTextOfLatestToast());

        // Cleared so the next await waits for a new toast instead of seeing the previous one.
        ShadowToast.reset();
        // A freshly made number that was never registered; the page stays in password mode with
        // the old password still typed.
        type(a, R.id.edit_phone, LoginFlow.newPhone());
        a.findViewById(R.id.tv_login).performClick();
        assertTrue(LoginFlow.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(a.getString(R.string.login_fail1) + "该账号未注册", ShadowToast.getTextOfLatestToast());
        // Neither failure started another screen.
        assertNull(LoginFlow.nextScreenNow(a));
    }

    /** An SMS-DELIVER PDU (GSM, UCS2 text) as the radio hands it to SMS_RECEIVED. */
    static byte[] smsPdu(String from, String text) {
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        o.write(0);                                   // 无短信中心地址
        o.write(0x04);                                // SMS-DELIVER
        // The sender length counts digits, not bytes.
        o.write(from.length());
        o.write(0x81);
        String d = from.length() % 2 == 0 ? from : from + "F";
        // Digits go two per byte with each pair swapped, padding an odd count with F: "10690000"
        // becomes bytes 0x01, 0x96, 0x00, 0x00.
        for (int i = 0; i < d.length(); i += 2) o.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
        o.write(0);                                   // PID
        o.write(0x08);                                // UCS2
        byte[] scts = {0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        o.write(scts, 0, scts.length);
        byte[] ud = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        // The length is one byte holding the UTF-16BE byte count, so the text must fit in 255
        // bytes, under 128 characters here.
        o.write(ud.length);
        o.write(ud, 0, ud.length);
        return o.toByteArray();
    }

    @Test
    public void checkCodeLoginReadsTheCodeFromTheSmsAndOpensMain() throws Exception {
        String acc = LoginFlow.newPhone();
        LoginFlow.register(acc, "secret1");
        // Both SMS permissions are granted up front, so the screen can listen for the SMS without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        LoginActivity a = open();
        type(a, R.id.edit_phone, acc);
        a.findViewById(R.id.tv_login).performClick();              // 无密码登录：取验证码，等短信
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // the code is sent, and the screen listens for the SMS once it has the reply
        assertTrue(LoginFlow.await(() -> LoginFlow.store().lastCheckCode(acc) != null
                && !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).isEmpty()));
        // The code is read back from the store and wrapped in a message body; the pdus extra is
        // the form SMS_RECEIVED carries.
        sms.putExtra("pdus", new Object[]{smsPdu("10690000", "【通知】您的登录验证码是" + LoginFlow.store().lastCheckCode(acc) + "，5分钟内有效")});
        // Goes to the receiver the await above saw registered; the screen must pull the code out
        // of the text and log in with it.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals(acc, LoginResponseUtil.getLoginResonse().getAcc());
    }

    @Test
    public void withoutSmsPermissionTheTypedCheckCodeLogsInAndAWrongOneIsRefused() throws Exception {
        String acc = LoginFlow.newPhone();
        LoginFlow.register(acc, "secret1");
        LoginActivity a = open();
        type(a, R.id.edit_phone, acc);
        a.findViewById(R.id.tv_login).performClick();
        // The permission callback is invoked directly with both SMS permissions denied, as if the
        // user refused.
        a.onRequestPermissionsResult(107, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After the refusal the code row appears so the code can be typed by hand.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_code).getVisibility());
        // Requesting a code by hand; the await then waits until the store has issued one for this
        // phone.
        a.findViewById(R.id.tv_code).performClick();
        assertTrue(LoginFlow.await(() -> LoginFlow.store().lastCheckCode(acc) != null));
        String code = LoginFlow.store().lastCheckCode(acc);

        // Picks a six-digit code that cannot equal the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        type(a, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.tv_login).performClick();
        assertTrue(LoginFlow.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(a.getString(R.string.login_fail1) + "验证码错误", ShadowToast.getTextOfLatestToast());

        // The real code typed on the same screen then logs in.
        type(a, R.id.edit_code, code);
        a.findViewById(R.id.tv_login).performClick();
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void areaCodePickerSetsTheAreaShownOnTheLoginPage() {
        LoginActivity a = open();
        a.findViewById(R.id.login_layout_areacode).performClick();
        Intent pick = started(a);
        assertEquals(SelectAreaCodeActivity.class.getName(), pick.getComponent().getClassName());
        SelectAreaCodeActivity picker = Robolectric.buildActivity(SelectAreaCodeActivity.class, pick).setup().get();
        // Idling lets the RecyclerView lay out its rows so its children can be searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.ViewGroup list = (android.view.ViewGroup) picker.findViewById(R.id.recycler_view);
        View item = null;
        // Takes the first laid-out child that contains an area_code_data_item view.
        for (int i = 0; i < list.getChildCount() && item == null; i++) item = list.getChildAt(i).findViewById(R.id.area_code_data_item);
        assertNotNull(item);
        String name = ((TextView) item.findViewById(R.id.area_code_data_item_name)).getText().toString();
        String code = ((TextView) item.findViewById(R.id.area_code_data_item_code)).getText().toString();
        item.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        // The login page's area-code view shows the picked name immediately followed by its code,
        // with nothing between.
        assertEquals(name + code, ((TextView) a.findViewById(R.id.login_layout_areacode)).getText().toString());
    }

    @Test
    public void protocolLinksOpenTheProtocolPageForReadingOnly() {
        LoginActivity a = open();
        a.findViewById(R.id.layout_protocol2).performClick();
        Intent page = started(a);
        assertEquals(ProtocolActivity.class.getName(), page.getComponent().getClassName());
        ProtocolActivity p = Robolectric.buildActivity(ProtocolActivity.class, page).setup().get();
        // activity_protocol_ll is hidden when the page is reached from the login screen.
        assertEquals(View.GONE, p.findViewById(R.id.activity_protocol_ll).getVisibility());
        // The WebView is loaded with the protocols page under ConfigIP.H5_SERVICE, anchored at its
        // privacy section.
        assertEquals(ConfigIP.H5_SERVICE + "app/protocols.html#privacy",
                shadowOf((android.webkit.WebView) p.findViewById(R.id.webView_main)).getLastLoadedUrl());
    }
}
