/*
 * Runs each business API class (auth, notice, contact, mine, voice, video call) against the
 * in-process back end. LoginFlow.posted runs an API call and returns the bean of the given class
 * that the call posts. Tests that need an account register one under a fresh phone number and sign
 * in first. Two static settings the tests change, the check-code lifetime and the contact base
 * URL, are restored in finally blocks so later tests see the originals. The last two tests cover
 * transport failure, where a bean with ret "-1" is still posted, and the envelope OkHttpManager
 * builds, which the server refuses once tm is altered.
 */
package com.drarano.noticeking.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.request.DeleteNoticeRequest;
import com.drarano.noticeking.bean.request.GetBefChkRequest;
import com.drarano.noticeking.bean.request.GetCodeRequest;
import com.drarano.noticeking.bean.request.GetGroupInfoRequest;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByParamRequest;
import com.drarano.noticeking.bean.request.QueryPersonalInfoRequest;
import com.drarano.noticeking.bean.request.RegisterRequest;
import com.drarano.noticeking.bean.response.CreateMeetingNoticeResponse;
import com.drarano.noticeking.bean.response.GetBefChkResponse;
import com.drarano.noticeking.bean.response.GetGroupInfoResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.bean.response.ReceiveNoticeResponse;
import com.drarano.noticeking.bean.response.RegisterResponse;
import com.drarano.noticeking.bean.response.VideoCallInviteResponse;
import com.drarano.noticeking.bean.voice.VoiceTemplateTypeResponse;
import com.drarano.noticeking.business.auth.AuthApi;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.business.video.VideoCallApi;
import com.drarano.noticeking.business.voice.VoiceApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Store;
import com.drarano.noticeking.util.ConfigIP;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

