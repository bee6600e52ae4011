package com.drarano.noticeking.server;

import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.net.MessageBody;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.response.CreateMeetingNoticeResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.MA;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper: one stand-in server for the JVM, the noticeking.server setting pointing ConfigIP at
 * it, and calls sent the way the app sends them, for setting up a test's accounts and data: the
 * envelope is built here as OkHttpManager.constructMessage builds it, with the app's own Gson,
 * JiaJie, MA and ETool. The jobs themselves go through the app's screens and API classes.
 */
public class AppClient {

    public static final StandInServer SERVER;
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static long seq = System.currentTimeMillis();

    static {
        try {
            SERVER = StandInServerPlugin.server();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(StandInServer.PROPERTY, SERVER.baseUrl());
        if (!ConfigIP.URL.equals(SERVER.baseUrl())) throw new IllegalStateException("ConfigIP was loaded before the setting: " + ConfigIP.URL);
    }

    public static synchronized String seqid() {
        return String.valueOf(++seq);
    }

    public static String tm() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Fills seqid and tm as the app's requests carry them. */
    public static <T extends MessageBody> T stamp(T body, String ufid) {
        body.setSeqid(seqid());
        body.setTm(tm());
        body.setUfid(ufid);
        return body;
    }

    /** The Message JSON that OkHttpManager.constructMessage(seqid, tm, body) makes, as AuthApi posts it. */
    static String envelope(MessageBody body) throws Exception {
        String inner = URLEncoder.encode(GSON.toJson(body), "utf-8");
        byte[] key = MA.getMD5(body.getSeqid() + "#" + body.getTm() + "007");
        JsonObject msg = new JsonObject();
        msg.addProperty("ver", "3.3");
        msg.addProperty("seqid", body.getSeqid());
        msg.addProperty("tm", body.getTm());
        msg.addProperty("langtype", "1");
        msg.addProperty("data", ETool.getHexString(JiaJie.encrypt(inner, key)));
        return msg.toString();
    }

    static String post(String url, String json) throws Exception {
        Request request = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Posts the request to base + code and parses the reply into the call's response bean. */
    public static <T> T call(String url, MessageBody body, Class<T> responseClass) throws Exception {
        return GSON.fromJson(post(url, envelope(body)), responseClass);
    }

    public static JsonObject call(String url, MessageBody body) throws Exception {
        return JsonParser.parseString(post(url, envelope(body))).getAsJsonObject();
    }

    static JsonObject form(String url, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) b.addEncoded(kv[i], kv[i + 1]);
        try (Response response = HTTP.newCall(new Request.Builder().url(url).post(b.build()).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    static String get(String url) throws Exception {
        try (Response response = HTTP.newCall(new Request.Builder().url(url).get().build()).execute()) {
            return response.body().string();
        }
    }

    private static int next = (int) (System.nanoTime() % 1000000);

    /** A new phone number for an account of a test. */
    public static synchronized String newPhone() {
        return String.format("138%08d", ++next);
    }

    /** Registers acc at the stand-in (check code from its store) and logs in as LoginActivity does. */
    public static LoginResponse account(String acc, String pwd) throws Exception {
        StandInServerTest.register(acc, pwd);
        LoginResponse login = StandInServerTest.login(acc, pwd);
        login.setAcc(acc);
        return login;
    }

    /** A meeting notice from sender to the receivers' phones, created at the stand-in as the create screen sends it; returns its id. */
    public static String meetingNotice(LoginResponse sender, String title, String... receivers) throws Exception {
        CreateMeetingNoticeRequest create = stamp(new CreateMeetingNoticeRequest(), sender.getUfid());
        create.setAcc(sender.getAcc());
        create.setTitle(title);
        create.setContent(title);
        // 2099-01-01 09:00 至 10:00，秒，如创建页 DateUtil.getSecondByStr_ 所发
        create.setStarttm("4070912400");
        create.setEndtm("4070916000");
        java.util.List<SenderMember> members = new java.util.ArrayList<>();
        for (String r : receivers) members.add(new SenderMember(r, "1", ""));
        create.setParticipants(members);
        return call(ConfigIP.BUSINESS_URL + "20010001", create, CreateMeetingNoticeResponse.class).getMeetid();
    }
}
