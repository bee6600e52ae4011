/*
 * Adds no fields; the constructor only passes retCode, message and data to BaseResponse.
 */
package com.drarano.noticeking.bean.response;

/**
 * 邀请确认类
 * **/
public class OrganizeInviteConfirmResponse extends BaseResponse{
    public OrganizeInviteConfirmResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }
}
