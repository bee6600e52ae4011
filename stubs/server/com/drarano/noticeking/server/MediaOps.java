package com.drarano.noticeking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's back end (part of stubs/server): video calls (VIDEO_URL 9001xxxx: rooms,
 * invitations and records), voice templates (VOICE_URL / VOICE_NOTICE_URL 6002xxxx) and live
 * rooms and quotas (BUSINESS_URL 2000xxxx). Paid quotas answer unpaid: an account has no video or
 * live minutes unless its balance was set (the tests may do so).
 */
class MediaOps {

    static final String BALANCE_LOW = "MNWES1005";

    /** rooms: the video engine's rooms (StandInServer's engine API), where a new call's room is opened. */
    static void register(Map<String, Call.Op> ops, Map<String, JsonObject> rooms) {
        // —— 视频通话 ——
        ops.put("90010001", c -> {
            if (c.me == null) return c.relogin();
            if (Call.toInt(Store.str(c.me, "videoMinutes"), 0) <= 0) return c.fail(BALANCE_LOW, "视频通话时长不足，请先充值");
            String room = c.str("roomId");
            if (room.isEmpty()) {                           // 新通话：在视频引擎上开房间（引擎 p2p "0" 为一对一）
                synchronized (rooms) {
                    room = String.valueOf(100000 + rooms.size() + 1);
                    rooms.put(room, Call.obj("roomId", room, "roomName", Store.str(c.me, "name"), "user_id", c.myUfid(), "maxUserCount", "2".equals(c.str("p2p")) ? "2" : "9",
                            "p2p", "2".equals(c.str("p2p")) ? "0" : "1", "password", "", "create_date", Store.now()));
                }
            }
            List<JsonObject> users = new ArrayList<>();
            users.add(Call.obj("ufid", c.myUfid(), "phone", c.myPhone(), "name", Store.str(c.me, "name"), "icon", Store.str(c.me, "icon"), "visitor", "0"));
            for (JsonElement e : c.arr("invitee")) users.add(e.getAsJsonObject());
            JsonObject rec = Call.obj("roomId", room, "createUfid", c.myUfid(), "createName", Store.str(c.me, "name"), "createPhone", c.myPhone(),
                    "content", "", "beginTime", String.valueOf(System.currentTimeMillis() / 1000), "duration", "0", "members", users, "p2p", c.str("p2p"));
            c.s.table("videocalls").add(rec);
            return c.ok("roomId", room, "pwd", "", "shareUrl", "h5/video.html?roomId=" + room, "roomUsers", users);
        });
        ops.put("90010002", c -> {                          // 1 接听 / 2 拒绝 / 3 取消 / 4 超时 / 5 挂断
            JsonObject rec = c.s.find("videocalls", "roomId", c.str("roomId"));
            if (rec == null) return c.fail("MNWES1010", "通话不存在");
            JsonObject ops2 = rec.has("ops") ? rec.getAsJsonObject("ops") : new JsonObject();
            ops2.addProperty(c.myUfid(), c.str("operation"));
            rec.add("ops", ops2);
            if ("1".equals(c.str("operation"))) rec.addProperty("answered", "1");
            if ("5".equals(c.str("operation"))) {
                long begin = Long.parseLong(Store.str(rec, "beginTime"));
                rec.addProperty("duration", String.valueOf(System.currentTimeMillis() / 1000 - begin));
            }
            return c.ok();
        });
        ops.put("90010005", c -> {                          // 进出房间
            JsonObject rec = c.s.find("videocalls", "roomId", c.str("roomId"));
            if (rec == null) return c.fail("MNWES1010", "通话不存在");
            rec.addProperty("in_" + c.myUfid(), c.str("state"));
            return c.ok();
        });
        ops.put("90010003", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : records(c)) {
                boolean mineSent = c.myUfid().equals(Store.str(r, "createUfid"));
                boolean failed = !r.has("answered");
                if ("2".equals(c.str("operation")) && !failed) continue;
                JsonObject v = Store.pick(r, "createUfid", "createName", "createPhone", "content", "beginTime", "duration", "members");
                v.addProperty("msgId", Store.str(r, "roomId"));
                v.addProperty("msgType", failed ? "2" : "1");
                v.addProperty("callType", mineSent ? "1" : "2");
                l.add(v);
            }
            return c.ok("msgInfo", c.page(l));
        });
        ops.put("90010004", c -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : c.arr("msgIds")) ids.add(Store.str(e.getAsJsonObject(), "msgId"));
            for (JsonObject r : records(c)) {
                if (ids.contains(Store.str(r, "roomId"))) r.addProperty("hidden_" + c.myUfid(), "1");
            }
            return c.ok();
        });
        ops.put("90010006", c -> {                          // 已看过通话记录
            for (JsonObject r : records(c)) r.addProperty("seen_" + c.myUfid(), "1");
            return c.ok();
        });
        ops.put("90010007", c -> {
            int n = 0;
            for (JsonObject r : records(c)) if (!r.has("answered") && !c.myUfid().equals(Store.str(r, "createUfid")) && !r.has("seen_" + c.myUfid())) n++;
            return c.ok("unread", n);
        });

        // —— 语音模板 ——
        ops.put("60020001", MediaOps::saveVoiceTemplate);
        ops.put("60020013", MediaOps::saveVoiceTemplate);
        ops.put("60020002", c -> {                          // 公共模板的一级分类：取自已公开的模板
            JsonArray level1s = new JsonArray();
            java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (JsonObject t : c.s.filter("voicetmpl", t -> "1".equals(Store.str(t, "tmplRange")))) seen.add(Store.str(t, "sortLvl1"));
            for (String code : seen) level1s.add(level(c, code));
            return c.ok("level1s", level1s, "level2s", new JsonArray());
        });
        ops.put("60020003", c -> {
            List<JsonObject> l = c.s.filter("voicetmpl", t -> (c.str("sortLvl1").isEmpty() || c.str("sortLvl1").equals(Store.str(t, "sortLvl1")))
                    && ("1".equals(Store.str(t, "tmplRange")) || c.myUfid().equals(Store.str(t, "createUfid"))));
            JsonArray levels = new JsonArray();                // 按二级分类分组
            java.util.Map<String, JsonArray> byLvl2 = new java.util.LinkedHashMap<>();
            for (JsonObject t : c.page(l)) byLvl2.computeIfAbsent(Store.str(t, "sortLvl2"), k -> new JsonArray()).add(t);
            for (java.util.Map.Entry<String, JsonArray> e : byLvl2.entrySet()) levels.add(Store.merge(level(c, e.getKey()), Call.obj("vcTmpls", e.getValue())));
            return c.ok("vcTmpllist", levels, "vcTmpls", c.page(l), "tmplList", c.page(l));
        });
        ops.put("60020014", c -> {
            List<JsonObject> l = c.s.filter("voicetmpl", t -> c.myUfid().equals(Store.str(t, "createUfid"))
                    && (Store.str(t, "tmplContent").contains(c.str("searchContent")) || Store.str(t, "tmplTitle").contains(c.str("searchContent"))));
            return c.ok("tmplList", c.page(l));
        });
        ops.put("60020004", c -> {                          // 提交审核 / 撤回 / 删除
            JsonObject t = c.byId("voicetmpl", "vcTmplId", "vcTmplId", "tmplId");
            if (t == null) return c.fail("MNWVS1001", "模板不存在");
            if ("3".equals(c.str("op"))) c.s.table("voicetmpl").remove(t);
            else t.addProperty("auditState", "1".equals(c.str("op")) ? "1" : "0");
            return c.ok();
        });

        // —— 直播与额度 ——
        ops.put("20000011", c -> {
            if (c.me == null) return c.relogin();
            if (Call.toInt(Store.str(c.me, "noticePackDut"), 0) <= 0) return c.fail(BALANCE_LOW, "直播时长不足，请先充值");
            String id = c.s.newId("L");
            c.s.table("lives").add(c.record("liveid", id, "owner", c.myUfid()));
            // 推流/拉流地址（推流由直播 SDK 的替身承担，不连这个地址）
            String rtmp = "rtmp://127.0.0.1/live/" + id;
            return c.ok("liveid", id, "pushurl", rtmp + "?ConfID=" + id, "h5url", "h5/live.html?liveid=" + id, "rtmpurl", rtmp);
        });
        ops.put("20010023", c -> NoticeOps.withNotice(c, n -> {
            // 推流地址只给通知的发起人，且须有直播时长（同 20000011）；发起人拿到推流地址后，播放地址给所有人
            String rtmp = "rtmp://127.0.0.1/live/" + Store.str(n, "noticeid");
            boolean host = c.me != null && c.myUfid().equals(Store.str(n, "owner")) && Call.toInt(Store.str(c.me, "noticePackDut"), 0) > 0;
            if (host) n.addProperty("livepushed", "1");
            String play = n.has("livepushed") ? rtmp : "";
            return c.ok("noticeId", Store.str(n, "noticeid"), "btime", Store.str(n, "starttm"), "etime", Store.str(n, "endtm"),
                    "coverurl", Store.str(n, "coverurl"), "livepwd", Store.str(n, "livepwd"), "livetype", Store.str(n, "livetype"), "liveid", Store.str(n, "noticeid"),
                    "livestate", play.isEmpty() ? "1" : "2", "authtype", "0", "viewurl", play, "liveurl", play, "rtmpurl", play,
                    "h5url", c.s.base + "h5/live.html?noticeid=" + Store.str(n, "noticeid"), "pushurl", host ? rtmp + "?ConfID=" + Store.str(n, "noticeid") : "",
                    "fromWhere", c.str("fromWhere"));
        }));
        ops.put("20000004", c -> {                          // 直播消耗分钟：余额不足则拒绝
            if (c.me == null) return c.relogin();
            int have = Call.toInt(Store.str(c.me, "noticePackDut"), 0), used = Call.toInt(c.str("minutes"), 0);
            if (have < used) return c.fail(BALANCE_LOW, "直播时长不足");
            c.me.addProperty("noticePackDut", String.valueOf(have - used));
            return c.ok();
        });
        ops.put("20000013", c -> c.ok("quotalist", Collections.emptyList()));
        ops.put("20000022", c -> c.ok());
        ops.put("20000030", c -> c.ok("unCertEdit", "0", "unCertSendLimit", "0", "unCertSendMax", "0", "systemList", new JsonArray()));
    }

    private static List<JsonObject> records(Call c) {
        List<JsonObject> l = c.s.filter("videocalls", r -> !r.has("hidden_" + c.myUfid()) && (c.myUfid().equals(Store.str(r, "createUfid"))
                || r.get("members").toString().contains("\"" + c.myUfid() + "\"") || r.get("members").toString().contains("\"" + c.myPhone() + "\"")));
        Collections.reverse(l);
        return l;
    }

    private static JsonObject saveVoiceTemplate(Call c) {
        if (c.me == null) return c.relogin();
        JsonObject t = c.byId("voicetmpl", "vcTmplId", "vcTmplId", "tmplId");
        if (t == null) {
            t = Call.obj("vcTmplId", c.s.newId("V"), "createUfid", c.myUfid(), "createTime", Store.now(), "auditState", "0", "tmplState", "1");
            t.addProperty("tmplId", Store.str(t, "vcTmplId"));
            c.s.table("voicetmpl").add(t);
        }
        t.addProperty("tmplContent", c.str("tmpContent"));
        t.addProperty("tmplRange", c.str("tmplRange"));
        t.addProperty("tmplOwn", c.str("tmplOwn"));
        t.add("vcSendAccountInfo", c.arr("vcSendAccountInfo"));
        return c.ok("vcTmplId", Store.str(t, "vcTmplId"), "tmplId", Store.str(t, "tmplId"));
    }

    /** 分类：编号与名称（名称取自 voicesort 表，没有时用编号） */
    private static JsonObject level(Call c, String code) {
        JsonObject sort = c.s.find("voicesort", "sortcode", code);
        return Call.obj("sortcode", code, "sortdes", sort == null ? code : Store.str(sort, "sortdes"));
    }
}
