/*
 * A MessageBody subclass holding acc, rootorgid, orgid, sign, count and index, every one set by
 * its single constructor after cmd, seq and ver go to MessageBody. It takes rootorgid and orgid as
 * separate arguments. count and index are kept as strings, and this class does no parsing or range
 * check on them.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetDeptMemberListRequest extends MessageBody {

    private String acc;
    private String rootorgid;
    private String orgid;
    private String sign;
    private String count;
    private String index;

    /**
     * Nine positional String arguments of one type, so swapping two, such as count and index,
     * still compiles; keep the order acc, rootorgid, orgid, sign, count, index.
     */
    public GetDeptMemberListRequest(String cmd, String seq, String ver, String acc, String rootorgid, String orgid, String sign, String count, String index) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.rootorgid = rootorgid;
        this.orgid = orgid;
        this.sign = sign;
        this.count = count;
        this.index = index;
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

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Prints all six fields of this class quoted, in declaration order.
        return "GetDeptMemberListRequest{" +
                "acc='" + acc + '\'' +
                ", rootorgid='" + rootorgid + '\'' +
                ", orgid='" + orgid + '\'' +
                ", sign='" + sign + '\'' +
                ", count='" + count + '\'' +
                ", index='" + index + '\'' +
                '}';
    }
}
