/*
 * A MessageBody subclass holding acc, sign, count, index and findstr, all set by its one
 * constructor after cmd, seq and ver go to MessageBody.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetFriendListRequest extends MessageBody {

    private String acc;
    private String sign;
    private String count;
    private String index;
    private String findstr;

    /**
     * The constructor takes findstr second, right after acc, though it is the last field declared;
     * callers must follow this argument order, not the field order.
     */
    public GetFriendListRequest(String cmd, String seq, String ver, String acc, String findstr, String sign, String count, String index) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.findstr = findstr;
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

    public String getFindstr() {
        return findstr;
    }

    public void setFindstr(String findstr) {
        this.findstr = findstr;
    }

    @Override
    public String toString() {
        // Follows the constructor's order, printing findstr second, rather than the field order.
        return "GetFriendListRequest{" +
                "acc='" + acc + '\'' +
                ", findstr='" + findstr + '\'' +
                ", sign='" + sign + '\'' +
                ", count='" + count + '\'' +
                ", index='" + index + '\'' +
                '}';
    }
}
