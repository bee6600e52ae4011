package com.drarano.noticeking.event;

/**
 * 充值成功，刷新余额（条数与时长）
 */
public class RefreshMsgLiveEvent {
}
