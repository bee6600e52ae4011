/*
 * A MessageBody subclass holding acc, sign, the chsign, ensign, nftyensign and signid strings, and
 * a list of FileUrl entries under certfiles. It can be built in two ways. The five-argument
 * constructor passes cmd, seq and ver to MessageBody and sets acc and sign. The no-argument one
 * leaves every field of this class null for setters to fill.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.FileUrl;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class EnterpriseMsgAuthRequest extends MessageBody {

    private String acc;
    private String sign;
    private String chsign;
    private String ensign;
    private String nftyensign;
    private String signid;
    private List<FileUrl> certfiles;

    /**
     * Fields beyond acc and sign stay null here until their setters run.
     */
    public EnterpriseMsgAuthRequest(String cmd, String seq, String ver, String acc, String sign) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.sign = sign;
    }
    public EnterpriseMsgAuthRequest() {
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

    public List<FileUrl> getCertfiles() {
        return certfiles;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getCertfiles.
     */
    public void setCertfiles(List<FileUrl> certfiles) {
        this.certfiles = certfiles;
    }
}
