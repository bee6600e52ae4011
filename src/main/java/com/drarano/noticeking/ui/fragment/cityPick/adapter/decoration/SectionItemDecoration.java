/*
 * Draws the section headers of the city list from the same City list the adapter shows, matching
 * rows by adapter position. getItemOffsets makes room above the first row of each section, and
 * onDraw paints the header into that room. onDrawOver then paints the header of the topmost row's
 * section over the content, so it sticks to the top. The list must be kept in step with the
 * adapter through setData, or headers land on the wrong rows.
 */
package com.drarano.noticeking.ui.fragment.cityPick.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.drarano.noticeking.ui.fragment.cityPick.model.City;

import java.util.List;

/**
 * 城市列表的分组标题：每组（City.getSection()）第一项上面画组名，列表顶部悬停当前组的组名
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Kept as the reference passed in; its positions must match the adapter's positions.
     */
    private List<City> mData;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSectionHeight;
    private final int mTextOffsetX;

    public SectionItemDecoration(Context context, List<City> data) {
        this.mData = data;
        mBgPaint.setColor(Color.parseColor("#F4F4F4"));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        // The header band is 30dp high, with 13sp text indented 16dp from the left padding.
        mSectionHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTextOffsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    public void setData(List<City> data) {
        this.mData = data;
    }

    /**
     * position 是否是一组的第一项
     */
    private boolean isSectionStart(int position) {
        // NO_POSITION (-1) and positions past the end get no header.
        if (mData == null || position < 0 || position >= mData.size()) {
            return false;
        }
        return position == 0 || !TextUtils.equals(mData.get(position).getSection(), mData.get(position - 1).getSection());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isSectionStart(parent.getChildAdapterPosition(view))) {
            outRect.set(0, mSectionHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isSectionStart(position)) {
                // Painted in the gap that getItemOffsets reserved above the child.
                drawSection(c, left, right, child.getTop() - mSectionHeight, mData.get(position).getSection());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0 || mData == null) {
            return;
        }
        // The child at index 0 is the topmost laid-out row, and its section is the one pinned.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position < 0 || position >= mData.size()) {
            return;
        }
        int top = parent.getPaddingTop();
        // 下一组的标题顶上来时，把悬停的标题推上去
        if (isSectionStart(position + 1) && first.getBottom() < mSectionHeight) {
            // For example, with a 90 px header, a first row whose bottom is at 60 px and a next
            // row that starts a new section, top becomes -30, so the pinned header slides up as
            // the next one arrives.
            top = first.getBottom() - mSectionHeight;
        }
        drawSection(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, mData.get(position).getSection());
    }

    private void drawSection(Canvas c, int left, int right, int top, String section) {
        c.drawRect(left, top, right, top + mSectionHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // FontMetrics top is negative and bottom is positive, so this puts the text's vertical
        // middle at the centre of the band.
        float baseline = top + (mSectionHeight - fm.bottom - fm.top) / 2;
        c.drawText(section, left + mTextOffsetX, baseline, mTextPaint);
    }
}