/**
 * Each API class sends its request through OkHttpManager to the stand-in and posts the parsed
 * bean; then the error paths the screens rest on (transport failure, the envelope's encryption).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClassesTest {

    /**
     * tm() gives the current time in whole seconds as a string; seq() gives a nanosecond clock
     * value used as seqid.
     */
    private static String tm() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String seq() {
        return String.valueOf(System.nanoTime());
    }

    /**
     * Builds a RegisterRequest with acc in two positions, a fixed password and the given check
     * code, then sends it through AuthApi and returns the posted RegisterResponse.
     */
    private static RegisterResponse register(String acc, String chk) {
        RegisterRequest r = new RegisterRequest(seq(), tm(), "", acc, acc, "", "pw123456", "1.0", "model", "9", "2", chk);
        return LoginFlow.posted(RegisterResponse.class, () -> new AuthApi(RuntimeEnvironment.getApplication()).register(r));
    }

    @Test
    public void authApiRegistersWithTheSentCodeAndRefusesAWrongOrStaleCodeAndATakenAccount() {
        String acc = LoginFlow.newPhone();
        GetBefChkResponse sent = LoginFlow.posted(GetBefChkResponse.class,
                () -> new AuthApi(RuntimeEnvironment.getApplication()).getBefChk(new GetBefChkRequest(seq(), tm(), "", acc, "1")));
        assertEquals("0", sent.getRet());
        // Reads from the back end's store the check code it issued for acc, so the test can
        // register with the real code.
        String chk = LoginFlow.store().lastCheckCode(acc);

        // Picks a code that is sure to differ from the real one: 111111 if the real code is
        // 000000, else 000000.
        RegisterResponse wrong = register(acc, chk.equals("000000") ? "111111" : "000000");
        assertEquals("MNWAS1009", wrong.getRet());
        assertEquals("验证码错误", wrong.getDesc());
        long ttl = Store.CHECK_CODE_TTL_MS;
        // A negative lifetime makes the code just issued count as expired, so the correct code is
        // refused with MNWAS1010. The finally block restores the lifetime for the calls below and
        // for other tests.
        Store.CHECK_CODE_TTL_MS = -1;
        try {
            assertEquals("MNWAS1010", register(acc, chk).getRet());
        } finally {
            Store.CHECK_CODE_TTL_MS = ttl;
        }
        // With the lifetime restored the same code registers; a second attempt with it is refused
        // with MNWAS1013 because the account now exists.
        RegisterResponse ok = register(acc, chk);
        assertEquals("0", ok.getRet());
        assertEquals(acc, ok.getPhone());
        assertEquals("MNWAS1013", register(acc, chk).getRet());
    }

    @Test
    public void noticeApiCreatesANoticeThatIsInTheReceiversListUntilDeleted() throws Exception {
        // The receiver is registered first so the notice names a real participant; the sender then
        // signs in as a separate account.
        String receiver = LoginFlow.newPhone();
        LoginFlow.register(receiver, "pb");
        LoginResponse me = LoginFlow.signedIn("pa");
        NoticeApi api = new NoticeApi(RuntimeEnvironment.getApplication());
        CreateMeetingNoticeRequest create = new CreateMeetingNoticeRequest();
        create.setSeqid(seq());
        create.setTm(tm());
        create.setUfid(me.getUfid());
        create.setAcc(me.getAcc());
        create.setTitle("周会");
        create.setContent("三楼会议室");
        // 2099-01-01 09:00 至 10:00，秒，如创建页所发
        create.setStarttm("4070912400");
        // End minus start is 3600 seconds, a one-hour meeting.
        create.setEndtm("4070916000");
        create.setParticipants(Collections.singletonList(new SenderMember(receiver, "1", "")));
        CreateMeetingNoticeResponse created = LoginFlow.posted(CreateMeetingNoticeResponse.class, () -> api.createMeetingNotice(create));
        assertEquals("0", created.getRet());
        // received queries the receiver's list, not the sender's, so the notice must reach the
        // other account.
        assertTrue(received(api, receiver).contains(created.getMeetid()));

        DeleteNoticeRequest delete = new DeleteNoticeRequest();
        delete.setSeqid(seq());
        delete.setTm(tm());
        delete.setUfid(me.getUfid());
        delete.setAcc(me.getAcc());
        delete.setNoticeid(created.getMeetid());
        delete.setSynctype("1");
        // deleteNotice is called without LoginFlow.posted, so the test polls the receiver's list
        // until the id is gone.
        api.deleteNotice(delete);
        assertTrue(LoginFlow.await(() -> !received(api, receiver).contains(created.getMeetid())));
    }

    /**
     * Takes the receiver's ufid from the back end's store instead of signing in as them, asks for
     * index 1 with count 10, synctype 2 and noticetp 0, and collects the notice ids; a null
     * notices list gives an empty set.
     */
    private static Set<String> received(NoticeApi api, String acc) {
        QueryNoticeByParamRequest r = new QueryNoticeByParamRequest();
        r.setSeqid(seq());
        r.setTm(tm());
        r.setUfid(LoginFlow.store().account(acc).get("ufid").getAsString());
        r.setAcc(acc);
        r.setCount("10");
        r.setIndex("1");
        r.setSynctype("2");
        r.setNoticetp("0");
        ReceiveNoticeResponse list = LoginFlow.posted(ReceiveNoticeResponse.class, () -> api.queryNoticeList(r));
        Set<String> ids = new HashSet<>();
        if (list.getNotices() != null) for (Notice n : list.getNotices()) ids.add(n.getNoticeid());
        return ids;
    }

    @Test
    public void contactApiAnswersAnotherAccountsProfile() throws Exception {
        String other = LoginFlow.newPhone();
        LoginFlow.register(other, "pb");
        LoginResponse me = LoginFlow.signedIn("pa");
        // The signed-in account asks for another account's profile, passing that account's phone
        // as the target.
        GetPersonalInfoRequest r = new GetPersonalInfoRequest(seq(), tm(), me.getUfid(), me.getAcc(), other, "", "", "", "");
        GetPersonalInfoResponse info = LoginFlow.posted(GetPersonalInfoResponse.class, () -> new ContactApi(RuntimeEnvironment.getApplication()).getPersonalInfo(r));
        assertEquals("0", info.getRet());
        assertEquals(other, info.getPhone());
    }

    @Test
    public void mineApiAnswersTheSignedInProfile() throws Exception {
        LoginResponse me = LoginFlow.signedIn("pa");
        QueryPersonalInfoRequest r = new QueryPersonalInfoRequest();
        r.setSeqid(seq());
        r.setTm(tm());
        r.setUfid(me.getUfid());
        r.setAcc(me.getAcc());
        QueryPersonalInfoResponse info = LoginFlow.posted(QueryPersonalInfoResponse.class, () -> new MineApi(RuntimeEnvironment.getApplication()).queryPersonalInfo(r));
        assertEquals("0", info.getRet());
        // acc is the phone number the account was registered with, so the profile's phone must
        // match it.
        assertEquals(me.getAcc(), info.getPhone());
    }

    @Test
    public void voiceApiAnswersTheTemplateTypes() throws Exception {
        LoginFlow.signedIn("pa");
        VoiceTemplateTypeResponse types = LoginFlow.posted(VoiceTemplateTypeResponse.class, () -> new VoiceApi().getVoiceTemplateType());
        assertEquals("0", types.getRet());
    }

    @Test
    public void videoCallApiInviteNeedsPaidMinutes() throws Exception {
        LoginResponse me = LoginFlow.signedIn("pa");
        UserParams callee = new UserParams();
        callee.setPhone(LoginFlow.newPhone());
        // A new account has no video minutes, so the invite is refused with LoginFlow.BALANCE_LOW
        // before the callee, who was never registered, matters.
        assertEquals(LoginFlow.BALANCE_LOW, invite(callee).getRet());
        // 只有测试代码能给账号充值
        LoginFlow.store().account(me.getAcc()).addProperty("videoMinutes", "30");
        // After 30 minutes are added in the store the invite succeeds, and the room lists two
        // users, caller and callee.
        VideoCallInviteResponse ok = invite(callee);
        assertEquals("0", ok.getRet());
        assertEquals(2, ok.getRoomUsers().size());
    }

    /**
     * Collects the raw response body in a one-element array. A transport failure is turned into a
     * ret of "-1", so the wait ends and parsing still yields a bean.
     */
    private static VideoCallInviteResponse invite(UserParams callee) {
        String[] body = new String[1];
        new VideoCallApi().videoCallInvite("", Collections.singletonList(callee), "1", false, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                body[0] = result;
            }

            @Override
            public void onFailure(Call call, Object error) {
                body[0] = "{\"ret\":\"-1\"}";
            }
        });
        LoginFlow.await(() -> body[0] != null);
        return new Gson().fromJson(body[0], VideoCallInviteResponse.class);
    }

    @Test
    public void transportFailurePostsTheBeanWithRetMinusOne() throws Exception {
        LoginResponse me = LoginFlow.signedIn("pa");
        int closed;
        // Binds a loopback socket on port 0 to learn a free port, then closes it, so that a
        // connection to the port is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        String url = ConfigIP.CONTACT_URL;
        ConfigIP.CONTACT_URL = "http://127.0.0.1:" + closed + "/sabk/v1/";   // 本机上已关闭的端口：连接被拒
        try {
            GetPersonalInfoRequest r = new GetPersonalInfoRequest(seq(), tm(), me.getUfid(), me.getAcc(), me.getAcc(), "", "", "", "");
            // The contact API still posts a GetPersonalInfoResponse, with ret "-1" and the app's
            // no-network string as desc.
            GetPersonalInfoResponse info = LoginFlow.posted(GetPersonalInfoResponse.class, () -> new ContactApi(RuntimeEnvironment.getApplication()).getPersonalInfo(r));
            assertEquals("-1", info.getRet());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_network_connection), info.getDesc());
            // 群资料页订阅的是 GetGroupInfoResponse
            GetGroupInfoRequest g = new GetGroupInfoRequest(seq(), tm(), me.getUfid(), me.getAcc(), "", "G1");
            // getGroupInfo uses the same base URL, so it fails the same way.
            assertEquals("-1", LoginFlow.posted(GetGroupInfoResponse.class, () -> new ContactApi(RuntimeEnvironment.getApplication()).getGroupInfo(g)).getRet());
        } finally {
            ConfigIP.CONTACT_URL = url;
        }
    }

    @Test
    public void envelopeOfOkHttpManagerDecryptsAtTheServerAndATamperedOneIsRefused() throws Exception {
        GetCodeRequest code = new GetCodeRequest();
        code.setSeqid(seq());
        code.setTm(tm());
        code.setUfid("");
        code.setAcc(LoginFlow.newPhone());
        code.setOp("1");
        // constructMessage builds the envelope OkHttpManager would send; it is posted by hand here
        // so the test can alter it before sending.
        Message msg = new OkHttpManager(RuntimeEnvironment.getApplication()).constructMessage(code.getSeqid(), code.getTm(), code);
        JsonObject json = JsonParser.parseString(new Gson().toJson(msg)).getAsJsonObject();
        // Posts to AUTH_URL plus the method path; a ret of "0" and a checkcode show the server
        // read the envelope.
        JsonObject ok = JsonParser.parseString(LoginFlow.postJson(ConfigIP.AUTH_URL + "10010026", json.toString())).getAsJsonObject();
        assertEquals("0", ok.get("ret").getAsString());
        assertNotNull(ok.get("checkcode"));
        json.addProperty("tm", "1");                          // 密钥随 seqid 与 tm 变化
        JsonObject refused = JsonParser.parseString(LoginFlow.postJson(ConfigIP.AUTH_URL + "10010026", json.toString())).getAsJsonObject();
        // With only tm changed the server cannot read the envelope, so it answers MNW9001 and
        // returns no checkcode.
        assertEquals("MNW9001", refused.get("ret").getAsString());
        assertFalse(refused.has("checkcode"));
    }
}
