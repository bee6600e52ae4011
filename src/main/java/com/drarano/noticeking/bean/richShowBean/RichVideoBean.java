package com.drarano.noticeking.bean.richShowBean;

/**
 * 视频元素（type 为 "video"）。
 */
public class RichVideoBean extends RichMedia2Bean {
}
