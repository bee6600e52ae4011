/*
 * Base reply for voice template lists that adds tmplList of VoiceTemplate to BaseResponse; the
 * Common, Company, My, Person, Search, notice and type responses in this package extend it.
 */
package com.drarano.noticeking.bean.voice;

import com.drarano.noticeking.bean.response.BaseResponse;

import java.util.List;

public class VoiceTemplateResponse extends BaseResponse{
    private List<VoiceTemplate> tmplList;
    public VoiceTemplateResponse(String respcode, String message, String data) {
        super(respcode, message, data);
    }
    public VoiceTemplateResponse() {
        super();
    }

    public List<VoiceTemplate> getTmplList() {
        return tmplList;
    }

    public void setTmplList(List<VoiceTemplate> tmplList) {
        this.tmplList = tmplList;
    }
}
