/*
 * Reply that lists the members a customer group is shared with. Each member has a flag for adding
 * people and a flag for deleting people.
 */
package com.drarano.noticeking.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 客户群的共享成员及其权限
 */
public class GetCustomShareListResponse extends BaseResponse {

    /**
     * Null when the JSON has no sharelist key, because Gson leaves absent fields unset.
     */
    private List<ShareCustomBean> sharelist;

    public GetCustomShareListResponse() {
    }

    public GetCustomShareListResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    public List<ShareCustomBean> getSharelist() {
        return sharelist;
    }

    public void setSharelist(List<ShareCustomBean> sharelist) {
        this.sharelist = sharelist;
    }

    /**
     * 一个共享成员：isAdd、isDelete 为能否加人/删人（ON_USE 为可以）
     */
    public static class ShareCustomBean implements Serializable {
        /**
         * The flags are strings, so compare them as ON_USE.equals(flag). That gives false for null
         * or for any value other than "1", which reads as no permission.
         */
        public static final String ON_USE = "1";
        private String phone;
        private String isAdd;
        private String isDelete;
        public String getPhone() {
            return phone;
        }
        public void setPhone(String phone) {
            this.phone = phone;
        }
        public String getIsAdd() {
            return isAdd;
        }
        public void setIsAdd(String isAdd) {
            this.isAdd = isAdd;
        }
        public String getIsDelete() {
            return isDelete;
        }
        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }
    }
}
