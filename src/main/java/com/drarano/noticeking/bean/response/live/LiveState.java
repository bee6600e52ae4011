package com.drarano.noticeking.bean.response.live;

/**
 * 直播状态
 */
public class LiveState {


    /**
     * 0 未开始
     */
    public static final String STATE_LIVE_UN_CREATE = "0";


    /**
     * 1 正在直播
     */
    public static final String STATE_LIVING = "1";

    /**
     * 2 直播结束
     */
    public static final String STATE_LIVE_END = "2";


    /**
     * 3 直播异常
     */
    public static final String STATE_LIVE_EXCEPTION = "3";







}
