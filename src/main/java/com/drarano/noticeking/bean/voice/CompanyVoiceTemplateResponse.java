/*
 * Template list response that adds nothing to VoiceTemplateResponse; both constructors just
 * forward to it.
 */
package com.drarano.noticeking.bean.voice;

public class CompanyVoiceTemplateResponse extends VoiceTemplateResponse {
    public CompanyVoiceTemplateResponse(String respcode, String message, String data) {
        super(respcode, message, data);
    }
    public CompanyVoiceTemplateResponse() {
        super();
    }

}
