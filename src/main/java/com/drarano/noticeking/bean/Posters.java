/*
 * Holds one poster option as a LitePal record, so each non-static field maps to a column and a new
 * field becomes a new column. The field names match the reply keys in the sample. Every value is a
 * string, including freemoney and the isdefault and isfree flags, so compare or parse them as
 * received. The sample's umid key has no field here, so that value is not kept.
 */
package com.drarano.noticeking.bean;

import org.litepal.crud.DataSupport;

/**
 * 海报
 */
public class Posters extends DataSupport {

    /**
     * umid : 08e2c9e74cd84520af3b69a6f3eb5978
     * posterid : 1eaf447847ad470f9b08bdb4cd4cb402
     * postertype : 1
     * postername : 通知海报
     * posterdesc : 通知海报描述
     * posterurl : http://ufid_address/media/posters/20180823/1eaf447847ad470f9b08bdb4cd4cb402.png
     * h5tmplurl : http://ufid_address/h5tmpl/20180823/1eaf447847ad470f9b08bdb4cd4cb402.png
     * usestatus : 1
     * isdefault : 是
     * isfree : 是
     * freemoney : 34
     * createoprid : adsdas
     * createtime : 2018-07-24 15:45:18
     * updateoprid : ad
     * updatetime : 2018-08-29 15:02:40
     */

    private String posterid;
    /**
     * Type code as text, "1" in the sample; the class gives it no fixed meaning.
     */
    private String postertype;
    private String postername;
    private String posterdesc;
    private String posterurl;
    private String usestatus;
    private String isdefault;
    /**
     * isfree and freemoney are both text: the sample shows a word for isfree and "34" for
     * freemoney, so parse freemoney before using it as a number.
     */
    private String isfree;
    private String freemoney;
    private String createoprid;
    /**
     * createtime and updatetime are text in "yyyy-MM-dd HH:mm:ss" form in the sample. Parse them
     * with that pattern to compare or order them.
     */
    private String createtime;
    private String updateoprid;
    private String updatetime;
    /**
     * A second URL kept alongside posterurl. Notice has an h5tmplurl field of the same name.
     */
    private String h5tmplurl;

    public String getPosterid() {
        return posterid;
    }

    public void setPosterid(String posterid) {
        this.posterid = posterid;
    }

    public String getPostername() {
        return postername;
    }

    public void setPostername(String postername) {
        this.postername = postername;
    }

    public String getPosterdesc() {
        return posterdesc;
    }

    public void setPosterdesc(String posterdesc) {
        this.posterdesc = posterdesc;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public String getPostertype() {
        return postertype;
    }

    public void setPostertype(String postertype) {
        this.postertype = postertype;
    }

    public String getUsestatus() {
        return usestatus;
    }

    public void setUsestatus(String usestatus) {
        this.usestatus = usestatus;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public String getFreemoney() {
        return freemoney;
    }

    public void setFreemoney(String freemoney) {
        this.freemoney = freemoney;
    }

    public String getCreateoprid() {
        return createoprid;
    }

    public void setCreateoprid(String createoprid) {
        this.createoprid = createoprid;
    }

    public String getUpdateoprid() {
        return updateoprid;
    }

    public void setUpdateoprid(String updateoprid) {
        this.updateoprid = updateoprid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getH5tmplurl() {
        return h5tmplurl;
    }

    public void setH5tmplurl(String h5tmplurl) {
        this.h5tmplurl = h5tmplurl;
    }
}
