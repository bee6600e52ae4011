/*
 * Reply with no fields of its own; its toString prints the three inherited base values in a braced
 * name='value' form.
 */
package com.drarano.noticeking.bean.response;

public class GetBefChkResponse extends BaseResponse {
    public GetBefChkResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }


    @Override
    public String toString() {
        return "GetBefChkResponse{" +
                "seqid='" + seqid + '\'' +
                ", ret='" + ret + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
