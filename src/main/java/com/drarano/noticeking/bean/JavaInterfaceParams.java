/*
 * Builds the key/value maps sent as request parameters to the server, one static factory per call.
 * Many builders start from getParams or getParamsUFID, which fill method, token, langtype and the
 * logged-in user's id from LoginResponseUtil, then add keys for their endpoint; the two bases
 * differ only in spelling the id key "ufid" or "ufId". Each call returns a new HashMap, so callers
 * may add or overwrite entries without touching other requests. Values are mostly strings, but the
 * upload maps hold a File and getSetJoineRequest an Integer, hence the Object value type.
 */
package com.drarano.noticeking.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class JavaInterfaceParams {

    /**
     * 常用参数获取
     *
     * @param token
     * @param ufId
     */
    public static HashMap<String, Object> getGitParams(String token, String ufId) {
        // Unlike the other builders, token and ufId come from the arguments rather than the stored
        // login; method is fixed to c_reg_gift and orderSrc to "2".
        HashMap<String, Object> params = new HashMap<>();
        params.put("ufId", ufId);
        params.put("token", token);
        params.put("langtype", App.LANGUAGE_TYPE);
        params.put("method", "c_reg_gift");
        params.put("orderSrc", "2");
        return params;
    }

    public static HashMap<String, Object> getParams(String method) {
        HashMap<String, Object> params = new HashMap<>();
        // The key is spelled "ufid" here; getParamsUFID is identical except for the "ufId" key, so
        // pick the base whose spelling the target method expects. The login response is fetched
        // again for each field.
        params.put("ufid", LoginResponseUtil.getLoginResonse().getUfid());
        params.put("token", LoginResponseUtil.getLoginResonse().getApptoken());
        params.put("langtype", App.LANGUAGE_TYPE);
        params.put("method", method);
        return params;
    }

    public static HashMap<String, Object> getParamsUFID(String method) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ufId", LoginResponseUtil.getLoginResonse().getUfid());
        params.put("token", LoginResponseUtil.getLoginResonse().getApptoken());
        params.put("langtype", App.LANGUAGE_TYPE);
        params.put("method", method);
        return params;
    }

    /**
     * 获取消费记录参数
     */
    public static HashMap<String, Object> getParamsConSume() {
        // Uses the same server method as getParamsRechargeRecord but sends no paging keys; the
        // filter keys are present with empty values.
        HashMap<String, Object> params = getParams(MineMethod.GET_RCHGREC_LIST);
        params.put("mworderid", "");
        params.put("paytyep", "");
        params.put("beginTime", "");
        params.put("endTime", "");
        return params;
    }

    public static HashMap<String, Object> getParamsRechargeRecord(int pageIndex) {
        HashMap<String, Object> params = getParams(MineMethod.GET_RCHGREC_LIST);
        params.put("mworderid", "");
        params.put("paytyep", "");
        params.put("beginTime", "");
        params.put("endTime", "");
        // Paging values are sent as strings, and the page size is fixed at 10 items.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "10");
        return params;
    }

    /**
     * 充值退款参数
     */
    public static HashMap<String, Object> getParamsRechargeRefundRecord(int pageIndex) {
        HashMap<String, Object> params = getParams(MineMethod.GET_RCHGREC_REFUND_LIST);
        params.put("back_type", "");
        params.put("back_time_begin", "");
        params.put("back_time_end", "");
        params.put("create_time_start", "");
        params.put("create_time_end", "");
        // This endpoint takes lowercase "pageindex" and "pagesize", unlike the camel-case keys in
        // getParamsRechargeRecord; key spelling must match exactly.
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", "10");
        return params;
    }

    /**
     * 获取充值账户参数
     */
    public static HashMap<String, Object> getParamsRechargeData(String nationType) {
        // The literal equals MineMethod.GET_PAY_PARAMS.
        HashMap<String, Object> params = getParams("r_rchgbase_list");
        params.put("nationtype", nationType);
        return params;
    }

    /**
     * 支付
     *
     * @param rchgMoney
     * @param discount
     * @param price
     * @param rchgUnit
     * @param inRchgNum
     * @param payType
     * @param nationType
     */
    public static HashMap<String, Object> getParamsPay(String rchgMoney, String discount, String price, String rchgUnit,
                                                       String inRchgNum, String payType, String nationType) {
        // Built on the "ufId" base; the amounts arrive already formatted as strings and are
        // forwarded unchanged.
        HashMap<String, Object> params = getParamsUFID(MineMethod.GET_PAYORDER_ID);
        params.put("rchgMoney", rchgMoney);
        params.put("discount", discount);
        params.put("price", price);
        params.put("rchgUnit", rchgUnit);
        params.put("inRchgNum", inRchgNum);
        params.put("payType", payType);
        params.put("orderSrc", "2");
        params.put("rchgObj", "1");
        // The recharge target id is the logged-in user's own ufid, read again from the login
        // response.
        params.put("rchgToObjid", LoginResponseUtil.getLoginResonse().getUfid());
        params.put("nationtype", nationType);
        return params;
    }

    /**
     * 重新支付
     *
     * @param orderId
     * @param rchgMoney
     * @param payType
     */
    public static HashMap<String, Object> getParamsRepay(String orderId, String rchgMoney, String payType) {
        HashMap<String, Object> params = getParamsUFID(MineMethod.GET_RCHG_REPAY);
        // The order id goes under mwOrderId here, while getParamsPayStatus sends it under
        // enMwOrderId.
        params.put("mwOrderId", orderId);
        params.put("rchgMoney", rchgMoney);
        params.put("payType", payType);
        params.put("orderSrc", "2");
        return params;
    }

    /**
     * 查询支付状态
     *
     * @param orderId
     */
    public static HashMap<String, Object> getParamsPayStatus(String orderId) {
        HashMap<String, Object> params = getParamsUFID("r_payState");
        params.put("enMwOrderId", orderId);
        return params;
    }

    /**
     * 赠送签到
     *
     * @param giftNum
     */
    public static HashMap<String, Object> getParamsSign(String giftNum) {
        HashMap<String, Object> params = getParams(MineMethod.GET_SIGN);
        // Replaces the plain ufid set by getParams with the value from CommonUtil.getEncryptUfid,
        // because HashMap.put overwrites the entry already stored under the same key.
        params.put("ufid", CommonUtil.getEncryptUfid(LoginResponseUtil.getLoginResonse().getUfid()));
        params.put("giftrule", "1");
        params.put("orderSrc", "2");
        params.put("giftnum", giftNum);
        return params;
    }

    /**
     * 好友邀请
     */
    public static HashMap<String, Object> getParamsWorkCenter() {

        // Asks for two config items in one call, passed as a single comma-separated string.
        HashMap<String, Object> params = getParamsUFID("r_paramCfgList");
        params.put("paramitem", "SHARE_INVITE_TOPIC,SHARE_INVITE_CONTENT");
        return params;
    }

    /**
     * 上传照片通用参数
     *
     * @param method
     * @param url
     */
    public static HashMap<String, Object> uploadFile(String method, String url) {
        // Upload maps carry no token and use the key "ufid"; uploadExcelFile differs by adding
        // token and spelling the key "ufId".
        HashMap<String, Object> params = new HashMap<>();
        params.put("ufid", LoginResponseUtil.getLoginResonse().getUfid());
        params.put("acc", LoginResponseUtil.getLoginResonse().getAcc());
        params.put("langtype", App.LANGUAGE_TYPE);
        params.put("method", method);
        // The path is wrapped in a File without checking that it exists; new File throws
        // NullPointerException when url is null.
        params.put("fname", new File(url));
        return params;
    }

    public static HashMap<String, Object> uploadExcelFile(String method, String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ufId", LoginResponseUtil.getLoginResonse().getUfid());
        params.put("acc", LoginResponseUtil.getLoginResonse().getAcc());
        params.put("token", LoginResponseUtil.getLoginResonse().getApptoken());
        params.put("langtype", App.LANGUAGE_TYPE);
        params.put("method", method);
        params.put("fname", new File(url));
        return params;
    }

    /**
     * 直播余额参数
     *
     * @param liveLactId
     * @param liveStatus
     * @param dedFeeCount
     */
    public static HashMap<String, Object> checkLiveBalance(String liveLactId, int liveStatus, int dedFeeCount) {
        // Carries no method, token or user id, only fields of the live session; both int arguments
        // are converted to strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("liveID", liveLactId);
        params.put("liveStatus", String.valueOf(liveStatus));
        // The timestamp is taken when the map is built, in epoch milliseconds, so a map kept and
        // reused later sends that earlier time.
        params.put("nowTime", String.valueOf(System.currentTimeMillis()));
        params.put("dataSrc", "1");
        params.put("dedFeeCount", String.valueOf(dedFeeCount));
        params.put("langtype", App.LANGUAGE_TYPE);
        return params;
    }

    public static HashMap<String, Object> refreshSign(String noticeId, String subTitle) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "u_subtitle");
        params.put("noticeid", noticeId);
        params.put("os", "android");
        String message = null;
        try {
            // The subtitle is URL-encoded as UTF-8 before it goes into the map; if encoding
            // throws, the exception is printed and subtitle stays null.
            message = URLEncoder.encode(subTitle, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("subtitle", message);
        params.put("langtype", App.LANGUAGE_TYPE);
        return params;
    }

    /**
     * 敏感词请求
     *
     * @param editText
     */
    public static HashMap<String, Object> getSensitiveRequest(String editText) {
        //组装上报参数
        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        // The login response is read once into a local and reused for both the id and the token.
        String ufId = loginResonse.getUfid();
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "c_antispam_filter");
        // The id passes through CommonUtil.getEncryptUfid, as in getParamsSign.
        params.put("ufid", CommonUtil.getEncryptUfid(ufId));
        try {
            params.put("contnet", editText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("dataSrc", "2");
        params.put("token", loginResonse.getApptoken());
        params.put("langtype", App.LANGUAGE_TYPE);
        return params;
    }

    /**
     * 参加
     * 不参加
     */
    public static HashMap<String, Object> getSetJoineRequest(boolean isJoine, String noticeId, String h5Url, String h5Type,String reason) throws UnsupportedEncodingException {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "u_h5Nt_actMeeting");
        params.put("noticeid", noticeId);

        // A null or empty reason is replaced by a localized default, the attend string when
        // joining and the optout string otherwise; status is "2" when isJoine is true and "1" when
        // it is false.
        if (isJoine) {//参会
            if(TextUtils.isEmpty(reason)){
                reason = App.getContext().getString(R.string.attend);
            }
            params.put("status", "2");
        } else {//不参会
            if(TextUtils.isEmpty(reason)){
                reason = App.getContext().getString(R.string.optout);
            }
            params.put("status", "1");
        }
        // The reason is URL-encoded as UTF-8; here the checked exception is declared to the caller
        // rather than caught, unlike refreshSign.
        params.put("reason", URLEncoder.encode(reason,"UTF-8"));
        params.put("h5code", getH5Code(h5Url));
        params.put("h5type", h5Type);
        // langtype is put as the Integer 1 here, not App.LANGUAGE_TYPE.
        params.put("langtype", 1);
        return params;
    }

    /**
     * Returns the text after the last "/": "a/b/c123" gives "c123" and a URL ending in "/" gives
     * "". A string with no slash comes back whole, because lastIndexOf returns -1 and substring(0)
     * keeps everything. Null or empty input gives "".
     */
    private static String getH5Code(String h5Url) {
        if (TextUtils.isEmpty(h5Url)) {
            return "";
        } else {
            int index = h5Url.lastIndexOf("/");
            return h5Url.substring(index + 1);
        }
    }

    public static HashMap<String, Object> getParamsGive(String toAcc, String giveUnit, String giveDetailNum, String validTime, List<SenderMember> receiverList) {
        HashMap<String, Object> params = getParamsUFID(MineMethod.GET_GIVE);
        // Adds acc on top of the "ufId" base.
        params.put("acc", LoginResponseUtil.getLoginResonse().getAcc());
        params.put("accType", toAcc);
        params.put("orderSrc", "2");
        params.put("rchgUnit", giveUnit);
        params.put("inRchgNum", giveDetailNum);
        // The validTime argument is sent under the key totalinRchgNum.
        params.put("totalinRchgNum", validTime);
        Gson gson = new Gson();
        // The receiver list is serialized with Gson into one JSON string, so the members' fields
        // reach the server as JSON inside a single parameter.
        params.put("rchgToObjIdClumpByApp", gson.toJson(receiverList));

        return params;
    }
}
