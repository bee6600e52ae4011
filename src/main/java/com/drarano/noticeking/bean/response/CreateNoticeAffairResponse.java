/*
 * Carries only the three base values, with no payload of its own.
 */
package com.drarano.noticeking.bean.response;

/**
 * 创建公务通知返回消息
 **/
public class CreateNoticeAffairResponse extends BaseResponse {
    public CreateNoticeAffairResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
