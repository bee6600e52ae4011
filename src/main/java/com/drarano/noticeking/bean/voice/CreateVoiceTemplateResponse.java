/*
 * Reply to template creation; unlike the list responses it extends BaseResponse directly, so it
 * has no tmplList, and both constructors just forward.
 */
package com.drarano.noticeking.bean.voice;

import com.drarano.noticeking.bean.response.BaseResponse;

public class CreateVoiceTemplateResponse extends BaseResponse {
    public CreateVoiceTemplateResponse(String respcode, String message, String data) {
        super(respcode, message, data);
    }
    public CreateVoiceTemplateResponse() {
        super();
    }
}
