/*
 * Extends BaseResponse with three unCert strings and a list of SystemListBean entries. All four
 * are null after construction and are set only through setters.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.SystemListBean;

import java.util.List;

public class CertNumResponse extends BaseResponse{

    private String unCertEdit;
    /**
     * unCertEdit, unCertSendLimit and unCertSendMax are strings, so any numeric comparison between
     * them needs parsing by the caller; a null means the setter was never called.
     */
    private String unCertSendLimit;
    private String unCertSendMax;
    private List<SystemListBean> systemList;

    public CertNumResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }


    public String getUnCertEdit() {
        return unCertEdit;
    }

    public void setUnCertEdit(String unCertEdit) {
        this.unCertEdit = unCertEdit;
    }

    public String getUnCertSendLimit() {
        return unCertSendLimit;
    }

    public void setUnCertSendLimit(String unCertSendLimit) {
        this.unCertSendLimit = unCertSendLimit;
    }

    public String getUnCertSendMax() {
        return unCertSendMax;
    }

    public void setUnCertSendMax(String unCertSendMax) {
        this.unCertSendMax = unCertSendMax;
    }

    public List<SystemListBean> getSystemList() {
        return systemList;
    }

    /**
     * Keeps the caller's list reference, so changes to that list afterwards are seen here.
     */
    public void setSystemList(List<SystemListBean> systemList) {
        this.systemList = systemList;
    }


}
