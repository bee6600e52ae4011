/*
 * Adds no behavior. Each constructor forwards unchanged to the library SlidingTabLayout it
 * extends, so all tab behavior comes from that class.
 */
package com.drarano.noticeking.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用里的滑动标签栏：与 FlycoTabLayout 的 SlidingTabLayout 相同（标题随 ViewPager 切换、未读数角标）
 */
public class SlidingTabLayout extends com.flyco.tablayout.SlidingTabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
