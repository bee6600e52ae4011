/*
 * Holds the server method names that the JavaInterfaceParams builders put under the "method" key.
 * Each value must match the server's method name exactly.
 */
package com.drarano.noticeking.bean;

public class MineMethod {


    /**
     * 获取充值赠送短信条数
     */
    public static final String GET_MESSAGE_LENGTH = "r_balance_List";

    /**
     * 获取充值账户参数
     */
    public static final String GET_PAY_PARAMS = "r_rchgbase_list";

    /**
     * 获取充值记录参数
     */
    public static final String GET_RCHGREC_LIST = "r_rchgrec_List";

    /**
     * 获取充值退款记录
     */
    public static final String GET_RCHGREC_REFUND_LIST = "backFeeList";

    /**
     * 获取支付参数
     */
    public static final String GET_PAYORDER_ID = "c_rchg_pay";

    /**
     * 重新支付
     */
    public static final String GET_RCHG_REPAY = "c_rchg_repay";

    /**
     * 赠送签到
     */
    public static final String GET_SIGN = "c_checkin_gift";

    /**
     * 转赠
     */
    public static final String GET_GIVE = "c_transfer_gift_m";
}
