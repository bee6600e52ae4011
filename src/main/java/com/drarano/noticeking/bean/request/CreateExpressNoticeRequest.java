/*
 * Extends CreateNoticeRequest with the fields for an express notice built from a template. These
 * cover the template category and ID, notice ID, reminder time, H5 template ID, acceptance and
 * live-stream flags, a rich template message block, a voice switch and the card flag. Every value
 * is stored and returned as given, with no checks that tie one field to another.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.RmsTmplDifferent;

import java.util.List;

public class CreateExpressNoticeRequest extends CreateNoticeRequest {


    //模板类别  0.普通  1.表单
    private String tmpltype;

    //通知id
    private String noticeid;

    /**
     * delaytm is kept even when card marks the new flow. The class neither clears nor ignores it,
     * so leaving it out in that case is up to the caller.
     */
    private String delaytm;

    private String  h5tmplurl;//H5模板ID

    /**
     * ntfyaccept and livestream are stored as text flags, independent of tmpltype and tmplid.
     */
    private String ntfyaccept;

    //模板id，表单模板没有此字段
    private String tmplid;

    private String livestream;

    //模板消息
    private String ntfyRms;
    /**
     * rmsTmplId, tmplRange, rmsTmplFormatTyep, rmsTmplSendType and tmplSameParam are separate
     * strings with no link to ntfyRms. Setting ntfyRms off does not clear them, and setting it on
     * does not require them.
     */
    private String rmsTmplId;
    private String tmplRange;
    private String rmsTmplFormatTyep;
    private String rmsTmplSendType;
    private String tmplSameParam;
    /**
     * rmsTmplDifferentReceiver is stored by reference, so changes to the caller's list after the
     * setter show through the getter. Null and empty lists are both kept as given.
     */
    private List<RmsTmplDifferent> rmsTmplDifferentReceiver;


    private String card;// 是否是新需求； 1是新需求 如果是新需求，不需要填写 delaytm 以及 ntf相关的字段;

    /**
     * ntfyvoice is independent of the delivery switches and of card; nothing here sets or checks
     * it from other fields.
     */
    private String ntfyvoice;//语音通知 0：不启动	  1：启动

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getNtfyvoice() {
        return ntfyvoice;
    }

    public void setNtfyvoice(String ntfyvoice) {
        this.ntfyvoice = ntfyvoice;
    }

    public String getTmplid() {
        return tmplid;
    }

    public void setTmplid(String tmplid) {
        this.tmplid = tmplid;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getDelaytm() {
        return delaytm;
    }

    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
    }

    public String getH5tmplurl() {
        return h5tmplurl;
    }

    public void setH5tmplurl(String h5tmplurl) {
        this.h5tmplurl = h5tmplurl;
    }

    public String getNtfyaccept() {
        return ntfyaccept;
    }

    public void setNtfyaccept(String ntfyaccept) {
        this.ntfyaccept = ntfyaccept;
    }

    public String getLivestream() {
        return livestream;
    }

    public void setLivestream(String livestream) {
        this.livestream = livestream;
    }

    public String getTmpltype() {
        return tmpltype;
    }

    public void setTmpltype(String tmpltype) {
        this.tmpltype = tmpltype;
    }

    public String getNtfyRms() {
        return ntfyRms;
    }

    public void setNtfyRms(String ntfyRms) {
        this.ntfyRms = ntfyRms;
    }

    public String getRmsTmplId() {
        return rmsTmplId;
    }

    public void setRmsTmplId(String rmsTmplId) {
        this.rmsTmplId = rmsTmplId;
    }

    public String getTmplRange() {
        return tmplRange;
    }

    public void setTmplRange(String tmplRange) {
        this.tmplRange = tmplRange;
    }

    public String getRmsTmplFormatTyep() {
        return rmsTmplFormatTyep;
    }

    public void setRmsTmplFormatTyep(String rmsTmplFormatTyep) {
        this.rmsTmplFormatTyep = rmsTmplFormatTyep;
    }

    public String getRmsTmplSendType() {
        return rmsTmplSendType;
    }

    public void setRmsTmplSendType(String rmsTmplSendType) {
        this.rmsTmplSendType = rmsTmplSendType;
    }

    public String getTmplSameParam() {
        return tmplSameParam;
    }

    public void setTmplSameParam(String tmplSameParam) {
        this.tmplSameParam = tmplSameParam;
    }

    public List<RmsTmplDifferent> getRmsTmplDifferentReceiver() {
        return rmsTmplDifferentReceiver;
    }

    public void setRmsTmplDifferentReceiver(List<RmsTmplDifferent> rmsTmplDifferentReceiver) {
        this.rmsTmplDifferentReceiver = rmsTmplDifferentReceiver;
    }
}
