/*
 * A MessageBody subclass holding acc, sign, the chsign, ensign, nftyensign and signid strings, and
 * three FileUrl lists: essfiles, certfiles and signfiles. The five-argument constructor forwards
 * cmd, seq and ver to MessageBody and sets only acc and sign. The no-argument constructor sets
 * nothing, so in both cases the other fields come from setters. Its string fields match those of
 * EnterpriseMsgAuthRequest, which has only the certfiles list.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.FileUrl;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class EnterpriseSignRequest extends MessageBody {

	private String acc;
	private String sign;
	private String chsign;
	private String ensign;
	private String nftyensign;
	private String signid;
	private List<FileUrl> essfiles;
	private List<FileUrl> certfiles;
	private List<FileUrl> signfiles;

	public EnterpriseSignRequest(String cmd, String seq, String ver, String acc, String sign) {
		super(cmd, seq, ver);
		this.acc = acc;
		this.sign = sign;
	}

	public EnterpriseSignRequest() {
		super();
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

	public String getChsign() {
		return chsign;
	}

	public void setChsign(String chsign) {
		this.chsign = chsign;
	}

	public String getEnsign() {
		return ensign;
	}

	public void setEnsign(String ensign) {
		this.ensign = ensign;
	}

	public String getNftyensign() {
		return nftyensign;
	}

	public void setNftyensign(String nftyensign) {
		this.nftyensign = nftyensign;
	}

	public String getSignid() {
		return signid;
	}

	public void setSignid(String signid) {
		this.signid = signid;
	}

	public List<FileUrl> getEssfiles() {
		return essfiles;
	}

	/**
	 * Each list setter stores the reference passed in, not a copy, so the caller's list and this
	 * object share one list.
	 */
	public void setEssfiles(List<FileUrl> essfiles) {
		this.essfiles = essfiles;
	}

	public List<FileUrl> getCertfiles() {
		return certfiles;
	}

	public void setCertfiles(List<FileUrl> certfiles) {
		this.certfiles = certfiles;
	}

	public List<FileUrl> getSignfiles() {
		return signfiles;
	}

	public void setSignfiles(List<FileUrl> signfiles) {
		this.signfiles = signfiles;
	}
}
