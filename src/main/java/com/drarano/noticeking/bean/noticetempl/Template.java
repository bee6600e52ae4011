/*
 * Carries one quick-notice template as a serializable pair of id and content, so it can be handed
 * between screens as one object.
 */
package com.drarano.noticeking.bean.noticetempl;

import java.io.Serializable;

/**
 * 快捷通知模板：模板 id 与模板内容（内容中的 {…} 为可填空参数）。
 */
public class Template implements Serializable {

    private String tmplid;
    private String tmplcontent;

    public String getTmplid() {
        return tmplid;
    }

    public void setTmplid(String tmplid) {
        this.tmplid = tmplid;
    }

    /**
     * Returned exactly as stored; any {…} placeholders are still in the text, and filling them is
     * left to callers.
     */
    public String getTmplcontent() {
        return tmplcontent;
    }

    public void setTmplcontent(String tmplcontent) {
        this.tmplcontent = tmplcontent;
    }
}
