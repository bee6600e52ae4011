/*
 * Holds the same quota type, flag and number as Quota plus a certtype string, with no num field.
 * It implements Serializable, and every field is a plain string, null until set, with no checks or
 * parsing done here.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

public class QuotaAuth implements Serializable {

    private String certtype;
    private String quotatype;
    private String quotaflag;
    private String quotanum;
    public String getCerttype() {
        return certtype;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    public String getQuotatype() {
        return quotatype;
    }

    public void setQuotatype(String quotatype) {
        this.quotatype = quotatype;
    }

    public String getQuotaflag() {
        return quotaflag;
    }

    public void setQuotaflag(String quotaflag) {
        this.quotaflag = quotaflag;
    }

    public String getQuotanum() {
        return quotanum;
    }

    public void setQuotanum(String quotanum) {
        this.quotanum = quotanum;
    }

}
