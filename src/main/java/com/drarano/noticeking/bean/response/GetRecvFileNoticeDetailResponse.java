/*
 * Carries the detail of a received notice with attachments: sender and notice strings, a FileBean
 * list and a Comment list, on top of the BaseResponse fields. The constructor fills only part of
 * the fields, and setters supply the rest.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Comment;
import com.drarano.noticeking.bean.FileBean;

import java.util.List;

public class GetRecvFileNoticeDetailResponse extends BaseResponse {

    private String pufid;//发布者的ufid；
    private String title;//通知标题；
    private String content;//通知内容；
    private String pname;//发布者的名称；
    private String ptmtp;//发布时间；
    /**
     * Has no constructor parameter; it stays null until setPosterurl is called.
     */
    private String posterurl;
    private String icon;//发布者的头像url；
    private String pphone;//发布者加密后的手机号码；
    private List<FileBean> filelist;//通知附件；
    private List<Comment> commentlist;//评论列表；

    /**
     * Sets pufid, title, pname, ptmtp and both lists. content, posterurl, icon and pphone stay
     * null unless their setters are called afterwards, so readers of those getters must allow for
     * null.
     */
    public GetRecvFileNoticeDetailResponse(String ret, String desc, String seqid, String pufid, String title,
                                           String pname, String ptmtp, List<FileBean> filelist, List<Comment> commentlist) {
        // The BaseResponse fields are set before anything else, as Java requires.
        super(ret, desc, seqid);
        this.pufid = pufid;
        this.title = title;
        this.pname = pname;
        this.ptmtp = ptmtp;
        this.filelist = filelist;
        this.commentlist = commentlist;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPufid() {
        return pufid;
    }

    public void setPufid(String pufid) {
        this.pufid = pufid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPtmtp() {
        return ptmtp;
    }

    public void setPtmtp(String ptmtp) {
        this.ptmtp = ptmtp;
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

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPphone() {
        return pphone;
    }

    public void setPphone(String pphone) {
        this.pphone = pphone;
    }
}
