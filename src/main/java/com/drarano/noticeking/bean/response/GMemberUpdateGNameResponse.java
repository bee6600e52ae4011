/*
 * Reply carrying just seqid, ret and desc through BaseResponse's constructor.
 */
package com.drarano.noticeking.bean.response;

public class GMemberUpdateGNameResponse extends BaseResponse {
    public GMemberUpdateGNameResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
