package com.drarano.noticeking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the app's back end (part of stubs/server): the recharge server under RECHARGE_URL
 * (form posts to fin_*.hts / opr_*.hts answering bean.charge.HttpResponse: resultCode, errInfo
 * and the bean's lists). Balances answer unpaid (notice packs, live minutes 0) unless the
 * account's balance was set; payment and gift orders are refused, so no order is ever paid.
 */
class Recharge {

    static JsonObject answer(Store s, String name, Map<String, Object> p) {
        JsonObject a = s.accountByUfid(String.valueOf(p.containsKey("ufId") ? p.get("ufId") : p.getOrDefault("ufid", "")));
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
                return Call.obj("resultCode", "0", "errCode", "0", "errInfo", "", "tzBalanceVoList", balance, "tzIntPriceList", prices, "tzRchgCfgVoList", new JsonArray());
            }
            case "fin_RchgRec.hts":                        // 没有支付成功的订单
                return Call.obj("resultCode", "0", "errCode", "0", "errInfo", "", "tzRchgrecVoList", new JsonArray());
            case "opr_paramCfg.hts":
                return Call.obj("resultCode", "0", "errCode", "0", "errInfo", "", "resultData", Call.obj("SHARE_INVITE_CONTENT", "", "SHARE_INVITE_TOPIC", ""));
            case "fin_onlineRchg.hts":                     // 下单、补付、查单、赠送：一律拒绝
            default:
                return Call.obj("resultCode", "-1", "errCode", "MNWES1005", "errInfo", "在线支付不可用", "effCount", "0", "bakCount", "0");
        }
    }

    private static String num(JsonObject a, String k) {
        return Store.str(a, k).isEmpty() ? "0" : Store.str(a, k);
    }
}
