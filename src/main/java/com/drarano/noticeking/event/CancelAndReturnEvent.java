package com.drarano.noticeking.event;

/**
 * 返回并撤回
 */
public class  CancelAndReturnEvent {
}
