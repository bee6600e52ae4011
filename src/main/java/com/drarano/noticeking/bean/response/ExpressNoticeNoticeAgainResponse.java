/*
 * Only forwards seqid, ret and desc to BaseResponse and adds no fields of its own.
 */
package com.drarano.noticeking.bean.response;

/**
 * 直发通知再次通知（已废弃）
 */
@Deprecated
public class ExpressNoticeNoticeAgainResponse extends BaseResponse {
    public ExpressNoticeNoticeAgainResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
