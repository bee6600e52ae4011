package com.drarano.noticeking.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.request.CheckBefChkRequest;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.request.DeleteNoticeRequest;
import com.drarano.noticeking.bean.request.GetBefChkRequest;
import com.drarano.noticeking.bean.request.GetCodeRequest;
import com.drarano.noticeking.bean.request.LoginRequest;
import com.drarano.noticeking.bean.request.NoticeAlreadyReadRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeDetailRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByParamRequest;
import com.drarano.noticeking.bean.request.RegisterRequest;
import com.drarano.noticeking.bean.request.VideoCallInviteRequest;
import com.drarano.noticeking.bean.response.CheckBefChkResponse;
import com.drarano.noticeking.bean.response.CreateMeetingNoticeResponse;
import com.drarano.noticeking.bean.response.GetCodeResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.bean.response.RegisterResponse;
import com.drarano.noticeking.bean.response.VideoCallInviteResponse;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.MA;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

/**
 * The back-end stand-in, reached through ConfigIP's addresses under the noticeking.server setting,
 * with requests built and replies parsed into the app's own beans.
 */
public class StandInServerTest {

    /** Started (and the setting made) before any test reads ConfigIP. */
    private static final StandInServer SERVER = AppClient.SERVER;

    private static int next = (int) (System.nanoTime() % 1000000);

    private static synchronized String newPhone() {
        return String.format("139%08d", ++next);
    }

