/*
 * Status-only response for updating a password.
 */
package com.drarano.noticeking.bean.response;

public class UpdateBefPwdResponse extends BaseResponse {
    public UpdateBefPwdResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    @Override
    public String toString() {
        // Prints only the three inherited status fields.
        return "UpdateBefPwdResponse{" +
                "seqid='" + seqid + '\'' +
                ", ret='" + ret + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
