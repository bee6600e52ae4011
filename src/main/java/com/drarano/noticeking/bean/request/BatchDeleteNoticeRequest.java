/*
 * Carries a request that deletes several notices at once: a list of NoticeDelInfoBean entries, the
 * caller's acc and sign, and a synctype value. It can be created empty for setter-based filling,
 * or built with the full constructor, which hands seqid, tm and ext to MessageBody.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.NoticeDelInfoBean;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class BatchDeleteNoticeRequest extends MessageBody {

    /**
     * "idlist":[
     * {
     * "id":"111",
     * "faceguid":""
     * },
     * {
     * "id":"222",
     * "faceguid":""
     * }
     * ],
     * "acc":"xxx",
     * "sign":"xxx",
     * "synctype":"0"
     */

    private List<NoticeDelInfoBean> idlist;
    private String acc;
    private String sign;
    /**
     * Kept as text, matching the quoted "0" in the sample above; no value is checked here.
     */
    private String synctype;

    public BatchDeleteNoticeRequest() {
    }

    /**
     * Idlist comes first in the argument list, before acc and sign; the list is stored by
     * reference, not copied, and may be empty or null.
     */
    public BatchDeleteNoticeRequest(String seqid, String tm, String ext, List<NoticeDelInfoBean> idlist, String acc, String sign, String synctype) {
        super(seqid, tm, ext);
        this.idlist = idlist;
        this.acc = acc;
        this.sign = sign;
        this.synctype = synctype;
    }

    public List<NoticeDelInfoBean> getIdlist() {
        return idlist;
    }

    public void setIdlist(List<NoticeDelInfoBean> idlist) {
        this.idlist = idlist;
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

    public String getSynctype() {
        return synctype;
    }

    public void setSynctype(String synctype) {
        this.synctype = synctype;
    }
}
