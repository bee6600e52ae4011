/*
 * Holds the base status plus a status code, three gift counts and a share URL. All five are
 * Strings assigned only through setters.
 */
package com.drarano.noticeking.bean.response;

public class SignStatusResponse extends BaseResponse {

    /**
     "desc":"",
     ret:
     status:"2",
     gnum:"3",
     mingnum:"1",
     maxgnum:"33",
     shareurl:"http://share.example"
     * */

    private String status;
    /**
     * Although it is a count, it is stored as a String, so numeric use needs parsing, e.g.
     * Integer.parseInt("3") gives 3. A null or non-numeric value throws NumberFormatException.
     */
    private String giftnum;
    private String mingiftnum;
    private String maxgiftnum;
    private String shareurl;

    public SignStatusResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    /**
     * Returns a String code such as "2", so compare it with equals rather than ==.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(String giftnum) {
        this.giftnum = giftnum;
    }

    public String getMingiftnum() {
        return mingiftnum;
    }

    public void setMingiftnum(String mingiftnum) {
        this.mingiftnum = mingiftnum;
    }

    public String getMaxgiftnum() {
        return maxgiftnum;
    }

    public void setMaxgiftnum(String maxgiftnum) {
        this.maxgiftnum = maxgiftnum;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }
}
