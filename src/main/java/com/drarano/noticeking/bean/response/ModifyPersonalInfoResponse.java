/*
 * Adds nothing to BaseResponse; with no declared constructor, it relies on BaseResponse's
 * no-argument constructor.
 */
package com.drarano.noticeking.bean.response;

public class ModifyPersonalInfoResponse  extends BaseResponse{
}
