/*
 * Holds a single unread value as a String, alongside the BaseResponse fields.
 */
package com.drarano.noticeking.bean.response;

public class GetVideoCallReadStateResponse extends BaseResponse {
	String unread;
	
	public GetVideoCallReadStateResponse(String ret, String desc, String seqid){
		super(ret, desc, seqid);
	}
	
	/**
	 * Leaves every field, including those in BaseResponse, at its default null.
	 */
	public GetVideoCallReadStateResponse(){}

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}
	
	
}