    /** Registers through the app's flow: picture code, SMS check code, check, register. */
    static RegisterResponse register(String acc, String pwd) throws Exception {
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

    private static RegisterRequest registerRequest(String acc, String pwd, String chk) {
        // 与 Register2ndActivity 的参数顺序相同
        return new RegisterRequest(AppClient.seqid(), AppClient.tm(), "", acc, acc, "", pwd, "1.0", "model", "9", "2", chk);
    }

    /** LoginActivity's password login: pwd = hex(MD5(acc + "###" + password)). */
    static LoginResponse login(String acc, String pwd) throws Exception {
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

    @Test
    public void loginAnswersTheRegisteredAccountAndRefusesWrongPasswordAndUnknownAccount() throws Exception {
        String acc = newPhone();
        RegisterResponse reg = register(acc, "secret1");
        assertEquals("0", reg.getRet());

        LoginResponse ok = login(acc, "secret1");
        assertEquals("0", ok.getRet());
        assertEquals(reg.getUfid(), ok.getUfid());
        assertEquals(acc, ok.getPhone());
        assertFalse(ok.getApptoken().isEmpty());

        LoginResponse wrong = login(acc, "secret2");
        assertEquals("MNWAS1002", wrong.getRet());
        assertEquals("账号或密码错误", wrong.getDesc());

        LoginResponse unknown = login(newPhone(), "secret1");
        assertEquals(AuthOps.UNKNOWN_ACCOUNT, unknown.getRet());
    }

    @Test
    public void registrationRefusesWrongStaleOrMissingCheckCodeAndTakenAccount() throws Exception {
        String acc = newPhone();
        GetBefChkRequest send = AppClient.stamp(new GetBefChkRequest("", AppClient.tm(), "", acc, "1"), "");
        AppClient.call(ConfigIP.AUTH_URL + "10010005", send);
        String chk = SERVER.store().lastCheckCode(acc);
        String wrongCode = chk.equals("000000") ? "111111" : "000000";

        RegisterResponse wrong = AppClient.call(ConfigIP.AUTH_URL + "10010002", registerRequest(acc, "pw", wrongCode), RegisterResponse.class);
        assertEquals("MNWAS1009", wrong.getRet());
        assertEquals("验证码错误", wrong.getDesc());

        long ttl = Store.CHECK_CODE_TTL_MS;
        Store.CHECK_CODE_TTL_MS = -1;
        try {
            RegisterResponse stale = AppClient.call(ConfigIP.AUTH_URL + "10010002", registerRequest(acc, "pw", chk), RegisterResponse.class);
            assertEquals("MNWAS1010", stale.getRet());
        } finally {
            Store.CHECK_CODE_TTL_MS = ttl;
        }
        assertEquals("0", AppClient.call(ConfigIP.AUTH_URL + "10010002", registerRequest(acc, "pw", chk), RegisterResponse.class).getRet());
        // 已注册的号码：再次注册与再次获取注册验证码都被拒绝
        assertEquals("MNWAS1013", AppClient.call(ConfigIP.AUTH_URL + "10010002", registerRequest(acc, "pw", chk), RegisterResponse.class).getRet());
        GetBefChkRequest again = AppClient.stamp(new GetBefChkRequest("", AppClient.tm(), "", acc, "1"), "");
        assertEquals("MNWAS1013", AppClient.call(ConfigIP.AUTH_URL + "10010005", again).get("ret").getAsString());
    }

    private static QueryNoticeByParamRequest listRequest(LoginResponse who, String synctype) {
        QueryNoticeByParamRequest r = AppClient.stamp(new QueryNoticeByParamRequest(), who.getUfid());
        r.setAcc(who.getAcc());
        r.setCount("10");
        r.setIndex("1");
        r.setSynctype(synctype);
        r.setNoticetp("0");
        return r;
    }

    private static JsonObject find(JsonArray notices, String id) {
        for (JsonElement e : notices) if (id.equals(e.getAsJsonObject().get("noticeid").getAsString())) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void createdNoticeIsInTheSentListAndTheReceiversListUntilItIsDeleted() throws Exception {
        String a = newPhone(), b = newPhone();
        register(a, "pa");
        register(b, "pb");
        LoginResponse sender = login(a, "pa");
        LoginResponse receiver = login(b, "pb");
        sender.setAcc(a);
        receiver.setAcc(b);

        CreateMeetingNoticeRequest create = AppClient.stamp(new CreateMeetingNoticeRequest(), sender.getUfid());
        create.setAcc(a);
        create.setTitle("周会");
        create.setContent("三楼会议室");
        create.setStarttm("2099-01-01 09:00");
        create.setEndtm("2099-01-01 10:00");
        create.setParticipants(Collections.singletonList(new SenderMember(b, "1", "")));
        CreateMeetingNoticeResponse created = AppClient.call(ConfigIP.BUSINESS_URL + "20010001", create, CreateMeetingNoticeResponse.class);
        assertEquals("0", created.getRet());
        String id = created.getMeetid();

        JsonObject sent = find(AppClient.call(ConfigIP.BUSINESS_URL + "20010030", listRequest(sender, "1")).getAsJsonArray("notices"), id);
        assertNotNull(sent);
        assertEquals("周会", sent.get("title").getAsString());
        assertEquals("1", sent.get("noticetype").getAsString());
        JsonObject received = find(AppClient.call(ConfigIP.BUSINESS_URL + "20010030", listRequest(receiver, "2")).getAsJsonArray("notices"), id);
        assertNotNull(received);
        assertEquals("1", received.get("isreaded").getAsString());
        // 发送人不在自己的接收列表里
        assertEquals(null, find(AppClient.call(ConfigIP.BUSINESS_URL + "20010030", listRequest(sender, "2")).getAsJsonArray("notices"), id));

        NoticeAlreadyReadRequest read = AppClient.stamp(new NoticeAlreadyReadRequest(), receiver.getUfid());
        read.setAcc(b);
        read.setNoticeid(id);
        assertEquals("0", AppClient.call(ConfigIP.BUSINESS_URL + "20010006", read).get("ret").getAsString());
        assertEquals("2", find(AppClient.call(ConfigIP.BUSINESS_URL + "20010030", listRequest(receiver, "2")).getAsJsonArray("notices"), id).get("isreaded").getAsString());

        QueryMeetingNoticeDetailRequest detail = AppClient.stamp(new QueryMeetingNoticeDetailRequest(), sender.getUfid());
        detail.setAcc(a);
        detail.setMeetid(id);
        detail.setSynctype("1");
        QueryMeetingNoticeDetailResponse shown = AppClient.call(ConfigIP.BUSINESS_URL + "20010012", detail, QueryMeetingNoticeDetailResponse.class);
        assertEquals("0", shown.getRet());
        assertEquals("周会", shown.getTitle());
        assertEquals("1", shown.getNoreply());

        DeleteNoticeRequest delete = AppClient.stamp(new DeleteNoticeRequest(), sender.getUfid());
        delete.setAcc(a);
        delete.setNoticeid(id);
        delete.setSynctype("1");
        assertEquals("0", AppClient.call(ConfigIP.BUSINESS_URL + "20010003", delete).get("ret").getAsString());
        assertEquals(null, find(AppClient.call(ConfigIP.BUSINESS_URL + "20010030", listRequest(receiver, "2")).getAsJsonArray("notices"), id));
        QueryMeetingNoticeDetailResponse gone = AppClient.call(ConfigIP.BUSINESS_URL + "20010012", detail, QueryMeetingNoticeDetailResponse.class);
        assertEquals(NoticeOps.GONE, gone.getRet());
    }

    @Test
    public void balanceAnswersUnpaidPaymentsAreRefusedAndVideoNeedsMinutes() throws Exception {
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

        VideoCallInviteRequest invite = AppClient.stamp(new VideoCallInviteRequest(), me.getUfid());
        invite.setAcc(acc);
        UserParams callee = new UserParams();
        callee.setPhone(newPhone());
        invite.setInvitee(Collections.singletonList(callee));
        assertEquals(MediaOps.BALANCE_LOW, AppClient.call(ConfigIP.VIDEO_URL + "90010001", invite, VideoCallInviteResponse.class).getRet());

        // 只有测试代码能给账号充值
        SERVER.store().account(acc).addProperty("videoMinutes", "30");
        VideoCallInviteResponse ok = AppClient.call(ConfigIP.VIDEO_URL + "90010001", AppClient.stamp(invite, me.getUfid()), VideoCallInviteResponse.class);
        assertEquals("0", ok.getRet());
        assertEquals(2, ok.getRoomUsers().size());
    }

    @Test
    public void envelopeThatDoesNotDecryptAndUnknownCodesAreRefused() throws Exception {
        JsonObject msg = JsonParser.parseString(AppClient.envelope(AppClient.stamp(new GetCodeRequest(), ""))).getAsJsonObject();
        msg.addProperty("tm", "1");                          // 密钥随 seqid 与 tm 变化
        assertEquals("MNW9001", JsonParser.parseString(AppClient.post(ConfigIP.AUTH_URL + "10010026", msg.toString())).getAsJsonObject().get("ret").getAsString());
        assertEquals("MNW9404", AppClient.call(ConfigIP.AUTH_URL + "10019999", AppClient.stamp(new GetCodeRequest(), "")).get("ret").getAsString());
        // 未登录的调用让应用回到登录页
        assertEquals("MNW9010", AppClient.call(ConfigIP.BUSINESS_URL + "20010030", AppClient.stamp(new QueryNoticeByParamRequest(), "nobody")).get("ret").getAsString());
    }

    @Test
    public void engineApiNeedsItsTokenAndAnswersTheRoomItCreated() throws Exception {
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
        String decoded = new String(Base64.getDecoder().decode(key.getAsJsonObject("data").get("roomKey").getAsString()), StandardCharsets.UTF_8);
        assertTrue(decoded.contains("\"tokenId\""));
        assertEquals("404", JsonParser.parseString(AppClient.post(base + "api/room/getInfo", "{\"AccessToken\":\"" + token + "\",\"room_id\":\"0\"}")).getAsJsonObject().get("code").getAsString());
    }

    @Test
    public void h5PagesShowTheParametersTheAppPassed() throws Exception {
        String page = AppClient.get(ConfigIP.H5_SERVICE + "h5/acc_reggift.html?langtype=1&name=%3Cb%3E");
        assertTrue(page.contains("acc_reggift.html"));
        assertTrue(page.contains("<b>langtype</b>: 1"));
        assertTrue(page.contains("&lt;b&gt;"));
    }
}
