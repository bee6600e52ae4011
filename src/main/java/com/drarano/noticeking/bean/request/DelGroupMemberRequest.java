/*
 * Holds an account, a group ID, a list of Member entries and a signature, all set in one
 * constructor after version, command and sequence go to MessageBody. Setters can replace each
 * value afterward.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

/**
 * Uses com.drarano.noticeking.bean.Member, not the nested Member of DelDeptMemberRequest; the two
 * are separate types.
 */
public class DelGroupMemberRequest extends MessageBody {

    private String acc;
    private String groupid;
    /**
     * Kept by reference: the list given to the constructor or setter is the one the getter
     * returns, with no copy and no null check.
     */
    private List<Member> gmemlist;
    private String sign; //	数据签名

    public DelGroupMemberRequest(String version, String command, String sequence, String acc, String groupid, List<Member> gmemlist, String sign) {
        super(version, command, sequence);
        this.acc = acc;
        this.groupid = groupid;
        this.gmemlist = gmemlist;
        this.sign = sign;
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

    public List<Member> getGmemlist() {
        return gmemlist;
    }

    public void setGmemlist(List<Member> gmemlist) {
        this.gmemlist = gmemlist;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * gmemlist is printed through List.toString, so each entry's text depends on that Member
     * type's own toString.
     */
    @Override
    public String toString() {
        return "DelGroupMemberRequest{" +
                "acc='" + acc + '\'' +
                ", groupid='" + groupid + '\'' +
                ", gmemlist=" + gmemlist +
                ", sign='" + sign + '\'' +
                '}';
    }
}
