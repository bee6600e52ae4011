/*
 * A MessageBody subclass whose single constructor fills every field at once. cmd, seq and ver go
 * to MessageBody, then acc, groupid, a list of GMember entries and sign are set. Each GMember
 * pairs a ufid with a nicknm, and toString renders the four fields of this class.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class GCreaterUpdateGNameRequest extends MessageBody {

    private String acc;
    private String groupid;
    private List<GMember> memlist;
    private String sign;

    public GCreaterUpdateGNameRequest(String cmd, String seq, String ver, String acc, String groupid, List<GMember> memlist, String sign) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.groupid = groupid;
        // The list reference is kept as passed; a null list stays null, and later edits by the
        // caller show through getMemlist.
        this.memlist = memlist;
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

    public List<GMember> getMemlist() {
        return memlist;
    }

    public void setMemlist(List<GMember> memlist) {
        this.memlist = memlist;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // memlist prints through the list's toString, which calls each GMember's toString. GMember
        // does not override it, so members appear in Object's default class-and-hash form.
        return "GCreaterUpdateGNameRequest{" +
                "acc='" + acc + '\'' +
                ", groupid='" + groupid + '\'' +
                ", memlist=" + memlist +
                ", sign='" + sign + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be built without an outer GCreaterUpdateGNameRequest; its
     * constructor takes ufid and nicknm together.
     */
    public static class GMember {
        private String ufid;
        private String nicknm;

        public GMember(String ufid, String nicknm) {
            this.ufid = ufid;
            this.nicknm = nicknm;
        }

        public String getUfid() {
            return ufid;
        }

        public void setUfid(String ufid) {
            this.ufid = ufid;
        }

        public String getNicknm() {
            return nicknm;
        }

        public void setNicknm(String nicknm) {
            this.nicknm = nicknm;
        }
    }
}
