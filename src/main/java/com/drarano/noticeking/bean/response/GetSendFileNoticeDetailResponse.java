/*
 * Carries the sender's view of one notice with attachments: notice strings, app and SMS flags, a
 * recipient count, FileBean and Comment lists, and a Send state and a Read state object. The
 * constructor fills most fields; content and groupid arrive only through their setters. Every
 * accessor reads or writes its field directly, with no validation.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Comment;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.Read;
import com.drarano.noticeking.bean.Send;

import java.util.List;

public class GetSendFileNoticeDetailResponse extends BaseResponse {

    private String title;//通知标题；
    private String content;//通知内容;
    private String ctmtp;//通知创建时间；
    /**
     * Both flags are kept as the raw Strings "0" or "1"; nothing in this class checks or converts
     * them.
     */
    private String ntfyapp;//是否通知到APP应用声明，0为否，1为是；
    private String ntfysms;//是否通知到手机号，0为否，1为是；

    /**
     * Not a constructor parameter, so it is null until setGroupid is called.
     */
    private String groupid;//通知短信文本组ID
    private String number;//接收通知的人数；
    private List<FileBean> filelist;//通知附件；
    private List<Comment> commentlist;//评论列表；
    private Send sendstate;//发送状态；
    /**
     * The field name differs from the Read type it holds; getRendstate and setRendstate use the
     * same spelling.
     */
    private Read rendstate;//阅读状态；

    /**
     * content and groupid are not parameters; they stay null until set, and callers must handle
     * that.
     */
    public GetSendFileNoticeDetailResponse(String ret, String desc, String seqid, String title, String ctmtp, String ntfyapp,
                                           String ntfysms, String number, List<FileBean> filelist, List<Comment> commentlist,
                                           Send sendstate, Read rendstate) {
        // The common reply fields go to BaseResponse before the subclass fields are assigned.
        super(ret, desc, seqid);
        this.title = title;
        this.ctmtp = ctmtp;
        this.ntfyapp = ntfyapp;
        this.ntfysms = ntfysms;
        this.number = number;
        this.filelist = filelist;
        this.commentlist = commentlist;
        this.sendstate = sendstate;
        this.rendstate = rendstate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCtmtp() {
        return ctmtp;
    }

    public void setCtmtp(String ctmtp) {
        this.ctmtp = ctmtp;
    }

    public String getNtfyapp() {
        return ntfyapp;
    }

    public void setNtfyapp(String ntfyapp) {
        this.ntfyapp = ntfyapp;
    }

    public String getNtfysms() {
        return ntfysms;
    }

    public void setNtfysms(String ntfysms) {
        this.ntfysms = ntfysms;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<FileBean> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<FileBean> filelist) {
        this.filelist = filelist;
    }

    public List<Comment> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<Comment> commentlist) {
        this.commentlist = commentlist;
    }

    public Send getSendstate() {
        return sendstate;
    }

    public void setSendstate(Send sendstate) {
        this.sendstate = sendstate;
    }

    public Read getRendstate() {
        return rendstate;
    }

    public void setRendstate(Read rendstate) {
        this.rendstate = rendstate;
    }
    public String getGroupid() {
        return this.groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    /**
     * Lists title through rendstate; content, groupid and the BaseResponse fields do not appear,
     * and nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return "GetSendFileNoticeDetailResponse{" +
                "title='" + title + '\'' +
                ", ctmtp='" + ctmtp + '\'' +
                ", ntfyapp='" + ntfyapp + '\'' +
                ", ntfysms='" + ntfysms + '\'' +
                ", number='" + number + '\'' +
                ", filelist=" + filelist +
                ", commentlist=" + commentlist +
                ", sendstate=" + sendstate +
                ", rendstate=" + rendstate +
                '}';
    }
}
