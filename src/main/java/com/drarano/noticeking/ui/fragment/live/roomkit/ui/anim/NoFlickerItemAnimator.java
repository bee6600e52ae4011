/*
 * Keeps DefaultItemAnimator's add, remove and move animations but turns off change animations, so
 * an updated row is rebound in place without a crossfade.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.anim;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 刷新条目时不做淡入淡出的交叉动画，避免消息列表闪烁；插入、移除仍有默认动画
 */
public class NoFlickerItemAnimator extends DefaultItemAnimator {

    public NoFlickerItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
