/*
 * Carries acc, sign and type for the invite and return-visit statistics query, and passes seqid,
 * tm and ufid on to MessageBody. All six values arrive through the constructor, and the setters
 * let a caller replace any of the three own fields afterwards.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 查询邀请与回访的统计数据
 */
public class InviteAVisitDataRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * type is stored as given, with no range check.
     */
    private String type;

    public InviteAVisitDataRequest(String seqid, String tm, String ufid, String acc, String sign, String type) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.sign = sign;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
