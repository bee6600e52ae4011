package com.drarano.noticeking.event;

/**
 * 提交访问数据
 */

public class SubmitVisitDataEvent {
}
