/*
 * Carries the values for a group-creation message: the caller's account, group ID and name,
 * signature, size limit, visibility flag, an initial member list and an optional creator nickname.
 * The single constructor sends version, command and sequence to MessageBody and stores the rest
 * unchanged. Setters can then replace any field.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class CreateGroupRequest extends MessageBody{
    private String acc;
    private String groupid;
    private String gname;
    private String sign; //	数据签名
    /**
     * Kept as a string, so no numeric range is enforced here; a value such as "200" is stored as
     * text.
     */
    private String maxsize;
    private String visible;//	群是否可见：0否，1是
    /**
     * Stored by reference: the constructor, setter and getter all hand over the same List object,
     * so changes made through one holder show up in the others.
     */
    private List<GroupMember> addmlist;
    private String creatnk;//群成员中创建群用户的昵称 非必传

    public CreateGroupRequest(String version,
                              String command, String sequence,
                              String acc, String groupid, String gname, String sign,
                              String maxsize, String visible, List<GroupMember> addmlist,
                              String creatnk) {
        super(version, command, sequence);
        this.acc = acc;
        this.groupid = groupid;
        this.gname = gname;
        this.sign = sign;
        this.maxsize = maxsize;
        this.visible = visible;
        this.addmlist = addmlist;
        this.creatnk = creatnk;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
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

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getMaxsize() {
        return maxsize;
    }

    public void setMaxsize(String maxsize) {
        this.maxsize = maxsize;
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

    public String getCreatnk() {
        return creatnk;
    }

    public void setCreatnk(String creatnk) {
        this.creatnk = creatnk;
    }

    /**
     * Builds a one-line summary of this class's eight fields only, leaving out version, command
     * and sequence from MessageBody. addmlist prints through List.toString, which calls each
     * GroupMember's toString.
     */
    @Override
    public String toString() {
        return "CreateGroupRequest{" +
                "acc='" + acc + '\'' +
                ", groupid='" + groupid + '\'' +
                ", gname='" + gname + '\'' +
                ", sign='" + sign + '\'' +
                ", maxsize='" + maxsize + '\'' +
                ", visible='" + visible + '\'' +
                ", addmlist=" + addmlist +
                ", creatnk='" + creatnk + '\'' +
                '}';
    }
}
