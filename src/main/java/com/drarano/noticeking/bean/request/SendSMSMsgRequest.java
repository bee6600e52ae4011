/*
 * Carries the data for a message send request: acc, sign, type, content and a list of receivers,
 * on top of the seqid, tm and token passed to MessageBody. Each receiver is a nested Receiver
 * holder with custid, ufid and phone. The constructor fills every field at once, and plain getters
 * and setters allow later changes.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class SendSMSMsgRequest extends MessageBody {
    private String acc;
    private String sign;
    private String type;
    private String content;
    /**
     * Holds the caller's list reference as given, with no copy, so edits to that list after
     * construction show up in the request; null is stored without any check.
     */
    private List<Receiver> recievers;

    public SendSMSMsgRequest(String seqid, String tm, String token, String acc, String sign, String type, String content, List<Receiver> recievers) {
        super(seqid, tm, token);
        this.acc = acc;
        this.sign = sign;
        this.type = type;
        this.content = content;
        this.recievers = recievers;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Receiver> getRecievers() {
        return recievers;
    }

    public void setRecievers(List<Receiver> recievers) {
        this.recievers = recievers;
    }

    /**
     * Static nested holder with only the implicit no-argument constructor, so custid, ufid and
     * phone all start null until their setters are called.
     */
    public static class Receiver {
        private String custid;//自定义ID
        private String ufid;//uid
        private String phone;//手机号

        public String getCustid() {
            return custid;
        }

        public void setCustid(String custid) {
            this.custid = custid;
        }

        public String getUfid() {
            return ufid;
        }

        public void setUfid(String ufid) {
            this.ufid = ufid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
