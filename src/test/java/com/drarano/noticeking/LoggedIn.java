package com.drarano.noticeking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test helper: an account at the back-end stand-in stored on the device as the login screen stores
 * it (LoginResponse in the database, the prefs LaunchActivity and MainActivity read), and a bounded
 * wait for the app's asynchronous calls.
 */
public final class LoggedIn {

    private LoggedIn() {
    }

    public static LoginResponse account() throws Exception {
        String phone = AppClient.newPhone();
        LoginResponse login = AppClient.account(phone, "secret1");
        login.saveThrows();
        LoginResponseUtil.setLoginResponse();
        ToolSharedPreference preference = new ToolSharedPreference(RuntimeEnvironment.getApplication());
        preference.saveStringData("USER_NAME_drarano", phone);
        preference.saveBooleanData("USER_LOGIN_STATUS", true);
        // 隐私协议已同意，首页不再弹出
        preference.saveBooleanData("USER_PROTOCOL_SHOE", true);
        preference.saveIntData("USER_APP_VERSION", Integer.MAX_VALUE);
        return login;
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
