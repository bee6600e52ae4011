/*
 * Carries one flag, which stays false until setHas(true) is called.
 */
package com.drarano.noticeking.event;

/**
 * 刷新短信筛选项
 */

public class RefreshSMSEvent {
    private boolean isHas;

    public boolean isHas() {
        return isHas;
    }

    public void setHas(boolean has) {
        isHas = has;
    }
}
