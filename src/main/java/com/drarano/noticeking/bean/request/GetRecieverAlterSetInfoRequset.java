/*
 * A MessageBody subclass whose fields acc, sign, noticeId, phone and searchType are all
 * package-private and filled through setters after the implicit no-argument constructor.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetRecieverAlterSetInfoRequset extends MessageBody {

    String acc;
    String sign;
    String noticeId;
    String phone;
    String searchType;

    /**
     * Fixed values "1" and "2" named for ufid and phone search; setSearchType stores any string
     * and does not check it against them.
     */
    public static final String SEARCH_TYPE_BY_UFID = "1";
    public static final String SEARCH_TYPE_BY_PHONE= "2";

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

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
