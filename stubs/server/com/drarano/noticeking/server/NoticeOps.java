package com.drarano.noticeking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's back end (part of stubs/server): the notice codes under BUSINESS_URL
 * (2001xxxx meeting and common, 2002xxxx express, 2003xxxx activity, 2004xxxx file) and
 * BUSIENSS_URL_RICH (5001xxxx). A notice keeps its receivers (resolved from the participants the
 * app chose: phones, friends, group and department members) with their read, attend, sign and
 * report states; lists answer the caller's sent or received notices, paged as asked.
 */
class NoticeOps {

    static final String GONE = "MNWBS1002";
    static final String MEETING = "1", ACTIVITY = "2", EXPRESS = "3", FILE = "4";

    static void register(Map<String, Call.Op> ops) {
        // —— 创建、草稿、编辑 ——
        ops.put("20010001", c -> create(c, MEETING, false, "meetid"));
        ops.put("20010002", c -> create(c, MEETING, true, "meetid"));
        ops.put("20030001", c -> create(c, ACTIVITY, false, "activeid"));
        ops.put("20030002", c -> create(c, ACTIVITY, true, "activeid"));
        ops.put("20020001", c -> create(c, EXPRESS, false, "noticeid"));
        ops.put("20020010", c -> create(c, EXPRESS, false, "noticeid"));
        ops.put("20040001", c -> create(c, FILE, false, "noticeid"));
        ops.put("20040005", c -> create(c, FILE, true, "noticeid"));
        ops.put("20020020", c -> create(c, EXPRESS, false, "noticeid"));   // 语音模板通知
        ops.put("20010004", NoticeOps::edit);
        ops.put("20030017", NoticeOps::edit);
        ops.put("20030018", c -> withNotice(c, n -> { n.addProperty("insideActivity", c.str("insideActivity")); return c.ok(); }));
        ops.put("20010040", c -> withNotice(c, n -> {        // 追加接收人
            JsonArray p = n.has("participants") ? n.getAsJsonArray("participants") : new JsonArray();
            p.addAll(c.arr("participants"));
            n.add("participants", p);
            addReceivers(c, n, c.arr("participants"));
            return c.ok("noticemsglist", new JsonArray(), "protectList", new JsonArray());
        }));
        // —— 草稿与详情 ——
        ops.put("20020008", c -> withNotice(c, n -> detail(c, n)));
        ops.put("20040006", c -> withNotice(c, n -> detail(c, n)));
        ops.put("20010012", c -> withNotice(c, n -> detail(c, n)));
        ops.put("20030005", c -> withNotice(c, n -> detail(c, n)));
        ops.put("20020002", c -> withNotice(c, n -> Store.merge(detail(c, n), Call.obj("attenders", attenders(c, n, "send", c.str("sdreult"))))));
        ops.put("20040002", c -> withNotice(c, n -> {
            markRead(c, n);
            JsonObject owner = c.s.accountByUfid(Store.str(n, "owner"));
            return Store.merge(detail(c, n), Call.obj("pufid", Store.str(n, "owner"), "pname", Store.str(n, "ownername"), "ptmtp", Store.str(n, "createtm"),
                    "icon", Store.str(owner, "icon"), "pphone", Store.str(n, "ownerPhone")));
        }));
        ops.put("20040003", c -> withNotice(c, n -> {
            List<JsonObject> r = receivers(n);
            int read = 0;
            for (JsonObject x : r) if ("2".equals(Store.str(x, "read"))) read++;
            return Store.merge(detail(c, n), Call.obj("number", r.size(), "sendstate", Call.obj("succnum", r.size(), "failnum", 0, "sendednum", r.size()),
                    "rendstate", Call.obj("readnum", read, "unreadnum", r.size() - read)));
        }));
        ops.put("20040004", c -> withNotice(c, n -> {        // 文件通知评论
            String id = c.s.newId("CM");
            JsonArray l = n.has("commentlist") ? n.getAsJsonArray("commentlist") : new JsonArray();
            l.add(Call.obj("commid", id, "ufid", c.myUfid(), "name", Store.str(c.me, "name"), "nick", Store.str(c.me, "nkname"),
                    "content", c.str("content"), "ctmtp", Store.now(), "utmtp", Store.now(), "icon", Store.str(c.me, "icon")));
            n.add("commentlist", l);
            return c.ok("commid", id);
        }));
        // —— 接收人的状态：已读、参会、签到、报名 ——
        ops.put("20010006", c -> withNotice(c, n -> { markRead(c, n); return c.ok("noticeId", Store.str(n, "noticeid")); }));
        ops.put("20010027", c -> withNotice(c, n -> { setMine(c, n, "summaryread", "1"); return c.ok("noticeId", Store.str(n, "noticeid")); }));
        ops.put("20010059", c -> withNotice(c, n -> { setMine(c, n, "affairReadState", "1"); return c.ok("noticeid", Store.str(n, "noticeid")); }));
        ops.put("20010007", NoticeOps::attend);
        ops.put("20000002", NoticeOps::attend);
        ops.put("20010008", NoticeOps::sign);
        ops.put("20030004", NoticeOps::sign);
        ops.put("20030003", c -> withNotice(c, n -> {        // 报名
            if ("0".equals(Store.str(n, "enrollfalg"))) return c.fail("MNWBS1337", "报名功能已关闭");
            JsonObject r = mine(c, n);
            if (r == null) return c.fail("MNWBS1205", "不是本活动的参与人");
            if ("2".equals(Store.str(r, "report"))) return c.fail("MNWBS1019", "已报名");
            r.addProperty("report", "2");
            r.addProperty("attend", "2");
            for (JsonElement a : c.arr("attenders")) Store.merge(r, Store.pick(a.getAsJsonObject(), "dep", "position", "email", "idcard", "customizes"));
            return c.ok();
        }));
        ops.put("20030007", c -> withNotice(c, n -> {        // 审核报名
            for (JsonElement a : c.arr("attenders")) {
                JsonObject o = a.getAsJsonObject();
                for (JsonObject r : receivers(n)) if (ContactOps.samePerson(r, o)) r.addProperty("report", verified(Store.str(o, "status").isEmpty() ? c.str("allstatus") : Store.str(o, "status")));
            }
            if ("2".equals(c.str("ischeckall"))) for (JsonObject r : receivers(n)) r.addProperty("report", verified(c.str("allstatus")));   // 2 全部 / 1 只审所选（NoticeManager.getIsCheckAll）
            return c.ok();
        }));
        // —— 发送方看的状态列表 ——
        ops.put("20010014", c -> withNotice(c, n -> statusList(c, n, "send")));
        ops.put("20030010", c -> withNotice(c, n -> statusList(c, n, "send")));
        ops.put("20010015", c -> withNotice(c, n -> statusList(c, n, "attend")));
        ops.put("20030006", c -> withNotice(c, n -> Store.merge(statusList(c, n, "report"), Call.obj("noEnroll", count(n, "report", "1"),
                "join", count(n, "report", "2"), "noreply", count(n, "report", "3"), "refuse", count(n, "report", "4")))));   // 报名页按报名状态计数
        ops.put("20010016", c -> withNotice(c, n -> statusList(c, n, "sign")));
        ops.put("20030011", c -> withNotice(c, n -> statusList(c, n, "sign")));
        ops.put("20040007", c -> withNotice(c, n -> {
            List<JsonObject> l = attenders(c, n, "read", c.str("op").isEmpty() ? "2" : c.str("op"));
            return c.ok("noticeid", Store.str(n, "noticeid"), "viewers", l, "viewerlist", l);
        }));
        ops.put("20030019", c -> withNotice(c, n -> c.ok("noticeSendList", c.page(sendStates(n, "1", c.str("keywords"))))));
        ops.put("20030020", c -> withNotice(c, n -> c.ok("noticeSendList", c.page(sendStates(n, c.str("sendType"), "")))));   // sendType 为渠道：1 短信 2 富信 3 语音
        ops.put("20010034", c -> withNotice(c, n -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : receivers(n)) {
                if (Store.str(r, "name").contains(c.str("schinfo")) || Store.str(r, "phone").contains(c.str("schinfo"))) {
                    l.add(Call.obj("name", Store.str(r, "name"), "phone", Store.str(r, "phone"), "faceurl", Store.str(r, "icon"), "signstate", signed(r) ? "2" : "1"));
                }
            }
            return c.ok("meetlist", c.page(l));
        }));
        ops.put("20010035", c -> withNotice(c, n -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : receivers(n)) {
                if (Store.str(r, "phone").equals(c.str("phone")) && r.has("signs")) for (JsonElement t : r.getAsJsonArray("signs")) l.add(Call.obj("signtm", t.getAsString()));
            }
            return c.ok("timelist", c.page(l));
        }));
        // —— 签到设置、会议纪要、直播封面、日程、事务 ——
        ops.put("20010037", c -> withNotice(c, n -> { n.add("checkincfg", Store.merge(Call.obj("isfirstcfg", "1"), Store.pick(c.req, "welcomesigned", "msgsigned",
                "chkinsubtitle", "ispushsms", "chkinmaintitle", "iswhitelist", "isrepeatpush", "location", "checkinrange", "checkinlonlat"))); return c.ok(); }));
        ops.put("20010038", c -> withNotice(c, n -> c.ok("checkincfg", n.has("checkincfg") ? n.get("checkincfg") : Call.obj("isfirstcfg", "0"))));
        ops.put("20010009", c -> withNotice(c, n -> { n.addProperty("minutes", c.str("minutes")); n.add("summaryfiles", c.arr("files")); return c.ok(); }));
        ops.put("20010018", c -> withNotice(c, n -> c.ok("meetid", Store.str(n, "noticeid"), "minutes", Store.str(n, "minutes"))));
        ops.put("20010024", c -> withNotice(c, n -> c.ok("files", n.has("summaryfiles") ? n.get("summaryfiles") : new JsonArray())));
        ops.put("20010011", c -> withNotice(c, n -> {
            JsonArray l = n.has("feedbacks") ? n.getAsJsonArray("feedbacks") : new JsonArray();
            l.add(Call.obj("ufid", c.myUfid(), "name", Store.str(c.me, "name"), "icon", Store.str(c.me, "icon"), "from", c.str("from"), "content", c.str("content"), "createtm", Store.now()));
            n.add("feedbacks", l);
            return c.ok();
        }));
        ops.put("20010017", c -> withNotice(c, n -> {
            List<JsonObject> l = new ArrayList<>();
            if (n.has("feedbacks")) for (JsonElement e : n.getAsJsonArray("feedbacks")) l.add(e.getAsJsonObject());
            return c.ok("meetid", Store.str(n, "noticeid"), "feedbacks", c.page(l));
        }));
        ops.put("20030015", c -> withNotice(c, n -> { n.addProperty("coverurl", c.str("coverurl")); return c.ok(); }));
        ops.put("20030016", c -> withNotice(c, n -> c.ok("coverurl", Store.str(n, "coverurl"))));
        ops.put("20010055", c -> withNotice(c, n -> { n.add("schedules", c.arr("schedules")); return c.ok(); }));
        ops.put("20010056", c -> withNotice(c, n -> c.ok("schedules", n.has("schedules") ? n.get("schedules") : new JsonArray())));
        ops.put("20010057", c -> withNotice(c, n -> {
            n.add("affair", Store.merge(new JsonObject(), c.req));
            for (JsonObject r : receivers(n)) r.addProperty("affairReadState", "0");
            return c.ok();
        }));
        // —— 取消、删除、再次通知 ——
        ops.put("20010028", c -> withNotice(c, n -> {
            if (!owns(c, n)) return c.fail("MNWBS1003", "只有发送人可以取消");
            n.addProperty("cancelled", "1");
            n.addProperty("cancelreason", c.str("reason"));
            return c.ok("noticemsglist", new JsonArray(), "protectList", new JsonArray());
        }));
        ops.put("20010039", c -> withNotice(c, n -> {
            if (!owns(c, n)) return c.fail("MNWBS1003", "只有发送人可以取消");
            n.addProperty("cancelled", "1");
            return c.ok("noticeId", Store.str(n, "noticeid"));
        }));
        ops.put("20010003", c -> withNotice(c, n -> { delete(c, n); return c.ok("noticeid", Store.str(n, "noticeid"), "synctype", c.str("synctype")); }));
        ops.put("20010042", c -> {
            for (JsonElement e : c.arr("idlist")) {
                JsonObject n = c.s.find("notices", "noticeid", Store.str(e.getAsJsonObject(), "noticeid"));
                if (n != null) delete(c, n);
            }
            return c.ok("synctype", c.str("synctype"));
        });
        ops.put("20010005", c -> withNotice(c, n -> {
            n.addProperty("again", Call.toInt(Store.str(n, "again"), 0) + 1);
            for (JsonObject r : receivers(n)) r.addProperty("read", "1");
            return c.ok("noticemsglist", new JsonArray(), "protectList", new JsonArray());
        }));
        ops.put("20010044", c -> withNotice(c, n -> Store.merge(c.ok(), Store.pick(item(c, n), "noticeid", "noticetype", "subtype", "h5url", "h5tmplurl", "nh5url", "isreaded", "noticestatus", "isjoin"))));
        // —— 列表 ——
        ops.put("20010013", c -> list(c, "", "0", ""));
        ops.put("20010021", c -> list(c, "", "0", ""));
        ops.put("20010030", c -> list(c, c.str("synctype"), c.str("noticetp"), ""));
        ops.put("20010063", c -> list(c, c.str("synctype"), c.str("noticetp"), ""));
        ops.put("20010031", c -> c.str("noticeId").isEmpty() ? list(c, c.str("synctype"), c.str("noticetp"), c.str("schinfo"))
                : withNotice(c, n -> c.ok("notices", Collections.singletonList(item(c, n)), "total", 1)));   // 推送提示：只查所点的通知
        ops.put("20010071", c -> list(c, c.str("synctype"), c.str("noticetp"), ""));
        ops.put("20010072", c -> list(c, "2", "0", ""));
        ops.put("20010022", c -> {
            JsonObject o = list(c, c.str("synctype"), "0", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                if ((c.str("ntstatus").isEmpty() || c.str("ntstatus").equals(Store.str(n, "noticestatus")))
                        && (c.str("starttm").isEmpty() || Store.str(n, "starttm").compareTo(c.str("starttm")) >= 0)
                        && (c.str("endtm").isEmpty() || Store.str(n, "starttm").compareTo(c.str("endtm")) <= 0)) l.add(n);
            }
            o.add("notices", Store.array(l));
            return o;
        });
        ops.put("20010064", c -> {                           // 时间冲突的通知
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : visible(c, "0", "0")) {
                if (!Store.str(n, "noticeid").equals(c.str("noticeId")) && !Store.str(n, "starttm").isEmpty()
                        && Store.str(n, "starttm").compareTo(c.str("endtm")) < 0 && Store.str(n, "endtm").compareTo(c.str("starttm")) > 0) l.add(item(c, n));
            }
            return c.ok("notices", c.page(l));
        });
        ops.put("20010032", c -> {
            List<JsonObject> sums = new ArrayList<>();
            int all = 0;
            for (String t : new String[]{MEETING, ACTIVITY, EXPRESS, FILE}) {
                int n = 0;
                for (JsonObject x : visible(c, "2", t)) if (!"2".equals(Store.str(mine(c, x), "read"))) n++;
                sums.add(Call.obj("noticetype", t, "uncnt", n));
                all += n;
            }
            return c.ok("unreadsum", sums, "noticetype", "0", "uncnt", all);
        });
        ops.put("20010043", c -> {
            for (JsonObject n : visible(c, "2", c.str("noticetype").isEmpty() ? "0" : c.str("noticetype"))) markRead(c, n);
            return c.ok("type", c.str("noticetype"));
        });
        ops.put("20010062", c -> {                           // 关注 2 / 取消关注 1：noticeIdList 中的每条通知
            if (c.me == null) return c.relogin();
            int k = 0;
            for (JsonElement e : c.arr("noticeIdList")) {
                JsonObject n = c.s.find("notices", "noticeid", Store.str(e.getAsJsonObject(), "noticeId"));
                if (n != null && !n.has("deleted") && mine(c, n) != null) {
                    setMine(c, n, "attentionState", c.str("attentionState"));
                    k++;
                }
            }
            return k == 0 ? c.fail(GONE, "通知不存在或已删除") : c.ok();
        });
        ops.put("20010065", c -> withNotice(c, n -> { setMine(c, n, "receiverAlms", c.arr("receiverAlms").size() > 0 ? c.arr("receiverAlms").toString() : c.str("alterMinute")); return c.ok(); }));
        ops.put("20010066", c -> withNotice(c, n -> c.ok("alterMinute", Store.str(mine(c, n), "receiverAlms"))));
        // —— 上行短信（回复箱）：由接收人回复的短信，服务器收到时写入（字段如 UplinkMessageBean：msgid、mocontent、readState 1 未读 2 已读） ——
        ops.put("20010054", c -> {
            List<JsonObject> l = uplinks(c);
            return l.isEmpty() ? c.ok("unreadTotal", 0) : c.ok("smsmolist", c.page(l), "unreadTotal", unread(l));   // 无匹配时不带 smsmolist
        });
        ops.put("20010069", c -> c.ok("unreadTotal", unread(uplinks(c))));
        ops.put("20010070", c -> c.ok("isNewMessage", unread(uplinks(c)) > 0 ? "1" : "0"));
        ops.put("20010061", c -> { for (JsonObject m : uplinksById(c)) m.addProperty("readState", "2"); return c.ok(); });
        ops.put("20010060", c -> { for (JsonObject m : uplinksById(c)) c.s.table("uplinks").remove(m); return c.ok(); });
        ops.put("20010029", c -> { c.s.table("sms").add(c.record("ufid", c.myUfid(), "createtm", Store.now())); return c.ok(); });
        ops.put("20000024", c -> { c.s.table("sms").add(c.record("ufid", c.myUfid(), "createtm", Store.now())); return c.ok(); });
        ops.put("20000034", c -> { c.s.table("sms").add(c.record("ufid", c.myUfid(), "createtm", Store.now())); return c.ok("msgList", new JsonArray(), "protectList", new JsonArray()); });
        // —— 模板目录（速递、富信、企业、海报）在 TemplateOps，语音模板在 MediaOps ——
        TemplateOps.register(ops);
        ops.put("20000017", c -> c.ok("loadState", "0", "initPageId", c.str("initPageId"), "updateTime", c.str("updateTime"), "elementList", new JsonArray()));
        ops.put("20000014", c -> c.ok("chkresult", "0", "keywordlist", new JsonArray(), "quotalist", new JsonArray()));
        ops.put("20000035", c -> c.ok("content", c.str("liveTitle") + " " + c.str("liveContent")));
    }

    interface NoticeOp {
        JsonObject run(JsonObject notice);
    }

    /** Runs op on the notice that the request names, or refuses a notice that is gone. */
    static JsonObject withNotice(Call c, NoticeOp op) {
        if (c.me == null) return c.relogin();
        JsonObject n = c.byId("notices", "noticeid", "meetid", "activeid", "noticeid", "noticeId", "msgid");
        if (n == null || n.has("deleted")) return c.fail(GONE, "通知不存在或已删除");
        return op.run(n);
    }

    static JsonObject create(Call c, String type, boolean draft, String idField) {
        if (c.me == null) return c.relogin();
        JsonObject n = c.byId("notices", "noticeid", idField);       // 草稿再次保存或发出
        if (n == null) {
            n = new JsonObject();
            n.addProperty("noticeid", c.s.newId("N"));
            c.s.table("notices").add(n);
        }
        String id = Store.str(n, "noticeid");
        Store.merge(n, c.req);
        n.remove(idField);
        n.addProperty("noticeid", id);                               // 请求里的 noticeid（草稿 id，新建为空）不盖掉通知自己的 id
        n.addProperty("noticetype", type);
        n.addProperty("subtype", !c.str("rmsTmplId").isEmpty() ? "302" : !c.str("vcTmplId").isEmpty() ? "303" : c.str("subtype"));
        n.addProperty("owner", c.myUfid());
        n.addProperty("ownername", Store.str(c.me, "name").isEmpty() ? c.myPhone() : Store.str(c.me, "name"));
        n.addProperty("ownerPhone", c.myPhone());
        n.addProperty("createtm", Store.now());
        for (String f : new String[]{"title", "content", "location", "detailaddr"}) if (Store.str(n, f).isEmpty()) n.addProperty(f, "");   // 应用没发的文字字段答 ""
        for (String f : new String[]{"livestream", "ntfysms"}) if (Store.str(n, f).isEmpty()) n.addProperty(f, "1");   // 没发的开关（如语音建的会议不带直播）答 1：关
        if (n.has("files") && !n.has("filelist")) n.add("filelist", n.get("files"));
        if (draft) {
            n.addProperty("draft", "1");
        } else {
            n.remove("draft");
            n.add("receivers", new JsonArray());
            addReceivers(c, n, c.arr("participants"));
            if (c.arr("tmplDifferentReceiver").size() + c.arr("rmsTmplDifferentReceiver").size() > 0) {
                JsonArray p = new JsonArray();
                for (JsonElement e : c.arr("tmplDifferentReceiver")) p.add(Call.obj("targetid", Store.str(e.getAsJsonObject(), "receiverPhone"), "role", "1"));
                for (JsonElement e : c.arr("rmsTmplDifferentReceiver")) p.add(Call.obj("targetid", Store.str(e.getAsJsonObject(), "receiverPhone"), "role", "1"));
                addReceivers(c, n, p);
            }
        }
        JsonObject o = c.ok(idField, id, "noticemsglist", new JsonArray(), "protectList", new JsonArray());
        if (type.equals(ACTIVITY)) o.addProperty("nh5url", Store.str(item(c, n), "nh5url"));   // 报名码的地址，如列表项与详情
        return o;
    }

    static JsonObject edit(Call c) {
        return withNotice(c, n -> {
            if (!owns(c, n)) return c.fail("MNWBS1003", "只有发送人可以修改");
            Store.merge(n, c.req);
            n.remove("meetid");
            n.remove("activeid");
            return c.ok("noticemsglist", new JsonArray(), "protectList", new JsonArray());
        });
    }

    /** Resolves participants (role: 1 phone, 2 department, 3 department member, 4 group, 5 group member, 6/7 friend) into receivers. */
    static void addReceivers(Call c, JsonObject n, JsonArray participants) {
        JsonArray rs = n.has("receivers") ? n.getAsJsonArray("receivers") : new JsonArray();
        n.add("receivers", rs);
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement e : participants) {
            JsonObject p = e.getAsJsonObject();
            String role = Store.str(p, "role"), target = Store.str(p, "targetid");
            if ("2".equals(role)) {
                JsonObject d = c.s.find("depts", "orgid", target);
                String path = Store.str(d, "deppath");
                List<String> ids = new ArrayList<>();
                for (JsonObject x : c.s.filter("depts", x -> d != null && Store.str(x, "deppath").startsWith(path))) ids.add(Store.str(x, "orgid"));
                people.addAll(c.s.filter("deptmembers", m -> ids.contains(Store.str(m, "did"))));
            } else if ("4".equals(role)) {
                people.addAll(c.s.filter("groupmembers", m -> Store.str(m, "groupid").equals(target)));
            } else {
                people.add(ContactOps.person(c, Call.obj("targetid", target, "ufid", Store.str(p, "ufid"), "name", Store.str(p, "name"))));
            }
        }
        for (JsonObject p : people) {
            boolean known = false;
            for (JsonElement r : rs) known |= ContactOps.samePerson(r.getAsJsonObject(), p);
            if (known) continue;
            JsonObject r = Store.pick(p, "ufid", "acc", "phone", "name", "icon");
            r.addProperty("read", "1");          // 1 未读 / 2 已读
            r.addProperty("attend", "3");        // 2 参加 / 1 不参加 / 3 未回复
            r.addProperty("report", "1");        // 1 未报名 / 2 已报名
            r.addProperty("send", "2");          // 2 发送成功
            r.addProperty("sendtype", "302".equals(Store.str(n, "subtype")) ? "2" : "1");   // 渠道：2 富信（富信模板）/ 1 短信；替身不打语音电话
            r.addProperty("time", Store.now());
            r.addProperty("h5code", c.s.newId("H"));   // 接收人自己的 H5 页（nh5url 的末段），参会回复按它找到接收人
            rs.add(r);
        }
    }

    static List<JsonObject> receivers(JsonObject n) {
        List<JsonObject> l = new ArrayList<>();
        if (n != null && n.has("receivers")) for (JsonElement e : n.getAsJsonArray("receivers")) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject mine(Call c, JsonObject n) {
        for (JsonObject r : receivers(n)) if (ContactOps.samePerson(r, Call.obj("ufid", c.myUfid(), "phone", c.myPhone()))) return r;
        return null;
    }

    static boolean owns(Call c, JsonObject n) {
        return c.myUfid().equals(Store.str(n, "owner"));
    }

    static void setMine(Call c, JsonObject n, String field, String value) {
        JsonObject r = mine(c, n);
        if (r != null) r.addProperty(field, value);
    }

    static void markRead(Call c, JsonObject n) {
        JsonObject r = mine(c, n);
        if (r != null && !"2".equals(Store.str(r, "read"))) {
            r.addProperty("read", "2");
            r.addProperty("readtime", Store.now());
        }
    }

    static boolean signed(JsonObject r) {
        return r.has("signs") && r.getAsJsonArray("signs").size() > 0;
    }

    static int count(JsonObject n, String field, String value) {
        int k = 0;
        for (JsonObject r : receivers(n)) if (value.equals(Store.str(r, field))) k++;
        return k;
    }

    static JsonObject attend(Call c) {
        return withNotice(c, n -> {
            JsonObject r = mine(c, n);
            if (r == null) return c.fail("MNWBS1205", "不是本会议的参会人");
            if ("9".equals(status(n))) return c.fail("MNWBS1004", "通知已取消");
            r.addProperty("attend", c.str("status"));
            r.addProperty("reason", c.str("reason"));
            r.addProperty("read", "2");
            return c.ok("attend", c.str("status"));
        });
    }

    static JsonObject sign(Call c) {
        return withNotice(c, n -> {
            if ("0".equals(status(n))) return c.fail("MNWBS1020", "已结束");
            List<JsonObject> who = new ArrayList<>();
            if ("2".equals(c.str("ischeckall"))) who.addAll(receivers(n));        // 2 全部 / 1 只签所选（扫码为扫码人自己）
            else for (JsonElement e : c.arr("chkmems")) {
                String id = Store.str(e.getAsJsonObject(), "chkmem");
                for (JsonObject r : receivers(n)) if (ContactOps.samePerson(r, ContactOps.person(c, Call.obj("ufid", id)))) who.add(r);
            }
            if (who.isEmpty() && c.arr("chkmems").size() == 0) {
                JsonObject r = mine(c, n);
                if (r == null) return c.fail("MNWBS1205", "未参加人不能签到");
                if (signed(r)) return c.fail("MNWBS1019", "已签到");
                who.add(r);
            }
            for (JsonObject r : who) {
                JsonArray t = r.has("signs") ? r.getAsJsonArray("signs") : new JsonArray();
                t.add(Store.now());
                r.add("signs", t);
                r.addProperty("checkinlonlat", c.str("checkinlonlat"));
            }
            return c.ok();
        });
    }

    /** 审核报名：应用发 1 拒绝 / 2 通过（NewReportDetailStatusFragment VERIFYNOPASS/VERIFYPASS），报名状态存 4 已拒绝 / 2 已报名 */
    static String verified(String status) {
        return "1".equals(status) ? "4" : status;
    }

    /** 0 已结束 / 1 未开始 / 2 进行中 / 9 已取消, from the notice's times. */
    static String status(JsonObject n) {
        if (n.has("cancelled")) return "9";
        try {
            // 应用发送的时间是秒（DateUtil.getSecondByStr_）
            long now = System.currentTimeMillis() / 1000;
            if (!Store.str(n, "endtm").isEmpty() && Long.parseLong(Store.str(n, "endtm")) < now) return "0";
            if (!Store.str(n, "starttm").isEmpty() && Long.parseLong(Store.str(n, "starttm")) <= now) return "2";
        } catch (NumberFormatException ignored) {
            // 时间不是秒：按未开始
        }
        return "1";
    }

    /** One Notice of a list, as the viewer sees it. */
    static JsonObject item(Call c, JsonObject n) {
        JsonObject o = Store.pick(n, "noticeid", "noticetype", "owner", "title", "posterurl", "ownername", "content", "starttm", "endtm", "createtm",
                "detailaddr", "subtype", "location", "livestream", "filelist", "card", "waytype", "ntfysms", "alms", "ownerPhone", "h5tmplurl", "groupid");
        JsonObject r = mine(c, n);
        o.addProperty("isreaded", owns(c, n) || r != null && "2".equals(Store.str(r, "read")) ? "2" : "1");
        o.addProperty("noticestatus", status(n));
        o.addProperty("isjoin", r == null ? "" : Store.str(r, "attend"));
        o.addProperty("enroll", r == null ? "" : Store.str(r, "report"));
        o.addProperty("affairReadState", r == null ? "" : Store.str(r, "affairReadState"));
        o.addProperty("attentionState", r == null ? "" : Store.str(r, "attentionState"));
        o.addProperty("totalnum", String.valueOf(receivers(n).size()));
        o.addProperty("h5url", c.s.base + "h5/notice.html?noticeid=" + Store.str(n, "noticeid") + "&noticetype=" + Store.str(n, "noticetype"));
        o.addProperty("nh5url", r == null ? Store.str(o, "h5url") : c.s.base + "h5/n/" + Store.str(r, "h5code"));
        o.addProperty("h5rooturl", c.s.base + "h5");         // 如详情：收到的页面按它生成签到码
        return o;
    }

    /** The notices the caller sent (synctype 1), received (2) or both, of a type (0 = all), newest first. */
    static List<JsonObject> visible(Call c, String synctype, String type) {
        List<JsonObject> l = c.s.filter("notices", n -> !n.has("deleted") && !n.has("draft")
                && ("0".equals(type) || type.isEmpty() || type.equals(Store.str(n, "noticetype"))
                    || "99".equals(type) && "2".equals(Store.str(mine(c, n), "attentionState")))      // 99：我关注的通知
                && (!"2".equals(synctype) && owns(c, n) || !"1".equals(synctype) && mine(c, n) != null && !"1".equals(Store.str(mine(c, n), "hidden"))));
        Collections.reverse(l);
        return l;
    }

    static JsonObject list(Call c, String synctype, String type, String search) {
        if (c.me == null) return c.relogin();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : visible(c, synctype, type)) {
            if (search.isEmpty() || Store.str(n, "title").contains(search) || Store.str(n, "content").contains(search)) l.add(item(c, n));
        }
        return c.ok("notices", c.page(l), "total", l.size());
    }

    static void delete(Call c, JsonObject n) {
        if (owns(c, n)) n.addProperty("deleted", "1");
        else setMine(c, n, "hidden", "1");
    }

    /** The detail response: the notice's fields plus the counts and the viewer's own states. */
    static JsonObject detail(Call c, JsonObject n) {
        JsonObject o = Store.merge(c.ok(), n);
        o.remove("receivers");
        String id = Store.str(n, "noticeid");
        o.addProperty("meetid", id);
        o.addProperty("activeid", id);
        JsonObject owner = c.s.accountByUfid(Store.str(n, "owner"));
        o.addProperty("createracc", Store.str(owner, "acc"));
        o.addProperty("createrufid", Store.str(n, "owner"));
        o.addProperty("creatername", Store.str(n, "ownername"));
        o.addProperty("createphone", Store.str(n, "ownerPhone"));
        o.addProperty("ctmtp", Store.str(n, "createtm"));
        o.addProperty("h5rooturl", c.s.base + "h5");         // H5 根路径（签到码、报名码的前缀）
        o.addProperty("nh5url", Store.str(item(c, n), "nh5url"));   // 报名码、分享的地址，如列表项
        o.addProperty("noticestatus", status(n));
        o.addProperty("meetstatus", status(n));
        JsonObject r = mine(c, n);
        o.addProperty("isreaded", r == null || "2".equals(Store.str(r, "read")) ? "2" : "1");
        o.addProperty("isparticipated", r != null ? "1" : "0");
        o.addProperty("enrollstatus", r == null ? "" : Store.str(r, "report"));
        o.addProperty("ischeckin", r != null && signed(r) ? "1" : "0");
        o.addProperty("ishasminutes", n.has("minutes") ? "2" : "1");   // 1 无纪要（发送人进上传页）/ 2 有纪要（进查看页），如 isreaded 的 1/2
        o.addProperty("ischeckminutes", r != null && r.has("summaryread") ? "1" : "0");
        o.addProperty("join", count(n, "attend", "2"));
        o.addProperty("refuse", count(n, "attend", "1"));
        o.addProperty("noreply", count(n, "attend", "3"));
        o.addProperty("enrollNum", count(n, "report", "2"));
        int in = 0;
        for (JsonObject x : receivers(n)) if (signed(x)) in++;
        o.addProperty("chkin", in);
        o.addProperty("chkig", receivers(n).size() - in);
        o.addProperty("sdsucc", receivers(n).size());
        o.addProperty("sdfail", 0);
        o.addProperty("sding", 0);
        o.addProperty("sending", 0);
        o.addProperty("totalnum", receivers(n).size());
        return o;
    }

    /** Receivers as Attenders whose state `field` equals `value` (all when value is empty). */
    static List<JsonObject> attenders(Call c, JsonObject n, String field, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : receivers(n)) {
            String state = field.equals("sign") ? (signed(r) ? "2" : "1") : Store.str(r, field);   // 签到：2 已签 / 1 未签
            if (!value.isEmpty() && !java.util.Arrays.asList(value.split(",")).contains(state)) continue;   // 导出时 op 为逗号分隔的多个状态
            JsonObject a = Store.pick(r, "ufid", "name", "phone", "icon", "reason", "dep", "position", "email", "idcard", "customizes");
            a.addProperty("status", state);
            a.addProperty("time", field.equals("sign") && signed(r) ? r.getAsJsonArray("signs").get(0).getAsString() : Store.str(r, "time"));
            l.add(a);
        }
        return l;
    }

    /** A channel's send state of each receiver sent on it (NoticeStateBean: sendState 1 失败 / 2 成功 / 3 发送中), matching the keywords. */
    static List<JsonObject> sendStates(JsonObject n, String channel, String keywords) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : receivers(n)) {
            if (!channel.equals(Store.str(r, "sendtype")) || !Store.str(r, "name").contains(keywords) && !Store.str(r, "phone").contains(keywords)) continue;
            l.add(Call.obj("ufId", Store.str(r, "ufid"), "name", Store.str(r, "name"), "phone", Store.str(r, "phone"), "picUrl", Store.str(r, "icon"),
                    "sendTime", Store.str(r, "time"), "sendNum", "1", "sendType", channel, "sendState", Store.str(r, "send"), "sendStateInfo", Store.str(r, "sendinfo")));
        }
        return l;
    }

    /** The H5 page's attend/decline reply (H5_SERVICE + jk_returnNoticeMsg.hts, GET): the receiver is found by the h5code of its nh5url. */
    static JsonObject h5Reply(Store s, Map<String, Object> p) {
        String code = String.valueOf(p.getOrDefault("h5code", "")), status = String.valueOf(p.getOrDefault("status", ""));
        JsonObject n = s.find("notices", "noticeid", String.valueOf(p.getOrDefault("noticeid", "")));
        JsonObject r = null;
        for (JsonObject x : receivers(n)) if (!code.isEmpty() && code.equals(Store.str(x, "h5code"))) r = x;
        if (r == null || n.has("deleted")) return Call.obj("resultCode", "-1", "errInfo", "不是本会议的参会人", "langtype", "1");
        if ("9".equals(status(n))) return Call.obj("resultCode", "-1", "errInfo", "通知已取消", "langtype", "1");
        if (!"1".equals(status) && !"2".equals(status)) return Call.obj("resultCode", "-1", "errInfo", "回复状态错误", "langtype", "1");
        r.addProperty("attend", status);
        r.addProperty("reason", String.valueOf(p.getOrDefault("reason", "")));
        r.addProperty("read", "2");
        return Call.obj("resultCode", "0", "errInfo", "", "langtype", "1", "retimestamp", new com.google.gson.JsonPrimitive(System.currentTimeMillis()));
    }

    static JsonObject statusList(Call c, JsonObject n, String field) {
        if (!owns(c, n)) return c.fail("MNWBS1003", "只有发送人可以查看");
        JsonObject o = detail(c, n);
        List<JsonObject> l = attenders(c, n, field, c.str("op"));
        o.add("attenders", Store.array("1".equals(c.str("isAll")) ? l : c.page(l)));
        o.addProperty("op", c.str("op"));
        return o;
    }

    static List<JsonObject> uplinks(Call c) {
        return c.s.filter("uplinks", m -> c.myUfid().equals(Store.str(m, "owner"))
                && (c.str("noticeId").isEmpty() || c.str("noticeId").equals(Store.str(m, "noticeId")))
                && (c.str("search").isEmpty() || Store.str(m, "mocontent").contains(c.str("search"))));
    }

    static int unread(List<JsonObject> l) {
        int k = 0;
        for (JsonObject m : l) if (!"2".equals(Store.str(m, "readState"))) k++;
        return k;
    }

    static List<JsonObject> uplinksById(Call c) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : c.arr("msgIdList")) ids.add(Store.str(e.getAsJsonObject(), "msgId"));
        if (!c.str("msgId").isEmpty()) ids.add(c.str("msgId"));
        return c.s.filter("uplinks", m -> c.myUfid().equals(Store.str(m, "owner")) && ids.contains(Store.str(m, "msgid")));
    }
}
