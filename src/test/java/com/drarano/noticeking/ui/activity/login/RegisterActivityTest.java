/*
 * Walks the registration chain LoginActivity, Register1stActivity, ProtocolActivity,
 * Register2ndActivity, RegistAfterSetHeadAndNameActivity, MainActivity, and the reset chain
 * FindPassActivity, FindPwd2ndActivity, building each screen from the intent its predecessor
 * started. firstStep types a phone on the login page, lets the register screen bring up the
 * picture code dialog, answers it, and waits until LoginFlow's store holds an SMS code for that
 * phone; the tests then read that code from the store to type it. Outcomes are checked on screen
 * and in the store's account record.
 */
package com.drarano.noticeking.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.view.dialog.CodeDialog;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration from the login page: the phone and its check code, the protocol, the password, then
 * the head-and-name step; and password reset in two steps.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = LoginFlow.nextScreen(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Register1stActivity as LoginActivity opens it, through the picture code up to the SMS code being sent. */
    private static Register1stActivity firstStep(String acc) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        type(login, R.id.edit_phone, acc);
        login.findViewById(R.id.tv_register).performClick();
        Register1stActivity first = follow(login, Register1stActivity.class);   // 带入的号码立即请求图形验证码
        assertTrue(LoginFlow.await(() -> ShadowDialog.getLatestDialog() instanceof CodeDialog && ShadowDialog.getLatestDialog().isShowing()));
        CodeDialog dialog = (CodeDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("1234");
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(LoginFlow.await(() -> LoginFlow.store().lastCheckCode(acc) != null));
        return first;
    }

    @Test
    public void registrationInTwoStepsThenHeadAndNameOpensMain() {
        String acc = LoginFlow.newPhone();
        Register1stActivity first = firstStep(acc);
        // The real SMS code from the store lets the first step pass.
        type(first, R.id.edit_reg_code, LoginFlow.store().lastCheckCode(acc));
        first.findViewById(R.id.tv_1st_next).performClick();

        ProtocolActivity protocol = follow(first, ProtocolActivity.class);
        // Next is not clickable until the agree button has been pressed.
        assertTrue(!protocol.findViewById(R.id.activity_protocol_tv_next).isClickable());
        protocol.findViewById(R.id.activity_protocol_rb_agree).performClick();
        protocol.findViewById(R.id.activity_protocol_tv_next).performClick();

        Register2ndActivity second = follow(protocol, Register2ndActivity.class);
        type(second, R.id.edit_reg_pwd, "secret12");
        second.findViewById(R.id.tv_reg_register).performClick();

        RegistAfterSetHeadAndNameActivity head = follow(second, RegistAfterSetHeadAndNameActivity.class);
        // The login response is already stored for the new account before the head-and-name step
        // is filled in.
        assertEquals(acc, LoginResponseUtil.getLoginResonse().getAcc());
        type(head, R.id.et_input_name, "小明");
        head.findViewById(R.id.tv_finish).performClick();
        Intent main = LoginFlow.nextScreen(head);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity opened at the end of registration carries reggift set to "true".
        assertEquals("true", main.getStringExtra("reggift"));
        JsonObject account = LoginFlow.store().account(acc);
        // The new name reaches both the stored account and the cached login response.
        assertEquals("小明", account.get("name").getAsString());
        assertEquals("小明", LoginResponseUtil.getLoginResonse().getName());
    }

    @Test
    public void cancellingThePictureCodeLeavesTheCodeButtonUsable() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Register1stActivity first = follow(login, Register1stActivity.class);
        // The phone is typed on the register screen itself, since none came from the login page,
        // so the picture code only comes after tv_reg_code.
        type(first, R.id.edit_phone, LoginFlow.newPhone());
        first.findViewById(R.id.tv_reg_code).performClick();
        assertTrue(LoginFlow.await(() -> ShadowDialog.getLatestDialog() instanceof CodeDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // After cancelling, the code button must stay clickable for another try.
        assertTrue(first.findViewById(R.id.tv_reg_code).isClickable());
    }

    @Test
    public void wrongCheckCodeIsRefusedOnTheFirstStep() {
        String acc = LoginFlow.newPhone();
        Register1stActivity first = firstStep(acc);
        // Same trick as the login tests: a six-digit code chosen so it cannot match the issued
        // one.
        type(first, R.id.edit_reg_code, LoginFlow.store().lastCheckCode(acc).equals("000000") ? "111111" : "000000");
        first.findViewById(R.id.tv_1st_next).performClick();
        assertTrue(LoginFlow.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(first.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        assertNull(LoginFlow.nextScreenNow(first));
        // A refused code starts no screen and creates no account for the phone.
        assertNull(LoginFlow.store().account(acc));
    }

    @Test
    public void passwordResetInTwoStepsLetsTheNewPasswordLogIn() throws Exception {
        String acc = LoginFlow.newPhone();
        // The account must exist with an old password so the reset has something to change.
        LoginFlow.register(acc, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        FindPassActivity find = follow(login, FindPassActivity.class);
        type(find, R.id.edit_find_phone, acc);
        find.findViewById(R.id.tv_find_code).performClick();
        assertTrue(LoginFlow.await(() -> LoginFlow.store().lastCheckCode(acc) != null));
        type(find, R.id.edit_find_code, LoginFlow.store().lastCheckCode(acc));
        find.findViewById(R.id.tv_find_next).performClick();

        Intent next = LoginFlow.nextScreen(find);
        assertEquals(FindPwd2ndActivity.class.getName(), next.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<FindPwd2ndActivity> c = Robolectric.buildActivity(FindPwd2ndActivity.class, next).setup();
        type(c.get(), R.id.edit_reset_pwd, "newpass12");
        c.get().findViewById(R.id.tv_reset_pwd).performClick();
        // The second reset step finishes itself once the server accepts the new password, with
        // RESULT_OK.
        assertTrue(LoginFlow.await(() -> c.get().isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        // loginRet with the new password must return "0".
        assertEquals("0", LoginFlow.loginRet(acc, "newpass12"));
    }
}
