package com.drarano.noticeking.event.videocall;

/**
 * 刷新呼出记录列表
 */

public class RefreshMyVideoCallListEvent {

}
