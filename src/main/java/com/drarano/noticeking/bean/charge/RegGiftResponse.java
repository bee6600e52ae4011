/*
 * Thin subclass with no fields of its own; both constructors just forward to BaseResponse.
 */
package com.drarano.noticeking.bean.charge;

import com.drarano.noticeking.bean.response.BaseResponse;

/**
 * 注册赠送的应答（seqid、ret、desc）
 */
public class RegGiftResponse extends BaseResponse {

    public RegGiftResponse() {
    }

    public RegGiftResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
