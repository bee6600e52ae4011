/*
 * Message body for checking in to a meeting. It names the meeting by meetid, lists the Chkmem
 * entries being checked in, and adds the account, sign, a checkinlonlat location string and a
 * devicecode. The full constructor passes the header to MessageBody and then sets these fields.
 * ischeckall is set only through its setter, and device starts at "2" under either constructor.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.meeting.Chkmem;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class NoticeSignRequest extends MessageBody {

	private String meetid;
	private List<Chkmem> chkmems;
	private String acc;
	private String sign;
	private String checkinlonlat;
	private String ischeckall;
	private String devicecode;
	/**
	 * The field initializer runs for both constructors, so device is "2" unless setDevice replaces
	 * it.
	 */
	private String device="2";


	public NoticeSignRequest() {

	}

	public NoticeSignRequest(String msgid, String bcode, String serverVer, String meetid, String acc,
							 String sign, List<Chkmem> chkmems, String checkinlonlat, String devicecode) {
		super(msgid, bcode, serverVer);
		this.meetid = meetid;
		this.acc = acc;
		this.sign = sign;
		this.chkmems = chkmems;
		this.checkinlonlat = checkinlonlat;
		this.devicecode = devicecode;
	}

	public String getIscheckall() {
		return ischeckall;
	}

	public void setIscheckall(String ischeckall) {
		this.ischeckall = ischeckall;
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

	public List<Chkmem> getChkmems() {
		return chkmems;
	}

	/**
	 * Keeps the caller's list reference, not a copy.
	 */
	public void setChkmems(List<Chkmem> chkmems) {
		this.chkmems = chkmems;
	}

	public String getCheckinlonlat() {
		return checkinlonlat;
	}

	public void setCheckinlonlat(String checkinlonlat) {
		this.checkinlonlat = checkinlonlat;
	}

	public String getDevicecode() {
		return devicecode;
	}

	public void setDevicecode(String devicecode) {
		this.devicecode = devicecode;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

}
