package com.drarano.noticeking.server;

import com.drarano.noticeking.util.MA;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's back end (part of stubs/server): the auth codes (AUTH_URL 1001xxxx:
 * check codes, registration, login, passwords, certification, sign-in gifts) and the profile and
 * company-signature codes under CONTACT_URL (1002xxxx) that read or change the caller's account.
 */
class AuthOps {

    static final String UNKNOWN_ACCOUNT = "MNWAS1015";

    static void register(Map<String, Call.Op> ops) {
        // 图形验证码：返回给应用绘成图片，用户照着输入
        ops.put("10010026", c -> c.ok("checkcode", String.valueOf(1000 + (int) (Math.random() * 9000))));
        ops.put("10010005", AuthOps::sendCheckCode);        // op 1 注册 / 2 找回密码
        ops.put("10010006", AuthOps::sendCheckCode);        // 登录后修改密码
        ops.put("10010007", AuthOps::checkCode);
        ops.put("10010008", AuthOps::checkCode);
        ops.put("10010002", AuthOps::registerAccount);
        ops.put("10010003", AuthOps::login);
        ops.put("10010030", c -> {                          // 动态密码登录：未注册答 registerState 1
            if (c.s.account(c.str("acc")) == null) return c.ok("registerState", "1");
            c.s.issueCheckCode(c.str("acc"));
            return c.ok("registerState", "0");
        });
        ops.put("10010009", AuthOps::resetPassword);
        ops.put("10010010", AuthOps::resetPassword);
        ops.put("10010025", c -> c.fail("MNWAS1030", "本机号码认证不可用，请使用验证码登录"));
        ops.put("10010029", c -> {                          // 扫码登录网页版：记下授权的登录码
            if (c.me == null) return c.relogin();
            c.s.table("webLogins").add(c.record("ufid", c.myUfid(), "flagcode", c.str("flagcode")));
            return c.ok();
        });
        ops.put("10010016", c -> c.ok());                   // 唤醒上报
        ops.put("10010001", c -> c.ok("upd", "0", "appver", c.str("appver"), "url", "", "urlbak", "", "verdesc", "", "updesc", ""));
        ops.put("10010014", c -> { c.s.table("feedback").add(c.record("ufid", c.myUfid(), "createtm", Store.now())); return c.ok(); });
        ops.put("10010015", c -> {                          // 签到状态：今天签过答 2（签到在充值服务器 fin_onlineRchg.hts）；送的条数范围取自数据文件
            String[] gift = TemplateOps.rows("signgift").isEmpty() ? new String[]{"", "0", "0"} : TemplateOps.rows("signgift").get(0);
            return c.ok("status", java.time.LocalDate.now().toString().equals(Store.str(c.me, "signday")) ? "2" : "0", "giftnum", "0",
                    "mingiftnum", gift[1], "maxgiftnum", gift[2], "shareurl", "");
        });
        // 实名认证：提交的资料存下，查询答其审核状态（提交即审核中 3；审核通过 2 由运营方在存储里改，如设余额）
        ops.put("10010017", c -> saveCert(c, "pa"));
        ops.put("10010018", c -> saveCert(c, "co"));
        ops.put("10010023", c -> saveCert(c, "co"));
        ops.put("10010019", AuthOps::certInfo);
        ops.put("10010024", AuthOps::certInfo);

        ops.put("10020001", c -> {                          // 修改个人资料
            if (c.me == null) return c.relogin();
            for (String f : new String[]{"name", "icon", "sex", "brith", "email", "addr", "agent", "isuesproxy"}) {
                if (c.req.has(f)) c.me.add(f, c.req.get(f));
            }
            return c.ok();
        });
        ops.put("10020002", AuthOps::profile);
        ops.put("10020003", c -> c.ok("isreg", c.s.person(c.str("facc")) != null ? "2" : "1"));
        ops.put("10020010", c -> {
            JsonObject p = c.s.person(c.str("phone"));
            return c.ok("imid", p == null ? "" : Store.str(p, "imuserid"), "isreg", p != null ? "2" : "1");
        });
        ops.put("10020022", c -> {
            JsonObject p = c.s.person(c.str("phone"));
            return p == null ? c.fail(UNKNOWN_ACCOUNT, "该号码未注册") : c.ok("nick", Store.str(p, "name"), "depname", "");
        });
        ops.put("10020025", c -> c.ok("inviteTotal", String.valueOf(c.s.filter("invite", o -> c.myUfid().equals(Store.str(o, "ufid"))).size()),
                "shareTotal", String.valueOf(c.s.filter("share", o -> c.myUfid().equals(Store.str(o, "ufid"))).size()),
                "orgIdentification", "0", "readingTotal", "0"));
        ops.put("20010045", c -> { c.s.table("share").add(c.record("ufid", c.myUfid())); return c.ok(); });

        // 企业签名：提交、修改、查询、列表、默认、选用及其可用人员
        ops.put("10020013", AuthOps::saveSign);
        ops.put("10020014", AuthOps::saveSign);
        ops.put("10020016", AuthOps::saveSign);
        ops.put("10020017", AuthOps::saveSign);
        ops.put("10020012", c -> {
            JsonObject sig = c.byId("signs", "signid", "signId");
            return sig == null ? c.fail("MNWCS1001", "签名不存在") : Store.merge(c.ok("isadmin", "1"), sig);
        });
        ops.put("10020018", c -> {
            List<JsonObject> mine = c.s.filter("signs", o -> c.myUfid().equals(Store.str(o, "ufid")));
            return mine.isEmpty() ? c.ok("auditstate", "", "isadmin", "1") : Store.merge(c.ok("isadmin", "1"), mine.get(mine.size() - 1));
        });
        ops.put("10020033", c -> c.ok("isadmin", "1", "signList", c.s.filter("signs", o -> c.myUfid().equals(Store.str(o, "ufid")))));
        ops.put("10020030", c -> {
            JsonObject sig = c.byId("signs", "signid", "signId");
            if (sig == null) return c.fail("MNWCS1001", "签名不存在");
            for (JsonObject o : c.s.filter("signs", o -> c.myUfid().equals(Store.str(o, "ufid")))) o.addProperty("defaultCorpSign", "0");
            sig.addProperty("defaultCorpSign", c.str("isDefaultSign"));
            return c.ok();
        });
        ops.put("10020034", c -> {
            JsonObject sig = c.byId("signs", "signid", "signId");
            if (sig == null) return c.fail("MNWCS1001", "签名不存在");
            for (JsonObject o : c.s.filter("signs", o -> c.myUfid().equals(Store.str(o, "ufid")))) o.addProperty("defaultPersonalSign", "1");
            sig.addProperty("defaultPersonalSign", "2");     // 选用：2 选中，1 未选
            return c.ok();
        });
        ops.put("10020031", c -> {
            JsonObject sig = c.byId("signs", "signid", "signId");
            if (sig == null) return c.fail("MNWCS1001", "签名不存在");
            sig.add("participants", c.arr("participants"));
            return c.ok();
        });
        ops.put("10020032", c -> {
            JsonObject sig = c.byId("signs", "signid", "signId");
            JsonArray p = sig != null && sig.has("participants") ? sig.getAsJsonArray("participants") : new JsonArray();
            return c.ok("totalNum", String.valueOf(p.size()), "participants", p);
        });
    }

