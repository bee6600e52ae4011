package com.drarano.noticeking.event;

/**
 * 上行消息已读状态改变事件
 */

public class UplinkMsgReadStateChangeEvent {

}
