/*
 * Request to send a notice from a voice template, extending CreateNoticeRequest with the template
 * id, a delay time, the sending account and the template variable values.
 */
package com.drarano.noticeking.bean.voice;

import com.drarano.noticeking.bean.RmsTmplDifferent;
import com.drarano.noticeking.bean.request.CreateNoticeRequest;

import java.util.List;

public class VoiceTemplateNoticeRequest extends CreateNoticeRequest {
    /**
     * The two codes for tmplSendType; nothing here checks that tmplSendType holds one of them or
     * that tmplSameParam or tmplDifferentReceiver is filled to match.
     */
    public static final String SEND_TYPE_SAME = "1";
    public static final String SEND_TYPE_DIFFERENT = "2";
    private String vcTmplId;

    /**
     * 延时发送时间
     */
    private String delaytm;


    /**
     * sendAccount is a single string here, while the template classes keep sending accounts as a
     * list of VoiceAccountInfo.
     */
    private String sendAccount;

    /**
     * 不同号码不同语音模板变量值
     * 1：相同变量值
     * 2：不同变量值
     */
    private  String tmplSendType;


    private String tmplSameParam;

    /**
     * Per-receiver entries as RmsTmplDifferent; the setter stores the list reference unchanged.
     */
    private List<RmsTmplDifferent> tmplDifferentReceiver;

    public String getVcTmplId() {
        return vcTmplId;
    }

    public void setVcTmplId(String vcTmplId) {
        this.vcTmplId = vcTmplId;
    }

    /**
     * delaytm is plain text with no format check here; CacheVoiceNotice keeps a similar delayTime
     * string.
     */
    public String getDelaytm() {
        return delaytm;
    }

    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
    }

    public String getSendAccount() {
        return sendAccount;
    }

    public void setSendAccount(String sendAccount) {
        this.sendAccount = sendAccount;
    }

    public String getTmplSendType() {
        return tmplSendType;
    }

    public void setTmplSendType(String tmplSendType) {
        this.tmplSendType = tmplSendType;
    }

    public String getTmplSameParam() {
        return tmplSameParam;
    }

    public void setTmplSameParam(String tmplSameParam) {
        this.tmplSameParam = tmplSameParam;
    }

    public List<RmsTmplDifferent> getTmplDifferentReceiver() {
        return tmplDifferentReceiver;
    }

    public void setTmplDifferentReceiver(List<RmsTmplDifferent> tmplDifferentReceiver) {
        this.tmplDifferentReceiver = tmplDifferentReceiver;
    }
}
