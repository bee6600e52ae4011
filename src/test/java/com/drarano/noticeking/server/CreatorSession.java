package com.drarano.noticeking.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the notice-creation tests: an account registered and signed in on the stand-in
 * (AppClient's one server), stored as LoginActivity stores it, and a look at what the stand-in keeps.
 */
public class CreatorSession {

    private static int next = (int) (System.nanoTime() % 1000000);

    public final LoginResponse login;

    private CreatorSession(LoginResponse login) {
        this.login = login;
    }

    public static synchronized String newPhone() {
        return String.format("137%08d", ++next);
    }

    /** Registers a new account, signs it in as LoginActivity does (saved row, LoginResponseUtil) and certifies it personally. */
    public static CreatorSession signIn() throws Exception {
        String acc = newPhone();
        StandInServerTest.register(acc, "secret1");
        LoginResponse login = StandInServerTest.login(acc, "secret1");
        login.saveThrows();
        LoginResponseUtil.setLoginResponse();
        QueryPersonalInfoResponse info = new QueryPersonalInfoResponse();
        info.setPacert("2");                              // 个人认证已通过（可编辑、可发送）
        ((App) App.getInstance()).setInfoResponse(info);
        BaseActivity.balanceCountBean = null;
        return new CreatorSession(login);
    }

    /** Registers another account (a receiver) and answers its phone. */
    public static String otherAccount() throws Exception {
        String acc = newPhone();
        StandInServerTest.register(acc, "secret1");
        return acc;
    }

    /** Sets this account's notice packs as if it had paid (only test code does this). */
    public void setPaidNoticePacks(int packs) {
        synchronized (AppClient.SERVER.store()) {
            AppClient.SERVER.store().account(login.getAcc()).addProperty("noticePackNum", String.valueOf(packs));
        }
    }

    /** The notices this account created on the stand-in. */
    public List<JsonObject> notices() {
        return AppClient.SERVER.store().filter("notices", n -> login.getUfid().equals(Store.str(n, "owner")));
    }


    public static String str(JsonObject o, String field) {
        return Store.str(o, field);
    }

    /** The receivers the stand-in resolved for a notice (their phones). */
    public static List<String> receiverPhones(JsonObject notice) {
        List<String> phones = new java.util.ArrayList<>();
        for (JsonObject r : NoticeOps.receivers(notice)) phones.add(Store.str(r, "phone"));
        return phones;
    }

    /** Idles the main looper until the condition holds (OkHttp answers on its own threads), at most 10 s. */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
