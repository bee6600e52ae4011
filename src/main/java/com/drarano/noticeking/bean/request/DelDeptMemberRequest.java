/*
 * Holds an account, three unit IDs (rootorgid, forgid, orgid), a list of nested Member entries and
 * a signature. The constructor passes version, command and sequence to MessageBody. The nested
 * Member type pairs acc with ufid for each listed account, and toString reports every field of
 * this class.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

import java.io.Serializable;
import java.util.List;

public class DelDeptMemberRequest extends MessageBody {

    private String acc;
    private String rootorgid;
    private String forgid;
    private String orgid;
    /**
     * Has no access modifier, so other classes in this package can read or replace it directly
     * without going through setAcclist.
     */
    List<Member> acclist;
    private String sign; //	数据签名

    /**
     * The parameters come in a fixed order, and rootorgid, forgid and orgid are all strings, so
     * mixing them up still compiles.
     */
    public DelDeptMemberRequest(String version, String command, String sequence, String acc, String rootorgid, String forgid, String orgid, List<Member> acclist, String sign) {
        super(version, command, sequence);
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

    public List<Member> getAcclist() {
        return acclist;
    }

    public void setAcclist(List<Member> acclist) {
        this.acclist = acclist;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The nested Member does not override toString, so each acclist entry appears as its class
     * name and hash code rather than its acc and ufid.
     */
    @Override
    public String toString() {
        return "DelDeptMemberRequest{" +
                "acc='" + acc + '\'' +
                ", rootorgid='" + rootorgid + '\'' +
                ", forgid='" + forgid + '\'' +
                ", orgid='" + orgid + '\'' +
                ", acclist=" + acclist +
                ", sign='" + sign + '\'' +
                '}';
    }

    /**
     * Static nested Member, a different type from com.drarano.noticeking.bean.Member used by
     * DelGroupMemberRequest. Each entry holds acc and ufid as Strings and is Serializable.
     */
    public static class Member implements Serializable {
        String acc;
        String ufid;

        public String getUfid() {
            return ufid;
        }

        public void setUfid(String ufid) {
            this.ufid = ufid;
        }

        public String getAcc() {
            return acc;
        }

        public void setAcc(String acc) {
            this.acc = acc;
        }
    }
}
