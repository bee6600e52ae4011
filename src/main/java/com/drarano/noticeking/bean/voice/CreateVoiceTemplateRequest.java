/*
 * Request body for creating a voice template. Extending VoiceRequest, it also carries acc and
 * sign, and adds template ids, content, range, ownership and the sending accounts as
 * VoiceAccountInfo entries.
 */
package com.drarano.noticeking.bean.voice;

import java.util.List;

public class CreateVoiceTemplateRequest extends VoiceRequest {

    /**
     * Codes for tmplOwn; they match the tmplOwn codes in VoiceTemplate, where 1 is platform built
     * in and 2 is custom.
     */
    public static final String TEMPLATE_OWN_NO = "1";
    public static final String TEMPLATE_OWN_YES = "2";
    /**
     * Codes for tmplRange; RANGE_COMPANY and RANGE_PERSON use the same strings as the constants of
     * those names in VoiceTemplate, while RANGE_COMMON exists only here.
     */
    public static final String RANGE_COMMON = "1";
    public static final String RANGE_COMPANY = "2";
    public static final String RANGE_PERSON = "3";

    /**
     * tmplId and vcTmplId are separate fields; neither is checked against or derived from the
     * other here.
     */
    private String tmplId;
    private String vcTmplId;//语音模板id
    private String tmpContent;
    private String tmplRange;
    private String tmplOwn;
    private List<VoiceAccountInfo> vcSendAccountInfo;


    public String getTmplId() {
        return tmplId;
    }

    public void setTmplId(String tmplId) {
        this.tmplId = tmplId;
    }


    public String getTmpContent() {
        return tmpContent;
    }

    public void setTmpContent(String tmpContent) {
        this.tmpContent = tmpContent;
    }

    public String getTmplRange() {
        return tmplRange;
    }

    public void setTmplRange(String tmplRange) {
        this.tmplRange = tmplRange;
    }

    public String getTmplOwn() {
        return tmplOwn;
    }

    public void setTmplOwn(String tmplOwn) {
        this.tmplOwn = tmplOwn;
    }

    public String getVcTmplId() {
        return vcTmplId;
    }

    public void setVcTmplId(String vcTmplId) {
        this.vcTmplId = vcTmplId;
    }

    public List<VoiceAccountInfo> getVcSendAccountInfo() {
        return vcSendAccountInfo;
    }

    public void setVcSendAccountInfo(List<VoiceAccountInfo> vcSendAccountInfo) {
        this.vcSendAccountInfo = vcSendAccountInfo;
    }

}
