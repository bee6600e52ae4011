/*
 * Template list response that also groups templates by level: vcTmpllist holds VoiceTemplateLevel
 * entries, each a LevelBean with its own vcTmpls list, besides the flat tmplList inherited from
 * VoiceTemplateResponse.
 */
package com.drarano.noticeking.bean.voice;

import com.drarano.noticeking.bean.noticetempl.LevelBean;

import java.util.List;

public class CommonVoiceTemplateResponse extends VoiceTemplateResponse {


    public CommonVoiceTemplateResponse(String respcode, String message, String data) {
        super(respcode, message, data);
    }
    public CommonVoiceTemplateResponse() {
        super();
    }

    private List<VoiceTemplateLevel> vcTmpllist;

    public List<VoiceTemplateLevel> getVcTmpllist() {
        return vcTmpllist;
    }

    public void setVcTmpllist(List<VoiceTemplateLevel> vcTmpllist) {
        this.vcTmpllist = vcTmpllist;
    }

    /**
     * Declared static, so instances can be created on their own with no enclosing response object.
     */
    public static class VoiceTemplateLevel extends LevelBean{
        private List<VoiceTemplate> vcTmpls;

        public List<VoiceTemplate> getVcTmpls() {
            return vcTmpls;
        }

        public void setVcTmpls(List<VoiceTemplate> vcTmpls) {
            this.vcTmpls = vcTmpls;
        }
    }
}
