/*
 * getItemOffsets reserves a strip of mDividerHeight pixels below each row, and onDraw paints that
 * strip grey across the padded width of the list. Both skip the last item and any child without an
 * adapter position, so they agree on which rows get a divider.
 */
package com.drarano.noticeking.ui.fragment.cityPick.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 城市列表的分割线：每一项下面一条 1px 的线，最后一项除外
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerHeight;

    public DividerItemDecoration(Context context) {
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        // The cast applies to density before the division, and max keeps at least 1 px. Density
        // 3.0 gives 3/2 = 1, density 4.0 gives 2, and density 1.5 gives 0, which is raised to 1.
        mDividerHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Drawn from the child's bottom edge, inside the offset reserved below it.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
