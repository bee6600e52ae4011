/*
 * Message body for a launch URL request. It carries the account and sign, the appType platform
 * value, the initPageId of the first page to open and the updateTime of the user's offline
 * version. The constructor passes msgid, bcode and serverVer up to MessageBody and sets the other
 * fields itself, leaving appType at its field default.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class LaunchUrlRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * 平台类型android(default)|ios
     */
    private String appType = "2";
    /**
     * 初始页ID：0000->应用发布后台；0001->通知_待签到
     * 2000->签到扫描；2001->签到待确认；2002->绑定失败列表
     * 2003->创建云签到；2004->feedback
     */
    private String initPageId;
    /**
     * 用户离线版本信息serverVer
     */
    private String updateTime;


    /**
     * appType is not a constructor argument; call setAppType after construction to send a value
     * other than "2".
     */
    public LaunchUrlRequest(String msgid, String bcode, String serverVer, String acc,
                            String sign, String updateTime, String initPageId) {
        super(msgid, bcode, serverVer);
        this.acc = acc;
        this.sign = sign;
        this.updateTime = updateTime;
        this.initPageId = initPageId;
    }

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


    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getInitPageId() {
        return initPageId;
    }

    public void setInitPageId(String initPageId) {
        this.initPageId = initPageId;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
