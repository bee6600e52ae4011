/*
 * Holds success and failure counts as strings, set by the constructor, plus a third count,
 * sendednum, that is filled only through its setter.
 */
package com.drarano.noticeking.bean;

public class Send extends BaseBean {

    

    private String succnum;
    private String failnum;
    /**
     * The constructor does not set sendednum, so it stays null until setSendednum is called.
     */
    private String sendednum;



    public Send(String succnum, String failnum) {
        this.succnum = succnum;
        this.failnum = failnum;
    }

    public String getSuccnum() {
        return succnum;
    }

    public void setSuccnum(String succnum) {
        this.succnum = succnum;
    }

    public String getFailnum() {
        return failnum;
    }

    public void setFailnum(String failnum) {
        this.failnum = failnum;
    }

    public String getSendednum() {
        return sendednum;
    }

    public void setSendednum(String sendednum) {
        this.sendednum = sendednum;
    }

    /**
     * The output includes only succnum and failnum; sendednum does not appear.
     */
    @Override
    public String toString() {
        return "Send{" +
                "succnum='" + succnum + '\'' +
                ", failnum='" + failnum + '\'' +
                '}';
    }
}
