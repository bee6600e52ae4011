/*
 * Types phone numbers on LoginActivity and follows its register and forgot-password links,
 * checking the title of the tip dialog each phone check shows. login builds the page with a phone
 * already typed, follow asserts the class of the next started activity and builds it, and tip
 * reads the title of ShadowDialog's latest dialog, so it only ever reflects the most recent one.
 */
package com.drarano.noticeking.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.view.dialog.CodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The phone checks of login, registration and password reset, from the login page: what each tip says. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChecksTest {

    private static LoginActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        return login;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = LoginFlow.nextScreen(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The title of the tip dialog shown last. */
    private static String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aTenDigitNumberIsRefusedOnRegistrationAndPasswordReset() {
        // The first ten digits of a fresh number, which the registration and reset checks must
        // both refuse.
        String ten = LoginFlow.newPhone().substring(0, 10);
        LoginActivity login = login(ten);
        login.findViewById(R.id.tv_register).performClick();
        follow(login, Register1stActivity.class);              // 带入的号码立即按“获取验证码”检查
        assertEquals(login.getString(R.string.phone_error1), tip());

        // The login page is still live, so its forget-password link is used for the second check.
        login.findViewById(R.id.tv_forget_pwd).performClick();
        FindPassActivity find = follow(login, FindPassActivity.class);
        ((EditText) find.findViewById(R.id.edit_find_phone)).setText(ten);
        find.findViewById(R.id.tv_find_code).performClick();
        assertEquals(login.getString(R.string.phone_error1), tip());
        // The refusal happens before any request: no check code was issued for the short number.
        assertNull(LoginFlow.store().lastCheckCode(ten));
    }

    @Test
    public void thePictureCodeDialogAsksForTheCodeInThePicture() {
        LoginActivity login = login(LoginFlow.newPhone());
        login.findViewById(R.id.tv_register).performClick();
        follow(login, Register1stActivity.class);
        // The picture code dialog appears asynchronously, so await polls until it is the latest
        // dialog and is showing.
        assertTrue(LoginFlow.await(() -> ShadowDialog.getLatestDialog() instanceof CodeDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入图中的验证码", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Confirming with nothing typed repeats the prompt as a toast instead of sending anything.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals("请输入图中的验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginTipsSayWhatTheCheckFound() {
        LoginActivity login = login("");
        login.findViewById(R.id.tv_login).performClick();        // 验证码登录（默认）
        // An empty phone is reported as missing.
        assertEquals("请输入手机号", tip());
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800");
        login.findViewById(R.id.tv_login).performClick();
        // Five digits are reported as too short.
        assertEquals("手机号位数不足", tip());
        login.findViewById(R.id.tv_login_other).performClick(); // 密码登录
        login.findViewById(R.id.tv_login).performClick();
        // Switched to password mode with the same five digits, the same tip appears before any
        // password is checked.
        assertEquals("手机号位数不足", tip());
    }
}
