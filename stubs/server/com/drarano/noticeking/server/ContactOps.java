package com.drarano.noticeking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's back end (part of stubs/server): the contact codes under CONTACT_URL —
 * friends (1002xxxx), recent phones and customers, organisations and departments (1003xxxx) and
 * groups (1004xxxx). Each list answers the records that the app created, paged as asked.
 */
class ContactOps {

    static void register(Map<String, Call.Op> ops) {
        // —— 好友（我的关注） ——
        ops.put("10020004", c -> {
            if (c.me == null) return c.relogin();
            List<String> accs = new ArrayList<>();
            if (!c.str("facc").isEmpty()) accs.add(c.str("facc"));
            for (JsonElement f : c.arr("friends")) accs.add(Store.str(f.getAsJsonObject(), "facc"));
            for (String facc : accs) addFriend(c, c.me, facc, c.str("nick"));
            return c.ok();
        });
        ops.put("10020005", c -> {                          // 同意加好友：双方互为好友
            if (c.me == null) return c.relogin();
            JsonObject other = c.s.person(c.str("facc"));
            if (other == null) return c.fail(AuthOps.UNKNOWN_ACCOUNT, "该号码未注册");
            addFriend(c, c.me, c.str("facc"), "");
            addFriend(c, other, c.myPhone(), "");
            return c.ok();
        });
        ops.put("10020006", c -> {
            c.s.table("friends").removeIf(f -> c.myUfid().equals(Store.str(f, "owner"))
                    && (Store.str(f, "phone").equals(c.str("facc")) || (!c.str("fufid").isEmpty() && java.util.Arrays.asList(c.str("fufid").split(",")).contains(Store.str(f, "ufid")))));   // 多选删除：ufid 以逗号相连
            return c.ok();
        });
        ops.put("10020007", c -> {
            String key = c.str("findstr");
            List<JsonObject> l = c.s.filter("friends", f -> c.myUfid().equals(Store.str(f, "owner")) && matches(f, key));
            return c.ok("mbr", c.page(l), "total", l.size());
        });
        ops.put("10020008", c -> {
            JsonObject f = friend(c, c.str("fufid"));
            if (f == null) return c.fail("MNWOS1010", "好友不存在");
            f.addProperty("fnick", c.str("nick"));
            return c.ok();
        });
        ops.put("10020009", c -> { c.s.table("invite").add(c.record("ufid", c.myUfid(), "createtm", Store.now())); return c.ok(); });
        ops.put("10030017", c -> c.ok());                   // 组织邀请确认（短信由服务器发出，此处不发送）

        // —— 最近联系人 ——
        ops.put("10020019", c -> {
            int n = 0;
            for (JsonElement p : c.arr("phones")) {
                JsonObject o = p.getAsJsonObject();
                c.s.table("recent").removeIf(r -> c.myUfid().equals(Store.str(r, "owner")) && Store.str(r, "phone").equals(Store.str(o, "phone")));
                JsonObject r = Store.merge(new JsonObject(), o);
                r.addProperty("owner", c.myUfid());
                r.addProperty("isRegister", c.s.person(Store.str(o, "phone")) != null ? "2" : "1");
                c.s.table("recent").add(0, r);
                n++;
            }
            return c.ok("flag", 1, "successCount", n);
        });
        ops.put("10020020", c -> {
            int n = 0;
            for (JsonElement p : c.arr("phones")) {
                String phone = Store.str(p.getAsJsonObject(), "phone");
                if (c.s.table("recent").removeIf(r -> c.myUfid().equals(Store.str(r, "owner")) && Store.str(r, "phone").equals(phone))) n++;
            }
            return c.ok("flag", 1, "successCount", n);
        });
        ops.put("10020021", c -> {
            List<JsonObject> l = c.s.filter("recent", r -> c.myUfid().equals(Store.str(r, "owner")));
            return c.ok("phones", c.page(l), "total", l.size());
        });
        ops.put("10020023", c -> {
            for (JsonObject r : c.s.filter("recent", r -> c.myUfid().equals(Store.str(r, "owner")) && Store.str(r, "phone").equals(c.str("phone")))) {
                r.addProperty("phone", c.str("newPhone").isEmpty() ? c.str("phone") : c.str("newPhone"));
                r.addProperty("name", c.str("tempName"));
                r.addProperty("email", c.str("tempEmail"));
            }
            return c.ok();
        });
        // —— 我邀请的客户、回访 ——
        ops.put("10020026", c -> customers(c, "invite"));
        ops.put("10020027", c -> customers(c, "visit"));
        ops.put("10020028", c -> {
            List<JsonObject> l = c.s.filter("visit", v -> c.myUfid().equals(Store.str(v, "ufid"))
                    && Store.str(v, "visitPhone").equals(c.str("visitPhone")));
            return c.ok("visitRecordList", Store.array(c.page(l)), "columnList", VISIT_COLUMNS);
        });
        ops.put("10020029", c -> {                          // 回访人为调用者的名字（未设名字时为其号码）
            String visitor = Store.str(c.me, "name").isEmpty() ? c.myPhone() : Store.str(c.me, "name");
            c.s.table("visit").add(c.record("ufid", c.myUfid(), "createtm", Store.now(), "visitor", visitor));
            return c.ok();
        });

        // —— 组织与部门 ——
        ops.put("10030001", c -> {
            if (c.me == null) return c.relogin();
            String id = c.s.newId("O");
            c.s.table("depts").add(c.record("rootorgid", id, "forgid", "0", "orgid", id, "deppath", id, "owner", c.myUfid(), "authflag", "1"));
            addDeptMember(c, id, id, c.me);
            return c.ok("orgid", id);
        });
        ops.put("10030002", c -> {
            JsonObject parent = c.s.find("depts", "orgid", c.str("forgid"));
            if (parent == null) return c.fail("MNWOS1020", "上级部门不存在");
            String id = c.s.newId("D");
            String path = Store.str(parent, "deppath") + "/" + id;
            c.s.table("depts").add(Call.obj("rootorgid", Store.str(parent, "rootorgid"), "forgid", c.str("forgid"), "orgid", id,
                    "deppath", path, "orgname", c.str("deptname"), "authflag", "1"));
            return c.ok("orgid", id, "fdeppath", path, "forgid", c.str("forgid"));
        });
        ops.put("10030003", c -> {
            JsonObject d = c.s.find("depts", "orgid", c.str("orgid"));
            if (d == null) return c.fail("MNWOS1020", "部门不存在");
            String path = Store.str(d, "deppath");
            List<String> gone = new ArrayList<>();
            for (JsonObject x : c.s.filter("depts", x -> Store.str(x, "deppath").startsWith(path))) gone.add(Store.str(x, "orgid"));
            c.s.table("depts").removeIf(x -> gone.contains(Store.str(x, "orgid")));
            c.s.table("deptmembers").removeIf(m -> gone.contains(Store.str(m, "did")));
            return c.ok();
        });
        ops.put("10030004", c -> {
            JsonObject d = c.s.find("depts", "orgid", c.str("orgid"));
            if (d == null) return c.fail("MNWOS1020", "部门不存在");
            d.addProperty("orgname", c.str("orgname"));
            return c.ok();
        });
        ops.put("10030005", c -> {
            JsonObject d = c.s.find("depts", "orgid", c.str("orgid"));
            if (d == null) return c.fail("MNWOS1020", "部门不存在");
            for (JsonElement m : c.arr("acclist")) addDeptMember(c, Store.str(d, "rootorgid"), c.str("orgid"), m.getAsJsonObject());
            return c.ok();
        });
        ops.put("10030006", c -> {
            for (JsonElement m : c.arr("acclist")) {
                JsonObject o = m.getAsJsonObject();
                c.s.table("deptmembers").removeIf(x -> Store.str(x, "did").equals(c.str("orgid"))
                        && (Store.str(x, "ufid").equals(Store.str(o, "ufid")) && !Store.str(o, "ufid").isEmpty() || Store.str(x, "acc").equals(Store.str(o, "acc"))));
            }
            return c.ok();
        });
        ops.put("10030012", c -> {
            for (JsonObject m : c.s.filter("deptmembers", x -> Store.str(x, "ufid").equals(c.str("upufid")) && Store.str(x, "did").equals(c.str("orgid")))) {
                m.addProperty("orgnick", c.str("nick"));
                m.addProperty("position", c.str("position"));
                if (!c.str("neworgid").isEmpty()) m.addProperty("did", c.str("neworgid"));
            }
            return c.ok();
        });
        ops.put("10030007", ContactOps::orgList);
        ops.put("10030016", ContactOps::orgList);
        ops.put("10030008", c -> {
            String key = c.str("keywords");
            List<JsonObject> l = c.s.filter("deptmembers", m -> (Store.str(m, "rootorgid").equals(c.str("orgid")) || Store.str(m, "did").equals(c.str("orgid"))) && matches(m, key));
            return c.ok("mbr", c.page(l), "total", l.size());
        });
        ops.put("10030009", c -> {
            JsonObject d = c.s.find("depts", "orgid", c.str("orgid"));
            return d == null ? c.fail("MNWOS1020", "部门不存在") : Store.merge(c.ok(), Store.pick(d, "orgid", "orgname", "personsize", "trade", "area"));
        });
        ops.put("10030010", c -> {
            JsonObject d = c.s.find("depts", "orgid", c.str("orgid"));
            if (d == null) return c.fail("MNWOS1020", "部门不存在");
            for (String f : new String[]{"orgname", "personsize", "trade", "area"}) d.addProperty(f, c.str(f));
            return c.ok();
        });
        ops.put("10030021", c -> c.ok("total", "0", "proTectList", new JsonArray()));   // 免打扰名单：应用不写入

        // —— 群组 ——
        ops.put("10040001", c -> {
            if (c.me == null) return c.relogin();
            if (!c.s.filter("groups", g -> c.myUfid().equals(Store.str(g, "creater")) && Store.str(g, "gname").equals(c.str("gname"))).isEmpty()) {
                return c.fail("MNWOS1058", "群组已存在");
            }
            String id = c.s.newId("G");
            JsonObject g = Call.obj("groupid", id, "gname", c.str("gname"), "creater", c.myUfid(), "maxsize", c.str("maxsize").isEmpty() ? "500" : c.str("maxsize"),
                    "visible", c.str("visible"), "groupurl", "", "shareflag", "0");
            c.s.table("groups").add(g);
            addGroupMember(c, id, c.me, c.str("creatnk"));
            for (JsonElement m : c.arr("addmlist")) addGroupMember(c, id, m.getAsJsonObject(), "");
            return c.ok("groupid", id);
        });
        ops.put("10040013", c -> {                          // 由通知的接收人建群
            if (c.me == null) return c.relogin();
            JsonObject n = c.s.find("notices", "noticeid", c.str("noticeid"));
            if (n == null) return c.fail(NoticeOps.GONE, "通知不存在或已删除");
            if (n.has("groupid")) return Store.merge(c.fail("MNWOS1058", "群组已存在"), Call.obj("groupid", Store.str(n, "groupid")));
            String id = c.s.newId("G");
            c.s.table("groups").add(Call.obj("groupid", id, "gname", c.str("gname").isEmpty() ? Store.str(n, "title") : c.str("gname"), "creater", c.myUfid(),
                    "maxsize", "500", "visible", "1", "groupurl", "", "shareflag", "0"));
            addGroupMember(c, id, c.me, "");
            for (JsonObject r : NoticeOps.receivers(n)) addGroupMember(c, id, r, "");
            n.addProperty("groupid", id);
            return c.ok("groupid", id);
        });
        ops.put("10040002", c -> {
            JsonObject g = c.byId("groups", "groupid", "groupid");
            if (g == null) return c.fail("MNWOS1050", "群组不存在");
            if (!c.myUfid().equals(Store.str(g, "creater"))) return c.fail("MNWOS1051", "只有群主可以解散群组");
            c.s.table("groups").remove(g);
            c.s.table("groupmembers").removeIf(m -> Store.str(m, "groupid").equals(c.str("groupid")));
            return c.ok();
        });
        ops.put("10040015", c -> {                          // 退出群组
            c.s.table("groupmembers").removeIf(m -> Store.str(m, "groupid").equals(c.str("groupid")) && Store.str(m, "ufid").equals(c.myUfid()));
            return c.ok();
        });
        ops.put("10040003", c -> {
            JsonObject g = c.byId("groups", "groupid", "groupid");
            if (g == null) return c.fail("MNWOS1050", "群组不存在");
            if (!c.str("gname").isEmpty()) g.addProperty("gname", c.str("gname"));
            if (!c.str("visible").isEmpty()) g.addProperty("visible", c.str("visible"));
            for (JsonElement m : c.arr("addmlist")) addGroupMember(c, c.str("groupid"), m.getAsJsonObject(), "");
            return c.ok();
        });
        ops.put("10040010", c -> {
            if (c.byId("groups", "groupid", "groupid") == null) return c.fail("MNWOS1050", "群组不存在");
            List<JsonObject> added = new ArrayList<>();
            for (JsonElement m : c.arr("phlist")) added.add(addGroupMember(c, c.str("groupid"), m.getAsJsonObject(), ""));
            return c.ok("gmemlist", added);
        });
        ops.put("10040005", c -> {
            List<JsonObject> gone = new ArrayList<>();
            for (JsonElement m : c.arr("gmemlist")) {
                JsonObject o = m.getAsJsonObject();
                for (JsonObject x : c.s.filter("groupmembers", x -> Store.str(x, "groupid").equals(c.str("groupid")) && samePerson(x, o))) {
                    c.s.table("groupmembers").remove(x);
                    gone.add(x);
                }
            }
            return c.ok("gmemlist", gone);
        });
        ops.put("10040006", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : c.s.table("groups")) {
                String id = Store.str(g, "groupid");
                boolean in = !c.s.filter("groupmembers", m -> Store.str(m, "groupid").equals(id) && Store.str(m, "ufid").equals(c.myUfid())).isEmpty();
                if (in && (c.str("visible").isEmpty() || c.str("visible").equals(Store.str(g, "visible")))) l.add(groupView(c, g));
            }
            return c.ok("grouplist", l);
        });
        ops.put("10040014", c -> {
            JsonObject g = c.byId("groups", "groupid", "groupid");
            if (g == null) return c.fail("MNWOS1050", "群组不存在");
            JsonObject v = groupView(c, g);
            return c.ok("gname", Store.str(g, "gname"), "createufid", Store.str(g, "creater"), "maxsize", Store.str(g, "maxsize"),
                    "visible", Store.str(g, "visible"), "count", Store.str(v, "count"), "groupurl", Store.str(g, "groupurl"));
        });
        ops.put("10040008", ContactOps::groupMembers);
        ops.put("10040009", ContactOps::groupMembers);
        ops.put("10040011", c -> {                          // 群成员改自己的群昵称
            for (JsonObject m : c.s.filter("groupmembers", m -> Store.str(m, "groupid").equals(c.str("groupid")) && Store.str(m, "ufid").equals(c.myUfid()))) {
                m.addProperty("gnick", c.str("nicknm"));
            }
            return c.ok();
        });
        ops.put("10040012", c -> {                          // 群主改成员的群昵称
            for (JsonElement e : c.arr("memlist")) {
                JsonObject o = e.getAsJsonObject();
                for (JsonObject m : c.s.filter("groupmembers", m -> Store.str(m, "groupid").equals(c.str("groupid")) && Store.str(m, "ufid").equals(Store.str(o, "ufid")))) {
                    m.addProperty("gnick", Store.str(o, "nicknm"));
                }
            }
            return c.ok();
        });
        ops.put("10040017", c -> {                          // 群发短信：记录，不发送
            c.s.table("sms").add(c.record("ufid", c.myUfid(), "createtm", Store.now()));
            return c.ok();
        });
        ops.put("10040020", c -> c.ok("sharelist", new JsonArray(), "phone", c.myPhone(), "isAdd", "0", "isDelete", "0"));
    }

    static JsonObject friend(Call c, String ufidOrPhone) {
        for (JsonObject f : c.s.table("friends")) {
            if (c.myUfid().equals(Store.str(f, "owner")) && (Store.str(f, "ufid").equals(ufidOrPhone) || Store.str(f, "phone").equals(ufidOrPhone))) return f;
        }
        return null;
    }

    private static void addFriend(Call c, JsonObject owner, String facc, String nick) {
        String ownerUfid = Store.str(owner, "ufid");
        if (facc.isEmpty() || c.s.find("friends", "key", ownerUfid + "/" + facc) != null) return;
        JsonObject f = person(c, Call.obj("phone", facc, "name", nick));
        f.addProperty("owner", ownerUfid);
        f.addProperty("key", ownerUfid + "/" + facc);
        f.addProperty("fnick", nick);
        f.addProperty("isfriend", "2");              // 1 陌生人 / 2 好友
        c.s.table("friends").add(f);
    }

    /** A Member/DeptMember shape for a person: from the account when registered, else as given. */
    static JsonObject person(Call c, JsonObject given) {
        String id = !Store.str(given, "ufid").isEmpty() ? Store.str(given, "ufid") : !Store.str(given, "acc").isEmpty() ? Store.str(given, "acc")
                : !Store.str(given, "phone").isEmpty() ? Store.str(given, "phone") : Store.str(given, "targetid");
        JsonObject a = c.s.person(id);
        JsonObject p = new JsonObject();
        String phone = a != null ? Store.str(a, "phone") : !Store.str(given, "phone").isEmpty() ? Store.str(given, "phone") : id;
        p.addProperty("ufid", a != null ? Store.str(a, "ufid") : "");
        p.addProperty("acc", a != null ? Store.str(a, "acc") : phone);
        p.addProperty("phone", phone);
        p.addProperty("name", !Store.str(given, "name").isEmpty() ? Store.str(given, "name") : a != null ? Store.str(a, "name") : phone);
        p.addProperty("icon", a != null ? Store.str(a, "icon") : "");
        p.addProperty("imId", a != null ? Store.str(a, "imuserid") : "");
        p.addProperty("reg", a != null ? "2" : "1");
        p.addProperty("isShowPhone", "2");
        return p;
    }

    static boolean samePerson(JsonObject x, JsonObject o) {
        return !Store.str(o, "ufid").isEmpty() && Store.str(x, "ufid").equals(Store.str(o, "ufid"))
                || !Store.str(o, "phone").isEmpty() && Store.str(x, "phone").equals(Store.str(o, "phone"))
                || !Store.str(o, "acc").isEmpty() && Store.str(x, "acc").equals(Store.str(o, "acc"));
    }

    private static boolean matches(JsonObject o, String key) {
        return key.isEmpty() || Store.str(o, "name").contains(key) || Store.str(o, "phone").contains(key) || Store.str(o, "fnick").contains(key);
    }

    /** 回访表的列：前两列（回访人、回访时间）由应用填写，其余生成输入框 */
    private static final JsonArray VISIT_COLUMNS = new JsonArray();

    static {
        String[][] cols = {{"回访人", "visitor", "", "0", "10", "1"}, {"回访时间", "createTime", "", "0", "20", "1"},
                {"姓名", "userName", "请输入姓名", "1", "10", "1"}, {"手机号", "phone", "请输入手机号", "1", "18", "2"},
                {"回访内容", "visitContent", "请输入回访内容", "0", "200", "1"}};
        for (String[] col : cols) VISIT_COLUMNS.add(Call.obj("columnName", col[0], "columnEnglistName", col[1], "reminder", col[2],
                "isMust", col[3], "columnLength", col[4], "type", col[5]));
    }

    private static JsonObject customers(Call c, String kind) {
        // 客户与其回访记录同在 visit 表：带 visitPhone 的是回访记录，不是客户
        List<JsonObject> l = c.s.filter(kind, o -> c.myUfid().equals(Store.str(o, "ufid")) && !o.has("visitPhone"));
        return c.ok("invitePseronList", c.page(l), "total", l.size());
    }

    private static void addDeptMember(Call c, String root, String did, JsonObject given) {
        JsonObject p = person(c, given);
        if (!c.s.filter("deptmembers", m -> Store.str(m, "did").equals(did) && samePerson(m, p)).isEmpty()) return;
        p.addProperty("rootorgid", root);
        p.addProperty("did", did);
        p.addProperty("orgnick", Store.str(given, "orgnick").isEmpty() ? Store.str(p, "name") : Store.str(given, "orgnick"));   // 组织内的名字，未改时为账号的名字
        p.addProperty("position", Store.str(given, "position"));
        p.addProperty("job", Store.str(given, "job"));
        p.addProperty("email", Store.str(given, "email"));
        p.addProperty("authflag", "1");
        p.addProperty("userRelation", "");
        c.s.table("deptmembers").add(p);
    }

    /**
     * The caller's organisations (orgid empty or "0"), or a department's sub-departments and members;
     * the sync of all (10030016, orgid "0") answers every department and member of those organisations.
     */
    private static JsonObject orgList(Call c) {
        String orgid = c.str("orgid");
        boolean all = c.code.equals("10030016");
        List<JsonObject> depts;
        List<JsonObject> members;
        if (orgid.isEmpty() || orgid.equals("0")) {              // 机构的上级为 "0"
            List<String> roots = new ArrayList<>();
            for (JsonObject m : c.s.filter("deptmembers", m -> Store.str(m, "ufid").equals(c.myUfid()))) roots.add(Store.str(m, "rootorgid"));
            depts = c.s.filter("depts", d -> (all || Store.str(d, "forgid").equals("0")) && roots.contains(Store.str(d, "rootorgid")));
            members = all ? c.s.filter("deptmembers", m -> roots.contains(Store.str(m, "rootorgid"))) : new ArrayList<>();
        } else {
            depts = c.s.filter("depts", d -> Store.str(d, "forgid").equals(orgid));
            members = c.s.filter("deptmembers", m -> Store.str(m, "did").equals(orgid));
        }
        List<JsonObject> orgs = new ArrayList<>();
        for (JsonObject d : depts) {
            JsonObject v = d.deepCopy();
            String path = Store.str(d, "deppath");
            List<String> ids = new ArrayList<>();
            for (JsonObject x : c.s.filter("depts", x -> Store.str(x, "deppath").startsWith(path))) ids.add(Store.str(x, "orgid"));
            v.addProperty("count", String.valueOf(c.s.filter("deptmembers", m -> ids.contains(Store.str(m, "did"))).size()));
            orgs.add(v);
        }
        return c.ok("orglist", orgs, "orgmemlist", all ? members : c.page(members), "total", members.size());
    }

    /**
     * The Excel sheet that the create screen uploads (con_batchdep.hts): a row "部门关系表", the
     * organisation's name, a header row, then rows of department and parent department; a row
     * "员工关系表", then rows of name, phone and department (rows without a phone number are
     * headers), in the file part "mofexcel". The caller becomes a member of the new organisation.
     */
    static JsonObject batchOrg(Store s, Map<String, Object> params) {
        JsonObject me = s.accountByUfid(String.valueOf(params.getOrDefault("ufId", "")));
        if (me == null || !Store.str(me, "apptoken").equals(String.valueOf(params.getOrDefault("token", "")))) {
            return Call.obj("resultCode", "-1", "errCode", "MNW9010", "errInfo", "登录已失效，请重新登录");
        }
        Object file = params.get("mofexcel");
        List<String[]> rows = new ArrayList<>();
        try {
            jxl.Workbook book = jxl.Workbook.getWorkbook(new java.io.ByteArrayInputStream(((StandInServer.Part) file).bytes));
            for (jxl.Sheet sheet : book.getSheets()) {
                for (int i = 0; i < sheet.getRows(); i++) {
                    String[] row = new String[3];
                    for (int k = 0; k < 3; k++) row[k] = k < sheet.getColumns() ? sheet.getCell(k, i).getContents().trim() : "";
                    rows.add(row);
                }
            }
            book.close();
        } catch (Exception e) {
            return Call.obj("resultCode", "-1", "errInfo", "文件无法读取，请按模板填写 Excel");
        }
        Call c = new Call(s, "", Call.obj("ufid", Store.str(me, "ufid")));
        Map<String, String> ids = new java.util.HashMap<>();
        String root = null;
        int section = 0, line = 0;
        for (String[] row : rows) {
            if (row[0].equals("部门关系表")) { section = 1; line = 0; continue; }
            if (row[0].equals("员工关系表")) { section = 2; continue; }
            line++;
            if (section == 1 && line == 1 && !row[0].isEmpty()) {
                root = s.newId("O");
                s.table("depts").add(Call.obj("rootorgid", root, "forgid", "0", "orgid", root, "deppath", root, "orgname", row[0], "owner", Store.str(me, "ufid"), "authflag", "1"));
                ids.put(row[0], root);
                addDeptMember(c, root, root, me);
            } else if (section == 1 && line > 2 && root != null && !row[0].isEmpty() && ids.containsKey(row[1])) {
                JsonObject parent = s.find("depts", "orgid", ids.get(row[1]));
                String id = s.newId("D");
                s.table("depts").add(Call.obj("rootorgid", root, "forgid", ids.get(row[1]), "orgid", id, "deppath", Store.str(parent, "deppath") + "/" + id, "orgname", row[0], "authflag", "1"));
                ids.put(row[0], id);
            } else if (section == 2 && root != null && row[1].matches("\\+?\\d{5,}")) {
                addDeptMember(c, root, ids.getOrDefault(row[2], root), Call.obj("phone", row[1], "name", row[0], "orgnick", row[0]));
            }
        }
        if (root == null) return Call.obj("resultCode", "-1", "errInfo", "未找到部门关系表与机构名称");
        return Call.obj("resultCode", "0", "errInfo", "", "imgurl", "");
    }

    private static JsonObject addGroupMember(Call c, String groupid, JsonObject given, String gnick) {
        JsonObject p = person(c, given);
        for (JsonObject x : c.s.filter("groupmembers", m -> Store.str(m, "groupid").equals(groupid) && samePerson(m, p))) return x;
        p.addProperty("groupid", groupid);
        p.addProperty("gnick", gnick);
        JsonObject f = friend(c, Store.str(p, "phone"));
        p.addProperty("isfriend", f != null ? "2" : "1");
        c.s.table("groupmembers").add(p);
        return p;
    }

    private static JsonObject groupView(Call c, JsonObject g) {
        JsonObject v = Store.pick(g, "groupurl", "shareflag", "groupid", "gname", "creater", "maxsize", "visible");
        v.addProperty("count", String.valueOf(c.s.filter("groupmembers", m -> Store.str(m, "groupid").equals(Store.str(g, "groupid"))).size()));
        return v;
    }

    private static JsonObject groupMembers(Call c) {
        JsonObject g = c.byId("groups", "groupid", "groupid");
        if (g == null) return c.fail("MNWOS1050", "群组不存在");
        String key = c.str("keywords");
        List<JsonObject> l = c.s.filter("groupmembers", m -> Store.str(m, "groupid").equals(c.str("groupid")) && matches(m, key));
        return c.ok("gmemlist", c.page(l), "cufid", Store.str(g, "creater"), "total", l.size());
    }
}
