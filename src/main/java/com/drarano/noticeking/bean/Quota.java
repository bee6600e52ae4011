/*
 * Holds one quota entry: quotatype, quotaflag, quotanum and num, all strings. Numeric values must
 * be parsed before any arithmetic. Every field may be null when never set, and the class itself
 * compares nothing.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

public class Quota implements Serializable {

    private String quotatype;
    private String quotaflag;
    private String quotanum;
    private String num;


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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
