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
 * account's balance was set; payment and gift orders are refused, so no order is ever paid.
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
                JsonArray tiers = new JsonArray();        // 价目档位：短信（pack_type 1，条）与视频（2，分钟）
                tiers.add(tier("1", "2", "100", "10.0", "10.0", "100", "0.1000"));
                tiers.add(tier("1", "2", "1000", "70.0", "100.0", "70", "0.0700"));
                tiers.add(tier("2", "3", "200", "10.0", "10.0", "100", "0.0500"));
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
            case "fin_onlineRchg.hts":                     // 下单、补付、查单、赠送：一律拒绝
            default:
                return Call.obj("resultCode", "-1", "errCode", "MNWES1005", "errInfo", "在线支付不可用", "effCount", "0", "bakCount", "0");
        }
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
