/*
 * Describes an app update check: a download URL and a backup URL, an update flag, the version and
 * two descriptions, plus an int fromWhere. No constructor is declared, so BaseResponse's
 * no-argument constructor runs and every field starts null or 0.
 */
package com.drarano.noticeking.bean.response;

public class UpdateAppResponse extends BaseResponse {

    /**
     * Appears in none of the server sample fields. It defaults to 0 and only setFromWhere changes
     * it.
     */
    private int fromWhere;

    /**
     * Holds the download address. urlbak, just below it, holds the backup address.
     */
    private String url;
    private String urlbak;
    private String upd;
    private String appver;
    private String verdesc;
    private String updesc;

    public String getUrlbak() {
        return urlbak;
    }

    public void setUrlbak(String urlbak) {
        this.urlbak = urlbak;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpd() {
        return upd;
    }

    public void setUpd(String upd) {
        this.upd = upd;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getVerdesc() {
        return verdesc;
    }

    public void setVerdesc(String verdesc) {
        this.verdesc = verdesc;
    }

    public String getUpdesc() {
        return updesc;
    }

    public void setUpdesc(String updesc) {
        this.updesc = updesc;
    }
}
