package com.drarano.noticeking.server;

import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.util.LoginResponseUtil;

import org.litepal.crud.DataSupport;

/**
 * Test helper for screen tests in other packages: a fresh account registered and signed in at the
 * one stand-in server (AppClient), stored as LoginActivity stores a login; and the balance, which
 * only test code may set.
 */
public class SignedInUser {

    private static int next = (int) (System.nanoTime() % 1000000);

    private static synchronized String newPhone() {
        return String.format("137%08d", ++next);
    }

    /** Registers and logs in a new account, and saves the login as LoginActivity.loginResult does. */
    public static LoginResponse signIn(String name) throws Exception {
        String acc = newPhone();
        StandInServerTest.register(acc, "pw");
        LoginResponse response = StandInServerTest.login(acc, "pw");
        if (!"0".equals(response.getRet())) throw new IllegalStateException(response.getDesc());
        AppClient.SERVER.store().account(acc).addProperty("name", name);
        response.setName(name);
        return use(response);
    }

    /** Makes an account that logged in (see other()) the app's current login. */
    public static LoginResponse use(LoginResponse response) {
        DataSupport.deleteAll(LoginResponse.class);
        response.setAcc(response.getPhone());
        response.saveThrows();
        LoginResponseUtil.setLoginResponse();
        return response;
    }

    /** A second account that exists at the server (a callee, a viewer), not signed in here. */
    public static LoginResponse other(String name) throws Exception {
        String acc = newPhone();
        StandInServerTest.register(acc, "pw");
        AppClient.SERVER.store().account(acc).addProperty("name", name);
        LoginResponse response = StandInServerTest.login(acc, "pw");
        response.setName(name);
        return response;
    }

    /** Test code alone pays: video call minutes of an account. */
    public static void setVideoMinutes(String acc, int minutes) {
        AppClient.SERVER.store().account(acc).addProperty("videoMinutes", String.valueOf(minutes));
    }

    /** Test code alone pays: live minutes of an account. */
    public static void setLiveMinutes(String acc, int minutes) {
        AppClient.SERVER.store().account(acc).addProperty("noticePackDut", String.valueOf(minutes));
    }

    public static Store store() {
        return AppClient.SERVER.store();
    }
}
