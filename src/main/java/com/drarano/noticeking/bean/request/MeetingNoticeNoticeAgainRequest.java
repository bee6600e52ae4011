/*
 * Message body that resends an existing notice, named by noticeid, with optional new content,
 * title and notification settings, and a list of Mem entries naming the members to notify. The
 * six-argument constructor sets only the MessageBody header plus noticeid, acc and sign, and the
 * no-arg constructor sets nothing. Every other field, including noticetype and the check-all
 * values ischeckall, checkalltype and checkallsubtype, is filled through setters, so a caller must
 * set each one it needs.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.meeting.Mem;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class MeetingNoticeNoticeAgainRequest extends MessageBody {
	private String noticeid;
	private String acc;
	private String sign;
	private String ntfyapp;
	private String ntfysms;

	private String content;
	private String title;
	/**指定成员列表*/
	private List<Mem> mems;
	private String waytype;
	private String device;
	private String nttype;
	/**
	 * ischeckall, checkalltype and checkallsubtype are independent strings, and this class does
	 * not check them against each other.
	 */
	private String  ischeckall;
	private String checkalltype;
	private String checkallsubtype;

	private String noticetype;

	public MeetingNoticeNoticeAgainRequest(String msgid, String bcode, String serverVer, String noticeid,
										   String acc, String sign) {
		super(msgid, bcode, serverVer);
		this.noticeid = noticeid;
		this.acc = acc;
		this.sign = sign;
	}

	/**
	 * Sets no fields here; noticeid, acc and sign then have to come from their setters.
	 */
	public MeetingNoticeNoticeAgainRequest() {

	}

	public String getNoticetype() {
		return noticetype;
	}

	public void setNoticetype(String noticetype) {
		this.noticetype = noticetype;
	}

	public String getCheckallsubtype() {
		return checkallsubtype;
	}

	public void setCheckallsubtype(String checkallsubtype) {
		this.checkallsubtype = checkallsubtype;
	}

	public String getCheckalltype() {
		return checkalltype;
	}

	public void setCheckalltype(String checkalltype) {
		this.checkalltype = checkalltype;
	}

	public String getIscheckall() {
		return ischeckall;
	}

	public void setIscheckall(String ischeckall) {
		this.ischeckall = ischeckall;
	}

	public String getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public String getNttype() {
		return nttype;
	}

	public void setNttype(String nttype) {
		this.nttype = nttype;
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

	public String getNtfyapp() {
		return ntfyapp;
	}

	public void setNtfyapp(String ntfyapp) {
		this.ntfyapp = ntfyapp;
	}

	public String getNtfysms() {
		return ntfysms;
	}

	public void setNtfysms(String ntfysms) {
		this.ntfysms = ntfysms;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Mem> getMems() {
		return mems;
	}

	/**
	 * Stores the caller's list reference as given, so later changes to that list also show in this
	 * request.
	 */
	public void setMems(List<Mem> mems) {
		this.mems = mems;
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
