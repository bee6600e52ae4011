/*
 * Template list response with only the inherited tmplList; both constructors forward respcode,
 * message and data unchanged.
 */
package com.drarano.noticeking.bean.voice;

public class SearchVoiceTemplateResponse extends VoiceTemplateResponse {
    public SearchVoiceTemplateResponse(String respcode, String message, String data) {
        super(respcode, message, data);
    }
    public SearchVoiceTemplateResponse() {
        super();
    }
}
