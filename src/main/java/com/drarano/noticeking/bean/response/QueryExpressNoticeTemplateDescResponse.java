/*
 * Carries two lists of LevelBean entries, level1s and level2s, on top of BaseResponse. The
 * constructor only forwards success, msg and data, so both lists stay null until set, and each
 * setter keeps the given reference.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.noticetempl.LevelBean;

import java.util.List;

public class QueryExpressNoticeTemplateDescResponse extends BaseResponse {
    private List<LevelBean> level1s;
    private List<LevelBean> level2s;

    public QueryExpressNoticeTemplateDescResponse(String success, String msg, String data) {
        super(success, msg, data);
    }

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
