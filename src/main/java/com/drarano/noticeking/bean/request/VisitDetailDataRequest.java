/*
 * Holds acc, sign, visitPhone, count and index strings in a MessageBody subclass that is set only
 * through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class VisitDetailDataRequest extends MessageBody {
    private String acc;
    private String sign;
    private String visitPhone;
    /**
     * count and index are kept as strings, so no numeric range or parse check happens here; a
     * value such as "abc" is stored as is.
     */
    private String count;
    private String index;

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

    public String getVisitPhone() {
        return visitPhone;
    }

    public void setVisitPhone(String visitPhone) {
        this.visitPhone = visitPhone;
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
