/*
 * Paged search over one notice's detail records. noticeid picks the notice, index and count pick
 * the page, findstr holds the keyword, sdreult picks the search kind and isAll is a 0/1 flag,
 * while acc and sign identify the caller. All values are strings set through setters after default
 * construction.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryExpressNoticeDetailRequest extends MessageBody {
	private String noticeid;
	/**表示一次要多少条记录  -1表示所有，从下标0开始*/
	private String count;
	/**开始查询下标*/
	private String index;
	/**查询关键词*/
	private String findstr;
	/**2 通知详情页搜索 3：备注记录搜索*/
	private String sdreult;
	private String acc;
	private String sign;
	//是否全部标识 0	false 是否全部标识 1	true

	private String isAll;


	public String getNoticeid() {
		return noticeid;
	}
	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}
	public String getCount() {
		return count;
	}
	/**
	 * Example: a second page of 20 records is count "20" with index "20", which asks for records
	 * 20 through 39 counted from 0.
	 */
	public void setCount(String count) {
		this.count = count;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getFindstr() {
		return findstr;
	}
	public void setFindstr(String findstr) {
		this.findstr = findstr;
	}
	public String getSdreult() {
		return sdreult;
	}
	public void setSdreult(String sdreult) {
		this.sdreult = sdreult;
	}
	public String getAcc() {
		return acc;
	}
	public void setAcc(String acc) {
		this.acc = acc;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getIsAll() {
		return isAll;
	}
	public void setIsAll(String isAll) {
		this.isAll = isAll;
	}


}
