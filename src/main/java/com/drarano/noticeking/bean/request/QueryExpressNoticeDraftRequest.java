/*
 * Message body naming one notice by noticeid, with acc and sign. The six-argument constructor sets
 * all three after passing the header to MessageBody, while the no-arg one leaves them for the
 * setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryExpressNoticeDraftRequest extends MessageBody {
	private String noticeid;
	private String acc;
	private String sign;

	public QueryExpressNoticeDraftRequest(String msgid, String bcode, String serverVer, String noticeid,
										  String acc, String sign) {
		super(msgid, bcode, serverVer);
		this.noticeid = noticeid;
		this.acc = acc;
		this.sign = sign;
	}

	public QueryExpressNoticeDraftRequest() {

	}

	public String getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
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


}
