/*
 * Splits the column gap so that every cell gives up the same total width, and adds the full space
 * above every row except the first.
 */
package com.drarano.noticeking.ui.fragment.cityPick.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格的间距：每列之间、每行之间都是 space，两边不留白，各列宽度相同
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpace;

    public GridItemDecoration(int spanCount, int space) {
        this.mSpanCount = spanCount;
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Each cell loses space*(spanCount-1)/spanCount in width. With 3 columns and space 36,
        // column 0 gets 0 left and 24 right, column 1 gets 12 and 12, and column 2 gets 24 and 0.
        // Each gap is therefore 24+12 = 36, and the outer edges stay flush.
        int column = position % mSpanCount;
        outRect.left = column * mSpace / mSpanCount;
        outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
        if (position >= mSpanCount) {
            outRect.top = mSpace;
        }
    }
}
