/*
 * Carries one public int count, which is 0 until it is assigned.
 */
package com.drarano.noticeking.event;

/**
 * 选中的通知的数量
 */

public class SelectedNoticeCountEvent {

    public int selectedNoticeCount;

}
