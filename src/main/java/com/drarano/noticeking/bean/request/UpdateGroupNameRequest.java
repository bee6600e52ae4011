/*
 * Carries a group update: acc, groupid, gname, a list of GroupMember entries in addmlist, sign and
 * visible, on top of the MessageBody values. The constructor sets all six, and getters and setters
 * allow later edits.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class UpdateGroupNameRequest extends MessageBody {
    private String acc;
    private String groupid;
    private String gname;
    /**
     * The list is held by reference with no copy, so changes the caller makes after construction
     * are seen here; null is stored as given.
     */
    private List<GroupMember> addmlist;
    private String sign;
    private String visible;

    public UpdateGroupNameRequest(String seqid, String tm, String token, String acc, String groupid, String gname, List<GroupMember> addmlist, String sign, String visible) {
        super(seqid, tm, token);
        this.acc = acc;
        this.groupid = groupid;
        this.gname = gname;
        this.addmlist = addmlist;
        this.sign = sign;
        this.visible = visible;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<GroupMember> getAddmlist() {
        return addmlist;
    }

    public void setAddmlist(List<GroupMember> addmlist) {
        this.addmlist = addmlist;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    /**
     * addmlist is printed with the list's own toString, which calls toString on each GroupMember;
     * a null list prints as null.
     */
    @Override
    public String toString() {
        return "UpdateGroupNameRequest{" +
                "acc='" + acc + '\'' +
                ", groupid='" + groupid + '\'' +
                ", gname='" + gname + '\'' +
                ", addmlist=" + addmlist +
                ", sign='" + sign + '\'' +
                ", visible='" + visible + '\'' +
                '}';
    }
}
