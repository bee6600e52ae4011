/*
 * LinearLayoutManager that catches IndexOutOfBoundsException from a layout pass and logs its
 * message instead of letting it end the app.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.drarano.noticeking.util.MontLog;

/**
 * LinearLayoutManager：数据在布局中途变化引起的 IndexOutOfBoundsException 只记日志，不让列表崩溃
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "WrapContentLinearLayoutManager";

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only that exception type is caught; the rest of that pass is skipped, and any other
            // exception still propagates to the caller.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MontLog.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
