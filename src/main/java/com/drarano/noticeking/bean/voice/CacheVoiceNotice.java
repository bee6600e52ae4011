/*
 * Voice notice kept locally through LitePal and also Serializable, holding content, vcTmplId,
 * templateContent and delayTime strings.
 */
package com.drarano.noticeking.bean.voice;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class CacheVoiceNotice extends DataSupport implements Serializable {
    private String content;
    /**
     * vcTmplId and templateContent start as empty strings, so a new record reads empty rather than
     * null for them, while content and delayTime stay null until set.
     */
    private String vcTmplId="";
    private String templateContent="";//模板内容
    private String delayTime;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVcTmplId() {
        return vcTmplId;
    }

    public void setVcTmplId(String vcTmplId) {
        this.vcTmplId = vcTmplId;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }
}
