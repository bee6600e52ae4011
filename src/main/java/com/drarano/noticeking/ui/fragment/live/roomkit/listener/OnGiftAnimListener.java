package com.drarano.noticeking.ui.fragment.live.roomkit.listener;

/**
 * 连击礼物动画回调
 */
public interface OnGiftAnimListener {

    /**
     * 礼物开始展示
     *
     * @param giftNum 当前连击数
     */
    void onAnimStart(int giftNum);

    /**
     * 礼物展示结束并已隐藏
     *
     * @param isDown 是否为下面的礼物布局
     */
    void onAnimEnd(boolean isDown);
}
