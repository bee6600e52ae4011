/*
 * Reply to a voice template notice send; it adds nothing beyond VoiceTemplateResponse and its
 * tmplList.
 */
package com.drarano.noticeking.bean.voice;

public class VoiceTemplateNoticeResponse extends VoiceTemplateResponse {
    public VoiceTemplateNoticeResponse(String respcode, String message, String data) {
        super(respcode, message, data);
    }
    public VoiceTemplateNoticeResponse() {
        super();
    }
}
