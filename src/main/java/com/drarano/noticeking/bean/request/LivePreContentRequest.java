/*
 * Holds acc, sign, liveTitle and liveContent for checking or saving a live-stream preview, on top
 * of the MessageBody header seqid, tm and ufid. The one constructor fills every field, so there is
 * no way to build an instance with only some of them set.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 直播预告内容检查/保存
 */
public class LivePreContentRequest extends MessageBody {

    private String acc;
    private String sign;
    private String liveTitle;
    private String liveContent;

    /**
     * Order matters: acc, sign, then title, then content. All are Strings, so swapping the last
     * two still compiles but stores the title as content.
     */
    public LivePreContentRequest(String seqid, String tm, String ufid, String acc, String sign, String liveTitle, String liveContent) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.sign = sign;
        this.liveTitle = liveTitle;
        this.liveContent = liveContent;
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

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveContent() {
        return liveContent;
    }

    public void setLiveContent(String liveContent) {
        this.liveContent = liveContent;
    }
}
