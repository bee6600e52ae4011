/*
 * Extends HttpResponse with a resultData payload of the inner type share, which carries two
 * strings. The getter creates an empty payload on demand, so callers always receive an object,
 * never null.
 */
package com.drarano.noticeking.bean;

import com.drarano.noticeking.bean.charge.HttpResponse;

public class ShareData extends HttpResponse {


    private share resultData;

    public share getResultData() {
        // If resultData was never set, or was set to null, a fresh share with both strings null is
        // created, stored and returned. Later calls then get that same instance.
        if(resultData == null)
            resultData = new share();
        return resultData;
    }

    public void setResultData(share resultData) {
        this.resultData = resultData;
    }

    /**
     * share is a non-static inner class, so each instance is bound to an enclosing ShareData. Code
     * outside this class needs an outer instance to construct one.
     */
    public class share{
        private String SHARE_INVITE_CONTENT;
        private String SHARE_INVITE_TOPIC;

        public String getSHARE_INVITE_CONTENT() {
            return SHARE_INVITE_CONTENT;
        }

        public void setSHARE_INVITE_CONTENT(String SHARE_INVITE_CONTENT) {
            this.SHARE_INVITE_CONTENT = SHARE_INVITE_CONTENT;
        }

        public String getSHARE_INVITE_TOPIC() {
            return SHARE_INVITE_TOPIC;
        }

        public void setSHARE_INVITE_TOPIC(String SHARE_INVITE_TOPIC) {
            this.SHARE_INVITE_TOPIC = SHARE_INVITE_TOPIC;
        }

    }
}