    static JsonObject sendCheckCode(Call c) {
        String acc = c.str("acc");
        boolean registered = c.s.account(acc) != null;
        if ("1".equals(c.str("op")) && registered) return c.fail("MNWAS1013", "该号码已注册");
        if (!"1".equals(c.str("op")) && !registered) return c.fail(UNKNOWN_ACCOUNT, "该账号未注册");
        c.s.issueCheckCode(acc);
        return c.ok();
    }

    static JsonObject checkCode(Call c) {
        String[] bad = c.s.verifyCheckCode(c.str("acc"), c.str("chk"));
        return bad == null ? c.ok() : c.fail(bad[0], bad[1]);
    }

    static String hash(String acc, String plain) {
        return MA.getMD5Str(acc + "###" + plain);
    }

    static JsonObject registerAccount(Call c) {
        String acc = c.str("acc");
        if (c.s.account(acc) != null) return c.fail("MNWAS1013", "该号码已注册");
        String[] bad = c.s.verifyCheckCode(acc, c.str("chk"));
        if (bad != null) return c.fail(bad[0], bad[1]);
        JsonObject a = new JsonObject();
        a.addProperty("acc", acc);
        a.addProperty("phone", c.str("phone").isEmpty() ? acc : c.str("phone"));
        a.addProperty("ufid", c.s.newId("U"));
        a.addProperty("pwd", hash(acc, c.str("pwd")));
        a.addProperty("name", c.str("name"));
        a.addProperty("nkname", c.str("name"));
        a.addProperty("icon", "");
        a.addProperty("imuserid", "im" + Store.str(a, "ufid"));
        a.addProperty("invitecode", Store.str(a, "ufid").substring(1));
        // 余额：通知包条数、视频与直播分钟，未付费为 0
        a.addProperty("noticePackNum", "0");
        a.addProperty("noticePackDut", "0");
        a.addProperty("videoMinutes", "0");
        synchronized (c.s) {
            c.s.accounts.put(acc, a);
            c.s.checkCodes.remove(acc);
        }
        if (!c.str("prokey").isEmpty()) c.s.table("invite").add(Call.obj("ufid", inviter(c), "phone", acc));
        return session(c, a);
    }

