/*
 * Holds an account, a signature and a list of UplinkMsgIdBean entries. The constructor sets only
 * the first two, after passing version, command and sequence to MessageBody.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;
import com.drarano.noticeking.bean.response.UplinkMsgIdBean;

import java.util.ArrayList;

public class DeleteUplinkMessageRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * Null until setMsgIdList is called, since the constructor does not take it.
     */
    private ArrayList<UplinkMsgIdBean> msgIdList;

    public DeleteUplinkMessageRequest(String version, String command, String sequence,
                                      String acc, String sign) {
        super(version, command, sequence);
        this.acc = acc;
        this.sign = sign;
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

    public ArrayList<UplinkMsgIdBean> getMsgIdList() {
        return msgIdList;
    }

    /**
     * Stores the given ArrayList itself, so later changes to it show up in this request.
     */
    public void setMsgIdList(ArrayList<UplinkMsgIdBean> msgIdList) {
        this.msgIdList = msgIdList;
    }
}
