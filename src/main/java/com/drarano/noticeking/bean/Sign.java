/*
 * Stores signtm as given; getSigntm returns it converted by DateUtil.getYYYYMMDDHHmmBySecond, not
 * the raw value.
 */
package com.drarano.noticeking.bean;

import com.drarano.noticeking.util.DateUtil;

public class Sign{


    

    private String signtm;

    public String getSigntm() {
        return DateUtil.getYYYYMMDDHHmmBySecond(signtm);
    }

    public void setSigntm(String signtm) {
        this.signtm = signtm;
    }
}
