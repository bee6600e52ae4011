/*
 * A RelativeLayout the user can drag around its parent. Each touch move is clamped to the screen
 * width and to a height set by setMaxHeight, applied with layout, and then stored as top-left
 * margins so the position survives the next layout pass. onMeasure must have run before a drag,
 * because it caches the size and the width bound that the clamping uses. isDrag tells callers
 * whether the last move went past the 3 px threshold, and each layout reports the new bottom edge
 * to a MoveViewListener. Two helpers read the status bar and navigation bar heights from system
 * resources.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SystemEnv;

public class MoveView extends RelativeLayout {

    private Context context;

    public boolean isDrag()
    {
        return isDrag;
    }

    /**
     * Set true by a move beyond 3 px and reset on each down, so a click handler can tell a tap
     * from a drag.
     */
    private boolean isDrag = false; // 是否拖动中

    /**
     * Right and bottom bounds for dragging; maxWidth is refreshed to the screen width on each
     * measure, while maxHeight stays 0 until setMaxHeight is called.
     */
    private int maxWidth, maxHeight;

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    private float downX, downY;
    /**
     * Measured size, kept so a move can shift the view's edges without changing its size.
     */
    private int width, height;

    public MoveView(Context context) {
        super(context);
        this.context = context;
    }

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MoveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public MoveView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth(); // 获取界面的宽度
        height = this.getMeasuredHeight(); // 获取界面的高度
        maxWidth = SystemEnv.getScreenWidth(context);
    }

    /**
     * 获取状态栏的高度
     *
     * @return 状态栏的高度
     */
    public int getStatusBarHeight ()
    {
        int sbHeight = 0;
        // Looks up the platform dimen by name, since it has no public constant.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        sbHeight = getResources().getDimensionPixelSize(resourceId);
        return sbHeight;
    }

    /**
     * 获取底部导航栏高度
     * @return
     */
    public int getNavigationBarHeight() {
        int showId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // Returns 0 when the platform config flag is missing (id 0) or false.
        if (showId != 0 && getResources().getBoolean(showId)) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Stops ancestors such as scroll containers from taking the gesture, so the drag stays
        // with this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (isEnabled()) {
            // Runs on every event while the view is enabled, hiding the soft keyboard as soon as
            // the view is touched.
            KeyboardUtils.hideSoftInput(context, this);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // MotionEvent.ACTION_DOWN 触碰到屏幕
                    isDrag = false;
                    downX = event.getX();
                    downY = event.getY();
                    bringToFront(); // 置于最上层
                    break;
                case MotionEvent.ACTION_MOVE: // MotionEvent.ACTION_MOVE 触碰屏幕并移动
                    float dx = event.getX() - downX;// 手指移动的X坐标距离，向左为负，向右为正
                    float dy = event.getY() - downY;// 手指移动的Y坐标距离，向上为负，向下为正
                    // getX is relative to this view, which moves with each step, so dx and dy
                    // measure the shift since the previous layout rather than since the down;
                    // moves of 3 px or less are not treated as a drag.
                    if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {
                        int l = (int) (getLeft() + dx);// 移动后控件的左边缘位置
                        int b = l + width;// 移动后控件的右边缘位置
                        int t = (int) (getTop() + dy);// 移动后控件的上边缘位置
                        int r = t + height;// 移动后控件的下边缘位置
                        // Clamps to the bounds while keeping the size; b is the right edge and r
                        // the bottom here. Example: width 200, maxWidth 1080 and l 950 give b
                        // 1150, so b becomes 1080 and l becomes 880.
                        if (l < 0) {
                            l = 0;
                            b = 0 + width;
                        } else if (b > maxWidth) {
                            b = maxWidth;
                            l = maxWidth - width;
                        }

                        if (t < 0) {
                            t = 0;
                            r = 0 + height;
                        } else if (r > maxHeight) {
                            r = maxHeight;
                            t = maxHeight - height;
                        }

                        // layout moves the view at once; setRelativeViewLocation stores the same
                        // place in the layout params, so a later layout pass does not put the view
                        // back.
                        this.layout(l, t, b, r);
                        setRelativeViewLocation(l, t, b, r);

                        isDrag = true;
                    } else {
                        isDrag = false;
                    }
                    break;
                case MotionEvent.ACTION_UP: // MotionEvent.ACTION_UP 离开屏幕
                case MotionEvent.ACTION_CANCEL: // MotionEvent.ACTION_CANCEL 取消
                    setPressed(false);
                    break;
            }
            // Consumes every event while enabled so the rest of the gesture keeps coming here; a
            // disabled view returns false.
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every layout, including those caused by drags, logs the bounds and passes the bottom
        // edge to the listener.
        super.onLayout(changed, left, top, right, bottom);
        MontLog.e("setRelativeViewLocation onLayout", "left = " + left + ",top = " + top + ",right = " + right + ",bottom = " + bottom);

        if (mListener != null) {
            mListener.onHeightChange(bottom);
        }
    }

    /**
     * 设置布局位置
     *
     * @param l
     * @param t
     * @param b
     * @param r
     */
    private void setRelativeViewLocation(int l, int t, int b, int r) {
        MontLog.e("setRelativeViewLocation layout", "left = " + l + ",top = " + t + ",right = " + b + ",bottom = " + r);
        // The width is b - l, which equals the measured width; the height wraps content, and
        // margins from the parent's top-left corner give the position.
        android.widget.RelativeLayout.LayoutParams params = new LayoutParams((b - l), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.setMargins(l, t, 0, 0);
        this.setLayoutParams(params);

    }

    public void setHeightChangeListener(MoveViewListener mListener) {
        this.mListener = mListener;
    }

    private MoveViewListener mListener;
}
