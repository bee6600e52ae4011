/*
 * Base message body that holds a sequence id, a time and a ufid. seqid and tm start as empty
 * strings, and their getters turn a null back into "" so callers never get null from them.
 */
package com.drarano.noticeking.bean.net;

import java.io.Serializable;

public class MessageBody implements Serializable {
    protected String seqid = "";
    protected String tm = "";

    /**
     * Unlike seqid and tm, ufid has no default and stays null until it is set.
     */
    protected String ufid;

    public MessageBody() {
    }

    public MessageBody(String seqid, String tm, String ufid) {
        this.seqid = seqid;
        this.tm = tm;
        this.ufid = ufid;
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public String getSeqid() {
        // A null passed to setSeqid is replaced by "" and stored on the next read. toString reads
        // the field directly, so before that read it prints "null".
        if (seqid == null) {
            seqid = "";
        }
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public String getTm() {
        // Same rule as getSeqid: a null tm becomes "" and is saved back into the field.
        if (tm == null) {
            tm = "";
        }
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    @Override
    public String toString() {
        return "MessageBody{" +
                "seqid='" + seqid + '\'' +
                ", tm='" + tm + '\'' +
                ", ufid='" + ufid + '\'' +
                '}';
    }
}