    private static String inviter(Call c) {
        for (JsonObject a : c.s.accounts.values()) if (Store.str(a, "invitecode").equals(c.str("prokey"))) return Store.str(a, "ufid");
        return "";
    }

    static JsonObject login(Call c) {
        JsonObject a = c.s.account(c.str("acc"));
        if ("3".equals(c.str("loginWay"))) return c.fail("MNWAS1030", "本机号码认证不可用，请使用验证码登录");
        if (a == null) return c.fail(UNKNOWN_ACCOUNT, "该账号未注册");
        if ("2".equals(c.str("loginWay"))) {
            String[] bad = c.s.verifyCheckCode(c.str("acc"), c.str("chk"));
            if (bad != null) return c.fail(bad[0], bad[1]);
            c.s.checkCodes.remove(c.str("acc"));
        } else if (!Store.str(a, "pwd").equals(c.str("pwd"))) {
            return c.fail("MNWAS1002", "账号或密码错误");
        }
        return session(c, a);
    }

    /** A fresh token for the account, answered in the shape of LoginResponse/RegisterResponse. */
    static JsonObject session(Call c, JsonObject a) {
        a.addProperty("apptoken", UUID.randomUUID().toString().replace("-", ""));
        a.addProperty("imtoken", UUID.randomUUID().toString().replace("-", ""));
        return Store.merge(c.ok(), Store.pick(a, "ufid", "acc", "apptoken", "imuserid", "imtoken", "phone", "name", "nkname", "icon", "invitecode"));
    }

    static JsonObject resetPassword(Call c) {
        JsonObject a = c.s.account(c.str("acc"));
        if (a == null) return c.fail(UNKNOWN_ACCOUNT, "该账号未注册");
        String[] bad = c.s.verifyCheckCode(c.str("acc"), c.str("chk"));
        if (bad != null) return c.fail(bad[0], bad[1]);
        c.s.checkCodes.remove(c.str("acc"));
        a.addProperty("pwd", hash(c.str("acc"), c.str("pwd")));
        return c.ok();
    }

