/*
 * Status-only response for uploading a live cover image.
 */
package com.drarano.noticeking.bean.response;

public class UploadLiveCoverResponse extends BaseResponse {

    public UploadLiveCoverResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

}
