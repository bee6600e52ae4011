/*
 * Carries a request that adds members to a group: the caller's acc and sign, the target groupid
 * and a phlist of Member entries. Its single constructor forwards seqid, tm and ext to MessageBody
 * and stores the other four values as passed, without null or empty-list checks.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

/**
 * {
 * "seqid":"111",
 * "tm":"2011-10-10 12:35:45",
 * "acc":"xxx",
 * "groupid":"xxxx-xxx",
 * "phlist":["xxx","xxx"],
 * "sign":"xxx"
 * }
 */
public class AddGroupMemberRequest extends MessageBody {
    private String acc;
    private String groupid;
    /**
     * Typed as Member objects; the caller's list instance is kept, so changes made to it after
     * construction are seen here.
     */
    private List<Member> phlist;
    private String sign;

    public AddGroupMemberRequest(String seqid, String tm, String ext, String acc, String groupid, List<Member> phlist, String sign) {
        super(seqid, tm, ext);
        this.acc = acc;
        this.groupid = groupid;
        this.phlist = phlist;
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

    public List<Member> getPhlist() {
        return phlist;
    }

    public void setPhlist(List<Member> phlist) {
        this.phlist = phlist;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Shows acc, groupid, phlist and sign; the inherited seqid, tm and ext are not printed.
        return "AddGroupMemberRequest{" +
                "acc='" + acc + '\'' +
                ", groupid='" + groupid + '\'' +
                ", phlist=" + phlist +
                ", sign='" + sign + '\'' +
                '}';
    }
}
