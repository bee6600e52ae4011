/*
 * Carries a request that adds members to a child department: the caller's acc and sign, the values
 * rootorgid, forgid and orgid, and a list of DeptMember entries. It is built through its only
 * constructor, which forwards seqid, tm and ext to MessageBody. returnDepMenUfId is not a
 * constructor argument and starts at "1".
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class AddChildDeptMemberRequest extends MessageBody {
    private String acc;
    private String rootorgid;
    private String forgid;
    private String orgid;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace the
     * list directly as well as through getAcclist and setAcclist.
     */
    List<DeptMember> acclist;
    private String sign;
    /**
     * Preset to "1" on every instance; setReturnDepMenUfId is the only way to change it, and
     * toString leaves it out.
     */
    private String returnDepMenUfId = "1";

    /**
     * Sign is the last argument, after acclist, while acc is the fourth; all String arguments
     * share a type, so swapped positions would still compile.
     */
    public AddChildDeptMemberRequest(String seqid, String tm, String ext, String acc, String rootorgid, String forgid, String orgid, List<DeptMember> acclist, String sign) {
        super(seqid, tm, ext);
        this.acc = acc;
        this.rootorgid = rootorgid;
        this.forgid = forgid;
        this.orgid = orgid;
        this.acclist = acclist;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getRootorgid() {
        return rootorgid;
    }

    public void setRootorgid(String rootorgid) {
        this.rootorgid = rootorgid;
    }

    public String getForgid() {
        return forgid;
    }

    public void setForgid(String forgid) {
        this.forgid = forgid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public List<DeptMember> getAcclist() {
        return acclist;
    }

    public void setAcclist(List<DeptMember> acclist) {
        this.acclist = acclist;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setReturnDepMenUfId(String returnDepMenUfId) {
        this.returnDepMenUfId = returnDepMenUfId;
    }

    @Override
    public String toString() {
        // Prints every request field except returnDepMenUfId, and none of the inherited seqid, tm
        // or ext.
        return "AddChildDeptMemberRequest{" +
                "acc='" + acc + '\'' +
                ", rootorgid='" + rootorgid + '\'' +
                ", forgid='" + forgid + '\'' +
                ", orgid='" + orgid + '\'' +
                ", acclist=" + acclist +
                ", sign='" + sign + '\'' +
                '}';
    }
}
