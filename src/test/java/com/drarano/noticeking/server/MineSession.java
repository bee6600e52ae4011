package com.drarano.noticeking.server;

import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.request.QueryPersonalInfoRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.google.gson.JsonObject;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the screens of the mine tab: an account registered and logged in on the
 * stand-in (AppClient's one server) through StandInServerTest's register/login flow, and kept as
 * the login screen keeps it (LoginResponse saved in LitePal, LoginResponseUtil reloaded).
 */
public class MineSession {

    private static int next = (int) (System.nanoTime() % 1000000);

    public static StandInServer server() {
        return AppClient.SERVER;
    }

    public static synchronized String newPhone() {
        return String.format("137%08d", ++next);
    }

    /** A new account, logged in on the app. */
    public static LoginResponse signIn(String password) throws Exception {
        String acc = newPhone();
        StandInServerTest.register(acc, password);
        LoginResponse login = StandInServerTest.login(acc, password);
        if (!"0".equals(login.getRet())) throw new IllegalStateException(login.getDesc());
        login.saveThrows();
        LoginResponseUtil.setLoginResponse();
        return login;
    }

    /**
     * The own profile fetched through MineApi and kept as MainActivity keeps it (saved in the
     * database and held by App), for screens opened without MainActivity.
     */
    public static QueryPersonalInfoResponse keepProfile(LoginResponse me) throws Exception {
        Posted posted = Posted.listen();
        try {
            QueryPersonalInfoRequest query = new QueryPersonalInfoRequest();
            String tm = CommonUtil.getTimeStmp();
            query.setSeqid(AppClient.seqid());
            query.setTm(tm);
            query.setUfid(me.getUfid());
            query.setAcc(me.getAcc());
            query.setRacc(me.getAcc());
            query.setSign(CommonUtil.getSign(me.getUfid(), me.getApptoken(), tm));
            new MineApi(App.getContext()).queryPersonalInfo(query);
            await(() -> posted.last(QueryPersonalInfoResponse.class) != null);
        } finally {
            posted.stop();
        }
        QueryPersonalInfoResponse profile = posted.last(QueryPersonalInfoResponse.class);
        profile.saveThrows();
        ((App) App.getContext()).setInfoResponse(profile);
        return profile;
    }

    /** A password login on the stand-in, as LoginActivity sends it. */
    public static LoginResponse login(String acc, String password) throws Exception {
        return StandInServerTest.login(acc, password);
    }

    /** The stand-in's record of an account (test code may set what the app does not). */
    public static JsonObject account(String acc) {
        return AppClient.SERVER.store().account(acc);
    }

    /**
     * The operator's act, which test code alone does (as it alone sets a balance): approves the
     * account's certification in the stand-in's store, kind "pa" personal or "co" company (then
     * in force, and the account its organisation's super administrator).
     */
    public static void approveCertification(String ufid, String kind) {
        Store s = AppClient.SERVER.store();
        synchronized (s) {
            JsonObject cert = s.find("cert", "ufid", ufid);
            if (cert == null) s.table("cert").add(cert = Call.obj("ufid", ufid));
            cert.addProperty(kind + "certstate", "2");
            if (kind.equals("co")) cert.addProperty("covalidstate", "2");
        }
    }

    /**
     * The operator's act too: a company signature of the account as the stand-in stores a submitted
     * one, approved (auditstate 3); defaultPersonalSign "2" is the chosen one, "0" none chosen yet.
     */
    public static JsonObject approveSignature(String ufid, String chsign, String defaultPersonalSign) {
        Store s = AppClient.SERVER.store();
        JsonObject sig = Call.obj("signid", s.newId("S"), "ufid", ufid, "chsign", chsign, "signType", "1",
                "defaultCorpSign", "0", "defaultPersonalSign", defaultPersonalSign, "auditstate", "3");
        synchronized (s) {
            s.table("signs").add(sig);
        }
        return sig;
    }

    /**
     * Runs the main looper (its clock moving 50 ms a turn) until the condition holds, while the
     * app's OkHttp calls are answered on other threads; fails after 10 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            Thread.sleep(20);
        }
    }
}
