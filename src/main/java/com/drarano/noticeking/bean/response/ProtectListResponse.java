/*
 * Adds a total and a proTectList to BaseResponse, and offers both an empty constructor and a
 * three-string one.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Protect;

import java.util.List;

public class ProtectListResponse extends BaseResponse {
    public ProtectListResponse() {
    }

    public ProtectListResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }

    /**
     * Held as text; nothing here ties it to the size of proTectList, so callers must parse and
     * check it themselves.
     */
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    private List<Protect> proTectList;

    public List<Protect> getProTectList() {
        return proTectList;
    }

    public void setProTectList(List<Protect> proTectList) {
        this.proTectList = proTectList;
    }
}
