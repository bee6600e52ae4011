package com.drarano.noticeking.server;

import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.response.CreateMeetingNoticeResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper for the screens of the common and notice-detail tests: accounts registered and
 * logged in at the stand-in (as StandInServerTest does it), the login kept as LoginActivity keeps
 * it, and meeting notices sent to receivers.
 */
public class CommonSession {

    private static int next = (int) (System.nanoTime() % 1000000) + 500000;

    public static StandInServer server() {
        return AppClient.SERVER;
    }

    public static synchronized String newPhone() {
        return String.format("137%08d", ++next);
    }

    /** Registers and logs in an account at the stand-in without keeping it as the app's login. */
    public static LoginResponse account(String phone) throws Exception {
        StandInServerTest.register(phone, "pw" + phone);
        LoginResponse response = StandInServerTest.login(phone, "pw" + phone);
        response.setAcc(response.getPhone());
        return response;
    }

    /** Registers, logs in and keeps the login as LoginActivity does (saved row, then setLoginResponse). */
    public static LoginResponse loginAs(String phone) throws Exception {
        LoginResponse response = account(phone);
        DataSupport.deleteAll(LoginResponse.class);
        response.saveThrows();
        LoginResponseUtil.setLoginResponse();
        return response;
    }

    /** The stand-in's record of the receiver (by phone) of the notice, or null. */
    public static com.google.gson.JsonObject receiver(String noticeId, String phone) {
        com.google.gson.JsonObject n = AppClient.SERVER.store().find("notices", "noticeid", noticeId);
        for (com.google.gson.JsonObject r : NoticeOps.receivers(n)) if (phone.equals(Store.str(r, "phone"))) return r;
        return null;
    }

    /** The notice as the sender's sent list (20010030, synctype 1) answers it. */
    public static com.google.gson.JsonObject sent(LoginResponse sender, String noticeId) throws Exception {
        com.drarano.noticeking.bean.request.QueryNoticeByParamRequest r = AppClient.stamp(new com.drarano.noticeking.bean.request.QueryNoticeByParamRequest(), sender.getUfid());
        r.setAcc(sender.getAcc());
        r.setCount("50");
        r.setIndex("1");
        r.setSynctype("1");
        r.setNoticetp("0");
        for (com.google.gson.JsonElement e : AppClient.call(ConfigIP.BUSINESS_URL + "20010030", r).getAsJsonArray("notices")) {
            if (noticeId.equals(e.getAsJsonObject().get("noticeid").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Serves the bytes at the stand-in as an uploaded file; returns its URL. */
    public static String serve(String name, byte[] bytes) {
        String path = "files/" + AppClient.SERVER.store().newId("F") + "/" + name;
        synchronized (AppClient.SERVER.store()) {
            AppClient.SERVER.store().files.put(path, bytes);
        }
        return AppClient.SERVER.baseUrl() + path;
    }

    /** A meeting notice sent by the sender to the receivers' phones; returns its id. */
    public static String sendMeeting(LoginResponse sender, String title, String starttm, String endtm, String... receivers) throws Exception {
        CreateMeetingNoticeRequest create = AppClient.stamp(new CreateMeetingNoticeRequest(), sender.getUfid());
        create.setAcc(sender.getAcc());
        create.setTitle(title);
        create.setContent(title + "的内容");
        create.setStarttm(starttm);
        create.setEndtm(endtm);
        List<SenderMember> members = new ArrayList<>();
        for (String r : receivers) members.add(new SenderMember(r, "1", ""));
        create.setParticipants(members);
        CreateMeetingNoticeResponse created = AppClient.call(ConfigIP.BUSINESS_URL + "20010001", create, CreateMeetingNoticeResponse.class);
        if (!"0".equals(created.getRet())) throw new IllegalStateException(created.getDesc());
        return created.getMeetid();
    }
}
