/*
 * Reply listing template categories. level1s and level2s are two separate flat LevelBean lists
 * with no parent link stored here, and the inherited tmplList stays available beside them; both
 * constructors just forward to VoiceTemplateResponse.
 */
package com.drarano.noticeking.bean.voice;

import com.drarano.noticeking.bean.noticetempl.LevelBean;

import java.util.List;

public class VoiceTemplateTypeResponse extends VoiceTemplateResponse {
    public VoiceTemplateTypeResponse(String respcode, String message, String data) {
        super(respcode, message, data);
    }

    public VoiceTemplateTypeResponse() {
        super();
    }


    private List<LevelBean> level1s;

    private List<LevelBean> level2s;

    public List<LevelBean> getLevel1s() {
        return level1s;
    }

    public void setLevel1s(List<LevelBean> level1s) {
        this.level1s = level1s;
    }

    public List<LevelBean> getLevel2s() {
        return level2s;
    }

    public void setLevel2s(List<LevelBean> level2s) {
        this.level2s = level2s;
    }


}
