package com.drarano.noticeking.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarano.noticeking.bean.request.CheckBefChkRequest;
import com.drarano.noticeking.bean.request.GetBefChkRequest;
import com.drarano.noticeking.bean.request.GetCodeRequest;
import com.drarano.noticeking.bean.request.LoginRequest;
import com.drarano.noticeking.bean.request.RegisterRequest;
import com.drarano.noticeking.bean.response.CheckBefChkResponse;
import com.drarano.noticeking.bean.response.GetCodeResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.RegisterResponse;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.MA;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The back-end stand-in, reached through ConfigIP's addresses under the noticeking.server setting:
 * what no API class of the app sends (recharge forms, the engine API, H5 pages). The operation codes
 * are tested through the app's own API classes and screens (business/ApiClassesTest, the login
 * tests); register and login here are helpers for tests that need an account.
 */
public class StandInServerTest {

    /** Started (and the setting made) before any test reads ConfigIP. */
    private static final StandInServer SERVER = AppClient.SERVER;

    /**
     * Each test run starts from a different number and then counts up, so accounts made in one run
     * do not repeat each other.
     */
    private static int next = (int) (System.nanoTime() % 1000000);

    /**
     * Synchronized so that two callers never get the same number. For example, with next at 41 the
     * next call returns "13900000042".
     */
    private static synchronized String newPhone() {
        return String.format("139%08d", ++next);
    }

    /** Registers through the app's flow: picture code, SMS check code, check, register. */
    static RegisterResponse register(String acc, String pwd) throws Exception {
        // The four calls follow the register javadoc's order. Each step must answer ret "0" before
        // the next one is sent, so a failure points at the step that broke.
        GetCodeRequest code = AppClient.stamp(new GetCodeRequest(), "");
        code.setAcc(acc);
        code.setOp("1");
        assertEquals("0", AppClient.call(ConfigIP.AUTH_URL + "10010026", code, GetCodeResponse.class).getRet());
        GetBefChkRequest send = AppClient.stamp(new GetBefChkRequest("", AppClient.tm(), "", acc, "1"), "");
        assertEquals("0", AppClient.call(ConfigIP.AUTH_URL + "10010005", send).get("ret").getAsString());
        String chk = SERVER.store().lastCheckCode(acc);
        CheckBefChkRequest check = AppClient.stamp(new CheckBefChkRequest("", AppClient.tm(), "", acc, chk), "");
        assertEquals("0", AppClient.call(ConfigIP.AUTH_URL + "10010007", check, CheckBefChkResponse.class).getRet());
        return AppClient.call(ConfigIP.AUTH_URL + "10010002", registerRequest(acc, pwd, chk), RegisterResponse.class);
    }

    /**
     * acc is passed for two of the request's fields.
     */
    private static RegisterRequest registerRequest(String acc, String pwd, String chk) {
        // 与 Register2ndActivity 的参数顺序相同
        return new RegisterRequest(AppClient.seqid(), AppClient.tm(), "", acc, acc, "", pwd, "1.0", "model", "9", "2", chk);
    }

    /** LoginActivity's password login: pwd = hex(MD5(acc + "###" + password)). */
    static LoginResponse login(String acc, String pwd) throws Exception {
        // For acc "13900000042" and password "pw", the MD5 is taken over the bytes of
        // "13900000042###pw", so the same password hashes differently for each account.
        String hashed = ETool.getHexString(MA.getMD5(acc + "###" + pwd));
        LoginRequest request = new LoginRequest(AppClient.seqid(), AppClient.tm(), "", acc, hashed, "model", "9", "2", "", "1.0");
        request.setLoginWay("1");
        return AppClient.call(ConfigIP.AUTH_URL + "10010003", request, LoginResponse.class);
    }

    @Test
    public void settingPointsConfigIpAtTheStandIn() {
        String base = SERVER.baseUrl();
        assertEquals(base + "auth/v1/", ConfigIP.AUTH_URL);
        assertEquals(base + "bus/v1/", ConfigIP.BUSINESS_URL);
        assertEquals(base + "tzwc/", ConfigIP.UPLOADFILE);
        assertEquals(base, ConfigIP.H5_SERVICE);
    }

