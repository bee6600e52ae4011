/*
 * Parameters for a filtered, paged notice query: the caller's acc and sign, count and index,
 * synctype, notice type, an owner id and two flag strings with preset defaults. The nine-argument
 * constructor fills the first six of these. It leaves createUfId null, while isTimeLine and
 * isShowExpired keep their initial values.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryNoticeByParamRequest extends MessageBody {
    private String acc;
    private String sign;
    private String count;
    private String index;
    private String synctype;

    private String noticetp; // 通知单类型 /通知类型(1：会议通知；2:政务通知；3:系统消息 )
    private String createUfId ; //负责人id
    /**
     * Defaults to STATE_IS_TIME_LINE_NO, that is "1". The static field is initialized when the
     * class loads, before any instance exists, so declaring it further down does not leave this
     * null.
     */
    private String isTimeLine = STATE_IS_TIME_LINE_NO;
    String isShowExpired ="1";   //  1:查关联的   2：查延期的
    public QueryNoticeByParamRequest() {
    }
    /**
     * These two are static but not final, so reassigning one changes the default isTimeLine of
     * every request created afterwards.
     */
    public static String STATE_IS_TIME_LINE_NO = "1";
    public static String STATE_IS_TIME_LINE_YES = "2";

    /**
     * count and index arrive as Strings and are stored without any check; createUfId is not among
     * the parameters.
     */
    public QueryNoticeByParamRequest(String type, String tm, String seqid, String acc, String sign, String count, String index, String synctype, String noticetp) {
        super(type, tm, seqid);
        this.acc = acc;
        this.sign = sign;
        this.count = count;
        this.index = index;
        this.synctype = synctype;
        this.noticetp = noticetp;
    }

    public String getNoticetp() {
        return noticetp;
    }

    public void setNoticetp(String noticetp) {
        this.noticetp = noticetp;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSynctype() {
        return synctype;
    }

    public void setSynctype(String synctype) {
        this.synctype = synctype;
    }

    public String getIsTimeLine() {
        return isTimeLine;
    }

    public void setIsTimeLine(String isTimeLine) {
        this.isTimeLine = isTimeLine;
    }

    public String getCreateUfId() {
        return createUfId;
    }

    public void setCreateUfId(String createUfId) {
        this.createUfId = createUfId;
    }


    public String getIsShowExpired() {
        return isShowExpired;
    }

    public void setIsShowExpired(String isShowExpired) {
        this.isShowExpired = isShowExpired;
    }
}
