package com.common.response;

/**
 * com.common 下应答的基类，内容与 app 的 BaseResponse 相同（seqid、ret、desc）。
 */
public class BaseResponse extends com.drarano.noticeking.bean.response.BaseResponse {

    public BaseResponse() {
    }

    public BaseResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
