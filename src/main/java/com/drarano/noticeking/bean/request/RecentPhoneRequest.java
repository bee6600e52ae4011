/*
 * Sends a list of RecentMember entries with the caller's acc and sign.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

/**
 * Has only the implicit no-arg constructor, so all three fields start null.
 */
public class RecentPhoneRequest extends MessageBody {
    private String acc;
    private String sign;
    private List<RecentMember> phones;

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

    public List<RecentMember> getPhones() {
        return phones;
    }

    /**
     * Stores the list reference itself, so later changes to that list are seen through getPhones.
     */
    public void setPhones(List<RecentMember> phones) {
        this.phones = phones;
    }
}
