/*
 * Template list response with only the inherited tmplList; both constructors forward respcode,
 * message and data unchanged.
 */
package com.drarano.noticeking.bean.voice;

public class PersonVoiceTemplateResponse extends VoiceTemplateResponse {
    public PersonVoiceTemplateResponse(String respcode, String message, String data) {
        super(respcode, message, data);
    }
    public PersonVoiceTemplateResponse() {
        super();
    }
}
