/*
 * Reply with only the three base values forwarded to BaseResponse.
 */
package com.drarano.noticeking.bean.response;

public class EnterpriseSignResponse extends BaseResponse{
    public EnterpriseSignResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