    /**
     * A new account has a balance row with zero notice packs. An online payment of 10 is refused
     * with resultCode "-1". The two forms spell the account key differently (ufid, ufId), as each
     * is sent here.
     */
    @Test
    public void balanceAnswersUnpaidAndPaymentsAreRefused() throws Exception {
        String acc = newPhone();
        register(acc, "pw");
        LoginResponse me = login(acc, "pw");

        JsonObject balance = AppClient.form(ConfigIP.RECHARGE_URL + "fin_m_balance.hts", "ufid", me.getUfid(), "token", me.getApptoken(), "method", "r_balance_List");
        assertEquals("0", balance.get("resultCode").getAsString());
        JsonObject b = balance.getAsJsonArray("tzBalanceVoList").get(0).getAsJsonObject();
        assertEquals("0", b.get("noticePackNum").getAsString());
        assertEquals("0", b.get("noticePackDut").getAsString());
        JsonObject pay = AppClient.form(ConfigIP.RECHARGE_URL + "fin_onlineRchg.hts", "ufId", me.getUfid(), "token", me.getApptoken(), "method", "c_online_pay", "rchgMoney", "10");
        assertEquals("-1", pay.get("resultCode").getAsString());
    }

    @Test
    public void engineApiNeedsItsTokenAndAnswersTheRoomItCreated() throws Exception {
        // The engine API's base address is read from the setting property directly rather than
        // from a ConfigIP constant.
        String base = System.getProperty(StandInServer.PROPERTY);
        assertEquals("475", JsonParser.parseString(AppClient.post(base + "api/room/create", "{\"AccessToken\":\"x\"}")).getAsJsonObject().get("code").getAsString());
        String token = JsonParser.parseString(AppClient.post(base + "api/token/getAccessToken", "{\"app_id\":\"a\"}")).getAsJsonObject()
                .getAsJsonObject("data").get("AccessToken").getAsString();
        JsonObject created = JsonParser.parseString(AppClient.post(base + "api/room/create",
                "{\"AccessToken\":\"" + token + "\",\"room_name\":\"r\",\"p2p\":\"1\",\"room_user_sum\":\"4\"}")).getAsJsonObject();
        String room = created.getAsJsonObject("data").get("room_id").getAsString();
        JsonObject info = JsonParser.parseString(AppClient.post(base + "api/room/getInfo", "{\"AccessToken\":\"" + token + "\",\"room_id\":\"" + room + "\"}")).getAsJsonObject();
        assertEquals("r", info.getAsJsonObject("data").get("roomName").getAsString());
        JsonObject key = JsonParser.parseString(AppClient.post(base + "api/room/getRoomKey", "{\"AccessToken\":\"" + token + "\",\"room_id\":\"" + room + "\"}")).getAsJsonObject();
        // The room key is Base64 of UTF-8 JSON. The test only checks that the decoded text names a
        // tokenId field.
        String decoded = new String(Base64.getDecoder().decode(key.getAsJsonObject("data").get("roomKey").getAsString()), StandardCharsets.UTF_8);
        assertTrue(decoded.contains("\"tokenId\""));
        assertEquals("404", JsonParser.parseString(AppClient.post(base + "api/room/getInfo", "{\"AccessToken\":\"" + token + "\",\"room_id\":\"0\"}")).getAsJsonObject().get("code").getAsString());
    }

    /**
     * name=%3Cb%3E reaches the page as the parameter value "<b>". The page lists each parameter as
     * "<b>name</b>: value" and escapes the value, so "<b>" shows up as "&lt;b&gt;" and not as
     * markup.
     */
    @Test
    public void h5PagesShowTheParametersTheAppPassed() throws Exception {
        String page = AppClient.get(ConfigIP.H5_SERVICE + "h5/acc_reggift.html?langtype=1&name=%3Cb%3E");
        assertTrue(page.contains("acc_reggift.html"));
        assertTrue(page.contains("<b>langtype</b>: 1"));
        assertTrue(page.contains("&lt;b&gt;"));
    }
}
