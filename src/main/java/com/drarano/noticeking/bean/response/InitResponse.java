/*
 * A standalone holder for ret, desc and seqid with public fields and no parent class; callers read
 * and write the fields directly.
 */
package com.drarano.noticeking.bean.response;

public class InitResponse {
    public String ret;
    public String desc;
    public String seqid;
}
