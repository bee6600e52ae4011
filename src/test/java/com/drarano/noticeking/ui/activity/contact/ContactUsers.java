package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarano.noticeking.bean.request.CheckBefChkRequest;
import com.drarano.noticeking.bean.request.GetBefChkRequest;
import com.drarano.noticeking.bean.request.GetCodeRequest;
import com.drarano.noticeking.bean.request.LoginRequest;
import com.drarano.noticeking.bean.request.RegisterRequest;
import com.drarano.noticeking.bean.response.GetCodeResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MA;

import org.litepal.crud.DataSupport;

import java.util.function.BooleanSupplier;

/**
 * Test helper for the contact jobs: accounts on the back-end stand-in (AppClient's server), the
 * app signed in as one of them the way LoginActivity saves the login, and a bounded wait for
 * OkHttp's asynchronous replies.
 */
public class ContactUsers {

    private static int next = (int) (System.nanoTime() % 1000000);

    public static synchronized String newPhone() {
        return String.format("138%08d", ++next);
    }

    /** Registers acc (picture code, SMS check code, check, register) and logs in with its password. */
    public static LoginResponse register(String acc, String name) throws Exception {
        GetCodeRequest code = AppClient.stamp(new GetCodeRequest(), "");
        code.setAcc(acc);
        code.setOp("1");
        assertEquals("0", AppClient.call(ConfigIP.AUTH_URL + "10010026", code, GetCodeResponse.class).getRet());
        AppClient.call(ConfigIP.AUTH_URL + "10010005", AppClient.stamp(new GetBefChkRequest("", AppClient.tm(), "", acc, "1"), ""));
        String chk = AppClient.SERVER.store().lastCheckCode(acc);
        AppClient.call(ConfigIP.AUTH_URL + "10010007", AppClient.stamp(new CheckBefChkRequest("", AppClient.tm(), "", acc, chk), ""));
        RegisterRequest reg = new RegisterRequest(AppClient.seqid(), AppClient.tm(), "", acc, acc, name, "secret1", "1.0", "model", "9", "2", chk);
        assertEquals("0", AppClient.call(ConfigIP.AUTH_URL + "10010002", reg).get("ret").getAsString());
        LoginRequest login = new LoginRequest(AppClient.seqid(), AppClient.tm(), "", acc,
                ETool.getHexString(MA.getMD5(acc + "###" + "secret1")), "model", "9", "2", "", "1.0");
        login.setLoginWay("1");
        LoginResponse response = AppClient.call(ConfigIP.AUTH_URL + "10010003", login, LoginResponse.class);
        assertEquals("0", response.getRet());
        return response;
    }

    /** A new account, saved as the app's login (as LoginActivity does after a successful login). */
    public static LoginResponse signIn(String name) throws Exception {
        LoginResponse response = register(newPhone(), name);
        DataSupport.deleteAll(LoginResponse.class);
        response.setAcc(response.getPhone());
        response.saveThrows();
        LoginResponseUtil.setLoginResponse();
        return response;
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
