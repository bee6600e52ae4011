/*
 * A MessageBody subclass with no constructor of its own, so it is built through the implicit
 * no-argument constructor. Its fields are then filled by setters: acc, sign, starttm, endtm,
 * ntstatus, count, index, synctype and nttype.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class FilterNoticeForMainPageRequest extends MessageBody {

	private String acc;
	private String sign;
	private String starttm;
	private String endtm;
	private String ntstatus;
	private String count;
	private String index;
	private String synctype;
	/**
	 * Package-private unlike the others, so classes in this package can read or write it directly.
	 */
	String nttype;

	public String getSynctype() {
		return synctype;
	}

	public void setSynctype(String synctype) {
		this.synctype = synctype;
	}

	public String getNttype() {
		return nttype;
	}

	public void setNttype(String nttype) {
		this.nttype = nttype;
	}

	public String getNtstatus() {
		return ntstatus;
	}

	public void setNtstatus(String ntstatus) {
		this.ntstatus = ntstatus;
	}

	public String getStarttm() {
		return starttm;
	}

	public void setStarttm(String starttm) {
		this.starttm = starttm;
	}

	public String getEndtm() {
		return endtm;
	}

	public void setEndtm(String endtm) {
		this.endtm = endtm;
	}

	public String getAcc() {
		// The acc, sign, count and index getters turn a null field into "" and store it, so they
		// never return null, and a fresh object's field holds "" after the first get. The other
		// getters return null until set.
		if (acc == null) {
			acc = "";
		}
		return acc;
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public String getSign() {
		if (sign == null) {
			sign = "";
		}
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCount() {
		if (count == null) {
			count = "";
		}
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIndex() {
		if (index == null) {
			index = "";
		}
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
