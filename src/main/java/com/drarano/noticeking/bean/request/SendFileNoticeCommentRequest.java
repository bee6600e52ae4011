/*
 * Wraps a comment posted on a file notice: noticeid picks the notice, content holds the comment
 * text, and acc and sign go alongside, on top of the MessageBody header. The constructor fills
 * every field at once.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 文件通知发表评论
 */
public class SendFileNoticeCommentRequest extends MessageBody {

    private String acc;
    private String noticeid;
    private String content;
    private String sign;

    /**
     * sign comes last here, after noticeid and content, while most constructors in these requests
     * take sign right after acc. All are Strings, so a swap still compiles.
     */
    public SendFileNoticeCommentRequest(String seqid, String tm, String ufid, String acc, String noticeid, String content, String sign) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.noticeid = noticeid;
        this.content = content;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
