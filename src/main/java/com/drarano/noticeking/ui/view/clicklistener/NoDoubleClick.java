/*
 * Debounces clicks app-wide through one static timestamp shared by every caller.
 */
package com.drarano.noticeking.ui.view.clicklistener;

/**
 * 防止重复点击：两次点击间隔小于 MIN_CLICK_DELAY_TIME 视为重复点击
 */
public class NoDoubleClick {

    /**
     * 两次点击的最小间隔（毫秒）
     */
    public static final int MIN_CLICK_DELAY_TIME = 800;

    private static long lastClickTime = 0;

    /**
     * @return true 距上次有效点击不足 MIN_CLICK_DELAY_TIME，本次点击应忽略
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // Last 1000, now 1500: 500 < 800 gives true, and the time is kept so the window runs from
        // the last accepted click; a clock that moved backwards counts as a new click.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME && now >= lastClickTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
