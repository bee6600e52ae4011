package com.drarano.noticeking.event;

/**
 * 菜单滑动事件
 */

public class SlidingMenuEvent {

}
