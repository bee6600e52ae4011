/*
 * Holds a file notice draft fetched from the server: its title, its text in ctmtp, attached files,
 * participants and the two notification settings, ntfyapp and ntfysms. The constructor sets
 * everything except content. The getters and setters then expose each field directly, and toString
 * gives a summary for logging.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.GroupMember;

import java.util.List;

public class SearchFileNoticeDraftResponse extends BaseResponse {

    /**
     "ret":"0", // 返回码，0为成功
     "desc":"", // 失败的描述信息
     "title": "紧急文件通知", // 文件标题
     "ctmtp": "紧急发送“紧急文件”，请速查看", //文件内容
     "filelist":[{"name": "文件1","url": "http://files.example/file_1.doc"}], // [{"name":"附件1",
     "url": "http://files.example/file_1.doc”},” url”:”http://files.example/file_2.doc”} ]
     "participants": [{“phone”:"151XXXX5012","ctmnm": "手机姓名",
     "apptype": "飞信用户名","nkname": "账号昵称","icon": "头像路径","general": 1或0
     "signnm": "签名","bdphone": "134****2323" }],
     "ntfyapp": "6-15 12:00", "ntfysms": "无"
     */

    private String title;
    /**
     * Neither the constructor nor toString touches this field, so it stays null until setContent
     * is called.
     */
    private String content;
    private String ctmtp;
    private List<FileBean> filelist;
    private List<GroupMember> participants;
    private String ntfyapp;
    private String ntfysms;


    /**
     * The two lists are stored as the same references the caller passed in. Later changes to those
     * lists through the caller show up here as well.
     */
    public SearchFileNoticeDraftResponse(String seqid, String ret, String desc, String title, String ctmtp, List<FileBean> filelist, List<GroupMember> participants, String ntfyapp, String ntfysms) {
        super(seqid, ret, desc);
        this.title = title;
        this.ctmtp = ctmtp;
        this.filelist = filelist;
        this.participants = participants;
        this.ntfyapp = ntfyapp;
        this.ntfysms = ntfysms;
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

    /**
     * Returns the stored list itself rather than a copy, so callers that modify it change this
     * response too.
     */
    public List<FileBean> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<FileBean> filelist) {
        this.filelist = filelist;
    }

    public List<GroupMember> getParticipants() {
        return participants;
    }

    public void setParticipants(List<GroupMember> participants) {
        this.participants = participants;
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

    @Override
    public String toString() {
        // Leaves out content and the base status fields. The lists print through their own
        // toString, so a null list appears as "null".
        return "SearchFileNoticeDraftResponse{" +
                "title='" + title + '\'' +
                ", ctmtp='" + ctmtp + '\'' +
                ", filelist=" + filelist +
                ", participants=" + participants +
                ", ntfyapp='" + ntfyapp + '\'' +
                ", ntfysms='" + ntfysms + '\'' +
                '}';
    }
}
