/*
 * Message body that cancels a meeting notice identified by meetid. It carries the account and
 * sign, a title, the reason for deletion, and two settings, ntfyapp and ntfysms, for how members
 * are notified. The constructor passes msgid, bcode and serverVer to MessageBody and sets these
 * fields; waytype and device stay null until their setters are called.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class MeetingNoticeCancelRequest extends MessageBody {

	private String meetid;
	private String acc;
	private String sign;
//	-1: 不通知
//	0: 系统默认1: 通知2: 系统通知
	private String ntfyapp;
	private String ntfysms;

	private String title;

	private String reason;//删除原因

	private String waytype;
	private String device;

	/**
	 * reason, ntfyapp and ntfysms follow sign in that order rather than in field order. All of
	 * them are String, so a swapped argument is not caught by the compiler.
	 */
	public MeetingNoticeCancelRequest(String msgid, String bcode, String serverVer, String meetid,
                                      String acc, String sign, String reason, String ntfyapp,
                                      String ntfysms, String title) {
		super(msgid, bcode, serverVer);
		this.meetid = meetid;
		this.acc = acc;
		this.sign = sign;
		this.reason = reason;
		this.ntfyapp = ntfyapp;
		this.ntfysms = ntfysms;
		this.title = title;
	}

	public String getMeetid() {
		return meetid;
	}

	public void setMeetid(String meetid) {
		this.meetid = meetid;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWaytype() {
		return waytype;
	}

	public void setWaytype(String waytype) {
		this.waytype = waytype;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
