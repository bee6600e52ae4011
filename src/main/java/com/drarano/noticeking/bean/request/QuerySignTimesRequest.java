/*
 * Bundles the caller's acc and sign with a noticeid, a phone number and the paging strings count
 * and index, on top of MessageBody's type, tm and seqid.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QuerySignTimesRequest extends MessageBody {

    private String acc;
    private String sign;
    private String noticeid;
    private String phone;
    /**
     * count and index are kept as text; any numeric meaning is up to whoever builds and reads the
     * request.
     */
    private String count;
    private String index;

    /**
     * The only constructor takes the values in the order acc, sign, noticeid, phone, count, index,
     * after the three MessageBody ones. All are Strings, so swapped arguments compile without
     * error.
     */
    public QuerySignTimesRequest(String type, String tm, String seqid,
                                 String acc, String sign, String noticeid, String phone, String count, String index) {
        super(type, tm, seqid);
        this.acc = acc;
        this.sign = sign;
        this.noticeid = noticeid;
        this.phone = phone;
        this.count = count;
        this.index = index;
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

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
}
