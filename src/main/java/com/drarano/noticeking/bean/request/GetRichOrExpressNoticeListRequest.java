/*
 * Query parameters for a notice list filtered by subType, whose values are the SUB_TYPE_
 * constants, plus a schinfo string. Everything else is inherited from QueryNoticeByParamRequest.
 */
package com.drarano.noticeking.bean.request;

public class GetRichOrExpressNoticeListRequest extends QueryNoticeByParamRequest{
	public static String SUB_TYPE_ALL = "0";
	public static String SUB_TYPE_EXPRESS = "1";
	public static String SUB_TYPE_RICH= "2";
	/**语音通知*/
	public static String SUB_TYPE_VOICE= "3";
	/**
	 * 子类型 0：全部 1：模版通知 2：自定义样式 3:语音通知
	 */
	String subType;
	String schinfo;
	
	public GetRichOrExpressNoticeListRequest() {
		
		// Presets the inherited noticetp to "3" at construction; a caller can still replace it
		// through setNoticetp.
		setNoticetp("3");
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	public String getSchinfo() {
		return schinfo;
	}
	public void setSchinfo(String schinfo) {
		this.schinfo = schinfo;
	}
	
	
	
	
}
