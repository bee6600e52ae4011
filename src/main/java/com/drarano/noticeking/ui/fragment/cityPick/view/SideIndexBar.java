/*
 * Draws a vertical strip of 29 one-character labels spaced evenly over the padded height: a locate
 * mark, the first character of the localized hot-city string, A to Z, and #. It turns the finger's
 * y position into one of these labels. On touch down or move, y maps to a clamped index. Only a
 * change of index updates mCurrentIndex, shows the overlay with the label, calls the listener and
 * redraws, so the highlight follows the finger. Up or cancel clears the highlight and hides the
 * overlay; both the overlay and the listener are optional.
 */
package com.drarano.noticeking.ui.fragment.cityPick.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表右侧的索引条：定位、热门、A-Z、#。手指按下/滑动时回调所在的索引，
 * 并在浮层 TextView 上显示它，抬起时隐藏浮层
 */
public class SideIndexBar extends View {

    private final List<String> mIndexItems = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no label is touched, so onDraw highlights nothing, and the first touch always
     * differs from it and is reported.
     */
    private int mCurrentIndex = -1;
    private TextView mOverlayTextView;
    private OnIndexTouchedChangedListener mOnIndexChangedListener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIndexItems.add("定");
        // 热门城市的分组名随语言（热门城市 / 熱門城市），索引取它的第一个字
        mIndexItems.add(context.getString(R.string.hot_city).substring(0, 1));
        for (char c = 'A'; c <= 'Z'; c++) {
            mIndexItems.add(String.valueOf(c));
        }
        mIndexItems.add("#");
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 11sp converted to pixels with the current display metrics, so labels scale with the
        // user's font size setting.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        this.mOverlayTextView = overlay;
        return this;
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.mOnIndexChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centers each label vertically in its slot: fm.top is negative and fm.bottom positive, so
        // this baseline puts the middle of the text's top-to-bottom box at the slot's middle.
        float baseOffset = (itemHeight - fm.bottom - fm.top) / 2;
        for (int i = 0; i < mIndexItems.size(); i++) {
            mPaint.setColor(i == mCurrentIndex ? Color.parseColor("#2684f7") : Color.parseColor("#666666"));
            canvas.drawText(mIndexItems.get(i), getWidth() / 2f, getPaddingTop() + itemHeight * i + baseOffset, mPaint);
        }
    }

    private float getItemHeight() {
        // Slot height in pixels is the padded height split evenly over the labels, e.g. 580 px of
        // content over 29 labels gives 20 px each; it is zero or negative before layout.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexItems.size();
    }

    /**
     * y 坐标对应的索引位置，超出两端时取两端
     */
    private int indexAt(float y) {
        float itemHeight = getItemHeight();
        // Before layout the slot height can be zero, which would make the division below
        // meaningless, so the first label is returned.
        if (itemHeight <= 0) {
            return 0;
        }
        // Example: with paddingTop 10 and 20 px slots, y = 55 gives (55 - 10) / 20 = 2.25, index
        // 2; a y above or below the bar is clamped to the first or last index, so a drag off
        // either end keeps a valid label.
        int index = (int) ((y - getPaddingTop()) / itemHeight);
        return Math.max(0, Math.min(mIndexItems.size() - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = indexAt(event.getY());
                // Only a change of label is reported, so moving within the same slot causes no
                // repeated callback, overlay update or redraw.
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    String section = mIndexItems.get(index);
                    if (mOverlayTextView != null) {
                        mOverlayTextView.setVisibility(VISIBLE);
                        mOverlayTextView.setText(section);
                    }
                    if (mOnIndexChangedListener != null) {
                        mOnIndexChangedListener.onIndexChanged(section, index);
                    }
                    invalidate();
                }
                // Consumes the event so the rest of the gesture, move and up, keeps arriving here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 makes the next touch report again even if it lands on the same
                // label.
                mCurrentIndex = -1;
                if (mOverlayTextView != null) {
                    mOverlayTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }
}
