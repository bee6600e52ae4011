package com.drarano.noticeking.server;

import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.MA;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the app's back end (part of stubs/server): the recharge server under RECHARGE_URL
 * (form posts to fin_*.hts / opr_*.hts answering bean.charge.HttpResponse: resultCode, errInfo
 * and the bean's lists). Recharge records are the account's rows of the "rchgrec" table (payufid),
 * none of them paid. Balances answer unpaid (notice packs, live minutes 0) unless the
 * account's balance was set, a sign-in gift added to it or a give moved it; payment orders are
 * refused, so no order is ever paid. The price tiers come from the data file templates.txt.
 */
class Recharge {

    static JsonObject answer(Store s, String name, Map<String, Object> p) {
        String ufid = String.valueOf(p.containsKey("ufId") ? p.get("ufId") : p.getOrDefault("ufid", ""));
        JsonObject a = s.accountByUfid(ufid) != null ? s.accountByUfid(ufid) : s.accountByUfid(plainUfid(ufid));   // 签到赠送等送来 CommonUtil.getEncryptUfid 的形式
        if (a == null || !Store.str(a, "apptoken").equals(String.valueOf(p.getOrDefault("token", Store.str(a, "apptoken"))))) {
            return Call.obj("resultCode", "-1", "errCode", "MNW9010", "errInfo", "登录已失效，请重新登录");
        }
        switch (name) {
            case "fin_m_balance.hts":
            case "fin_m_RchgBaseInfo.hts": {
                JsonArray balance = new JsonArray();
                balance.add(Call.obj("noticePackNum", num(a, "noticePackNum"), "noticePackDut", num(a, "noticePackDut")));
                JsonArray prices = new JsonArray();       // 单价未配置：应用按默认值显示
                for (int i = 0; i < 3; i++) prices.add(Call.obj("convertNum", ""));
                JsonArray tiers = new JsonArray();        // 价目档位（数据文件）：通知（pack_type 1，条）与直播（2，分钟）各六档
                for (String[] t : TemplateOps.rows("tier")) tiers.add(tier(t[1], t[2], t[3], t[4], t[5], t[6], t[7]));
                return Call.obj("resultCode", "0", "errCode", "0", "errInfo", "", "tzBalanceVoList", balance, "tzIntPriceList", prices, "tzRchgCfgVoList", tiers);
            }
            case "fin_RchgRec.hts": {                      // 该账号的订单（没有支付成功的），无退款
                if ("backFeeList".equals(p.get("method"))) return Call.obj("resultCode", "0", "errCode", "0", "errInfo", "", "backFeeList", new JsonArray());
                java.util.List<JsonObject> mine = s.filter("rchgrec", o -> Store.str(a, "ufid").equals(Store.str(o, "payufid")));
                int size = Call.toInt(String.valueOf(p.getOrDefault("pageSize", "10")), 10), from = (Call.toInt(String.valueOf(p.getOrDefault("pageIndex", "1")), 1) - 1) * size;
                return Call.obj("resultCode", "0", "errCode", "0", "errInfo", "", "tzRchgrecVoList", mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())));
            }
            case "opr_paramCfg.hts":
                return Call.obj("resultCode", "0", "errCode", "0", "errInfo", "", "resultData", Call.obj("SHARE_INVITE_CONTENT", "", "SHARE_INVITE_TOPIC", ""));
            case "fin_onlineRchg.hts":                     // 签到有礼与赠送不是支付，照办；下单、补付、查单一律拒绝
                if ("c_checkin_gift".equals(p.get("method"))) return signIn(a, p);
                if ("c_transfer_gift_m".equals(p.get("method"))) return give(s, a, p);
            default:
                return Call.obj("resultCode", "-1", "errCode", "MNWES1005", "errInfo", "在线支付不可用", "effCount", "0", "bakCount", "0");
        }
    }

    /** 签到：每天一次，把送的条数（giftnum）记入通知余额。 */
    private static JsonObject signIn(JsonObject a, Map<String, Object> p) {
        String today = java.time.LocalDate.now().toString();
        if (today.equals(Store.str(a, "signday"))) return Call.obj("resultCode", "-1", "errCode", "MNWES1006", "errInfo", "今天已签到");
        a.addProperty("signday", today);
        a.addProperty("noticePackNum", String.valueOf(Call.toInt(num(a, "noticePackNum"), 0) + Call.toInt(String.valueOf(p.get("giftnum")), 0)));
        return Call.obj("resultCode", "0", "errCode", "0", "errInfo", "");
    }

    /** 赠送：每个接收人得 inRchgNum（rchgUnit 2 通知条数 / 3 直播分钟），从赠送人的余额扣；余额不够则拒绝。未注册的号码送不到，列在 data 里。 */
    private static JsonObject give(Store s, JsonObject a, Map<String, Object> p) {
        String field = "3".equals(p.get("rchgUnit")) ? "noticePackDut" : "noticePackNum";
        int each = Call.toInt(String.valueOf(p.get("inRchgNum")), 0);
        JsonObject to = new JsonObject();
        NoticeOps.addReceivers(new Call(s, "give", Call.obj("ufid", Store.str(a, "ufid"))), to,
                com.google.gson.JsonParser.parseString(String.valueOf(p.getOrDefault("rchgToObjIdClumpByApp", "[]"))).getAsJsonArray());
        java.util.List<JsonObject> got = new java.util.ArrayList<>();
        JsonArray failed = new JsonArray();
        for (JsonObject r : NoticeOps.receivers(to)) {
            JsonObject b = s.person(Store.str(r, "phone"));
            if (b == null) failed.add(Store.str(r, "phone"));
            else got.add(b);
        }
        if (each <= 0 || each * got.size() > Call.toInt(num(a, field), 0)) return Call.obj("resultCode", "-1", "errCode", "MNWES1007", "errInfo", "余额不足");
        for (JsonObject b : got) {
            b.addProperty(field, String.valueOf(Call.toInt(num(b, field), 0) + each));
            a.addProperty(field, String.valueOf(Call.toInt(num(a, field), 0) - each));
        }
        return Call.obj("resultCode", "0", "errCode", "0", "errInfo", "", "effCount", got.size(), "bakCount", failed.size(), "data", failed.toString());
    }

    private static JsonObject tier(String pack, String unit, String num, String money, String listPrice, String discount, String price) {
        return Call.obj("pack_type", pack, "rchg_unit", unit, "get_menber", num, "money", money, "rchg_money", listPrice,
                "discount", discount, "convert_price", price, "match_type", "1", "cfg_state", "1");
    }

    /** The ufid in the form CommonUtil.getEncryptUfid sends it: hex(JiaJie.encrypt(ufid, MD5(key))). */
    private static String plainUfid(String hex) {
        try {
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            return new String(JiaJie.decrypt(b, MA.getMD5("YOUR_UFID_KEY")), java.nio.charset.StandardCharsets.UTF_8).trim();
        } catch (Throwable e) {
            return "";
        }
    }

    private static String num(JsonObject a, String k) {
        return Store.str(a, k).isEmpty() ? "0" : Store.str(a, k);
    }
}
