/*
 * List view that measures itself with a nearly unbounded AT_MOST height instead of the height its
 * parent offers, so it reports the full height of all its rows.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandaleListView extends ExpandableListView {

    public MyExpandaleListView(Context context) {
        super(context);
    }

    public MyExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandaleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyExpandaleListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //用近乎不受限的高度测量，使所有条目都展开显示
        int heightMeesureSpec_custom = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, so the size must fit in the remaining 30. AT_MOST lets the list take its content
        // height; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeesureSpec_custom);
    }
}
