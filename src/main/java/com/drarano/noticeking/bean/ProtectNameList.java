/*
 * Pairs a list of ProtectName with a flag string. The only constructor takes both, so there is no
 * no-argument constructor. The list is stored as passed, not copied, so later changes to it show
 * through getProtectList.
 */
package com.drarano.noticeking.bean;

import java.util.List;

public class ProtectNameList {

    private List<ProtectName> protectList;
    private String flag;

    public ProtectNameList(List<ProtectName> protectList, String flag) {
        this.protectList = protectList;
        this.flag = flag;
    }

    public List<ProtectName> getProtectList() {
        return protectList;
    }

    public void setProtectList(List<ProtectName> protectList) {
        this.protectList = protectList;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
