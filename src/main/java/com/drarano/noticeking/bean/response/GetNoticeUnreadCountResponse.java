/*
 * Reply carrying a list of unread counts per notice type. Each Unreadsum entry pairs a noticetype
 * with an uncnt value, both Strings. The list is set at construction. An entry can be built empty
 * and filled by setters, or made with both values at once.
 */
package com.drarano.noticeking.bean.response;

import java.util.List;

public class GetNoticeUnreadCountResponse extends BaseResponse {

    private List<Unreadsum> unreadsum;

    public GetNoticeUnreadCountResponse(String seqid, String ret, String desc, List<Unreadsum> unreadsum) {
        super(seqid, ret, desc);
        this.unreadsum = unreadsum;
    }


    public List<Unreadsum> getUnreadsum() {
        return unreadsum;
    }

    public void setUnreadsum(List<Unreadsum> unreadsum) {
        this.unreadsum = unreadsum;
    }

    public static class Unreadsum {
        private String noticetype;
        private String uncnt;

        /**
         * Leaves both values null, for code that creates an entry first and fills it through
         * setters.
         */
        public Unreadsum() {
        }

        public Unreadsum(String noticetype, String uncnt) {
            this.noticetype = noticetype;
            this.uncnt = uncnt;
        }

        public String getNoticetype() {
            return noticetype;
        }

        public void setNoticetype(String noticetype) {
            this.noticetype = noticetype;
        }

        public String getUncnt() {
            return uncnt;
        }

        public void setUncnt(String uncnt) {
            this.uncnt = uncnt;
        }
    }

}
