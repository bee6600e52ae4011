/*
 * Status-only response for saving an activity notice draft.
 */
package com.drarano.noticeking.bean.response;

public class SaveActivityNoticeDraftResponse extends BaseResponse {

    public SaveActivityNoticeDraftResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    @Override
    public String toString() {
        // Reads seqid, ret and desc directly from BaseResponse, so those fields must stay visible
        // to subclasses.
        return "SaveActivityNoticeDraftResponse{" +
                "seqid='" + seqid + '\'' +
                ", ret='" + ret + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