    /** GetPersonalInfoResponse / QueryPersonalInfoResponse / CheckIsAppUserResponse of racc (or the caller). */
    static JsonObject profile(Call c) {
        String target = !c.str("racc").isEmpty() ? c.str("racc") : !c.str("imid").isEmpty() ? c.str("imid") : c.str("acc");
        JsonObject p = c.s.person(target);
        if (p == null) {
            for (JsonObject a : c.s.accounts.values()) if (Store.str(a, "imuserid").equals(target)) p = a;
        }
        if (p == null) return Store.merge(c.fail(UNKNOWN_ACCOUNT, "该号码未注册"), Call.obj("phone", target, "reg", "1", "isreg", "1", "isfriend", "1"));
        JsonObject o = Store.merge(c.ok(), Store.pick(p, "acc", "ufid", "name", "icon", "sex", "brith", "phone", "email", "addr", "agent", "isuesproxy"));
        o.addProperty("imid", Store.str(p, "imuserid"));
        o.addProperty("invite", Store.str(p, "invitecode"));
        o.addProperty("reg", "2");
        o.addProperty("isreg", "2");
        o.addProperty("isShowPhone", "2");
        JsonObject f = ContactOps.friend(c, Store.str(p, "ufid"));
        o.addProperty("isfriend", f != null ? "2" : "1");     // 1 陌生人（显示添加）/ 2 好友
        o.addProperty("fnick", f == null ? "" : Store.str(f, "fnick"));
        String ufid = Store.str(p, "ufid");                  // 在 groupid 群组里的群昵称
        List<JsonObject> gm = c.s.filter("groupmembers", m -> Store.str(m, "groupid").equals(c.str("groupid")) && Store.str(m, "ufid").equals(ufid));
        o.addProperty("gnick", gm.isEmpty() ? "" : Store.str(gm.get(0), "gnick"));
        JsonObject cert = c.s.find("cert", "ufid", Store.str(p, "ufid"));
        // 认证状态（应用的取值）：1 未认证，2 已认证，3 审核中；企业认证通过的账号是其机构的超管（depsignstate 5）
        o.addProperty("pacert", cert != null && cert.has("pacertstate") ? Store.str(cert, "pacertstate") : "1");
        o.addProperty("cocert", cert != null && cert.has("cocertstate") ? Store.str(cert, "cocertstate") : "1");
        o.addProperty("depsignstate", cert != null && "2".equals(Store.str(cert, "cocertstate")) ? "5" : "0");
        o.addProperty("isRmsWhite", "0");
        return o;
    }

    static JsonObject saveCert(Call c, String prefix) {
        if (c.me == null) return c.relogin();
        JsonObject cert = c.s.find("cert", "ufid", c.myUfid());
        if (cert == null) c.s.table("cert").add(cert = Call.obj("ufid", c.myUfid()));
        for (Map.Entry<String, com.google.gson.JsonElement> e : c.req.entrySet()) {
            if (e.getKey().startsWith(prefix)) cert.add(e.getKey(), e.getValue());
        }
        cert.addProperty(prefix + "certid", c.str("certid").isEmpty() ? c.s.newId("C") : c.str("certid"));
        cert.addProperty(prefix + "certstate", "3");          // 审核中
        if (prefix.equals("co")) {
            cert.addProperty("coeffectivetime", c.str("effectivetime"));
            cert.addProperty("coinvalidtime", c.str("invalidtime"));
            cert.addProperty("codvlptype", c.str("dvlptype"));
            cert.addProperty("effectivetime", c.str("effectivetime"));
            cert.addProperty("invalidtime", c.str("invalidtime"));
            cert.addProperty("dvlptype", c.str("dvlptype"));
            cert.addProperty("validstate", "2");              // 2 有效 / 1 已过期
            cert.addProperty("covalidstate", "2");
        }
        return c.ok();
    }

    static JsonObject certInfo(Call c) {
        if (c.me == null) return c.relogin();
        JsonObject cert = c.s.find("cert", "ufid", c.myUfid());
        return cert == null ? c.ok() : Store.merge(c.ok(), cert);
    }

    static JsonObject saveSign(Call c) {
        if (c.me == null) return c.relogin();
        JsonObject sig = c.byId("signs", "signid", "signid");
        if (sig == null) {
            sig = Call.obj("signid", c.s.newId("S"), "ufid", c.myUfid(), "createtime", Store.now(), "signType", "1", "defaultCorpSign", "0", "defaultPersonalSign", "0");
            c.s.table("signs").add(sig);
        }
        for (String f : new String[]{"chsign", "ensign", "nftyensign", "essfiles", "certfiles", "signfiles"}) if (c.req.has(f)) sig.add(f, c.req.get(f));
        sig.addProperty("auditstate", "1");                  // 待审核
        sig.addProperty("auditdesc", "");
        return c.ok();
    }
}
