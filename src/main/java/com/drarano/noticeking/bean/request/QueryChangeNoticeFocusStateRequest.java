/*
 * Message body that changes the focus state of a list of notices for one account. attentionState
 * takes STATE_ATTENTION_ADD_FOCUS or STATE_ATTENTION_CANCEL_FUCUS, noticeIdList holds NoticeIdBean
 * entries, and sourceType tells which view the notices came from. The constructor sets the header,
 * acc, sign and the state; the list and source type are set afterwards.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;
import com.drarano.noticeking.bean.response.NoticeIdBean;

import java.util.ArrayList;

public class QueryChangeNoticeFocusStateRequest extends MessageBody {
    public static String STATE_ATTENTION_ADD_FOCUS ="2";
    public static String STATE_ATTENTION_CANCEL_FUCUS ="1";
    private String acc;
    /** 用户权限校验码 */
    private String sign;

    /**
     * 关注的通知ID数组
     */
    ArrayList<NoticeIdBean> noticeIdList;

    /**
     * 关注状态 1：取消关注 2：关注
     */
    String attentionState;


    /**
     * 通知来源 1 通知动态 2 我的日程 3 历史日程
     */
    String sourceType;


    /**
     * The state argument is stored as attentionState. For example, passing
     * STATE_ATTENTION_ADD_FOCUS stores "2", and passing STATE_ATTENTION_CANCEL_FUCUS stores "1".
     */
    public QueryChangeNoticeFocusStateRequest(String msgid, String bcode, String serverVer, String acc, String sign,
                                              String state) {
        super(msgid, bcode, serverVer);
        this.acc = acc;
        this.sign = sign;
        this.attentionState = state;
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

    public ArrayList<NoticeIdBean> getNoticeIdList() {
        return noticeIdList;
    }

    public void setNoticeIdList(ArrayList<NoticeIdBean> noticeIdList) {
        this.noticeIdList = noticeIdList;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
