/*
 * A vertical picker that draws the adapter's row views by hand rather than adding them as
 * children. Touches go to a GestureDetector: drags and fling frames from a Scroller both feed
 * doScroll, which accumulates a pixel offset and moves currentItem each time the offset passes a
 * whole item height. When the finger lifts with no fling running, or when a fling ends, justify
 * snaps to the nearest item. Any change of adapter, item, visible count or cyclic mode calls
 * rebuildItems, which fetches 2*(visibleItems/2+1)+1 row views around currentItem; onMeasure and
 * onDraw then size those views and paint them at offsets from the centre.
 */
package com.drarano.noticeking.ui.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示 visibleItems 项，中间一项为当前项；拖动/快滑后停在最近的一项，
 * 当前项变化、滚动开始/结束、点击某项时回调对应监听
 */
public class WheelView extends FrameLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    /**
     * The tallest measured row height, set in onMeasure; while it is 0, scrolling, tapping and
     * snapping all do nothing.
     */
    private int itemHeight = 0;
    /**
     * 相对当前项的滚动偏移（像素，向上为正）
     */
    private int scrollingOffset = 0;
    /**
     * True from the first drag or fling until justify runs; it makes the started and finished
     * callbacks fire once per gesture.
     */
    private boolean isScrolling = false;
    private boolean cyclic = false;
    private final Scroller scroller;
    /**
     * The Scroller's Y from the previous frame, so each fling frame passes only the change since
     * then.
     */
    private int lastScrollY;
    private final GestureDetector gestureDetector;
    /**
     * Row views in top-to-bottom order, with index half being currentItem; they are reused as
     * convertViews on the next rebuild.
     */
    private final List<View> itemViews = new ArrayList<>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /**
     * Registered in setViewAdapter, so adapter notifications (such as its own setCurrentItem)
     * rebuild the rows.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame feeds the Scroller's Y change to doScroll and reposts itself; once the
            // fling ends, it snaps through justify.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(lastScrollY - y);
                lastScrollY = y;
                post(this);
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling so it does not fight the finger.
                scroller.forceFinished(true);
                removeCallbacks(flingRunnable);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is positive when the finger moves up; negating it makes doScroll add
                // distanceY to scrollingOffset, which keeps upward motion positive.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // Starts the fling at Y 0 with very wide bounds, so the wheel, not the Scroller,
                // limits travel; the velocity is negated to match onScroll's sign.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                post(flingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemHeight > 0) {
                    // Picks the tapped row by its distance from the centre in whole item heights:
                    // with itemHeight 40, a tap 90 px below the centre rounds 2.25 to 2 and
                    // reports currentItem+2.
                    int distance = (int) e.getY() - getHeight() / 2;
                    int items = Math.round((float) distance / itemHeight);
                    int index = currentItem + items;
                    if (isValidItemIndex(index)) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, normalize(index));
                        }
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregisters from the old adapter first, so that adapter no longer triggers rebuilds
        // here.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Ignored when there is no adapter or no items, so currentItem keeps its old value.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (cyclic) {
            // Cyclic wheels wrap (with count 10, 12 becomes 2 and -1 becomes 9); otherwise the
            // index is clamped to 0..count-1.
            index = normalize(index);
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // When wrapping or clamping yields the same index, no listener fires and scrollingOffset
        // is kept.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            // Listeners run before rebuildItems, so they see the new index while the rows still
            // show the old one.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            rebuildItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or without an adapter, so the touch is consumed rather
        // than passed to views behind.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // Lifting the finger after a drag snaps at once; after a fling the Scroller is still
        // running, and flingRunnable snaps when it ends.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            justify();
        }
        return handled;
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 停到最近的一项
     */
    private void justify() {
        if (itemHeight > 0 && scrollingOffset != 0) {
            // Rounds to the nearest row: itemHeight 40 with offset 25 gives 0.625, which rounds to
            // 1 and moves one item on, while offset 15 rounds to 0 and stays. The offset is
            // cleared first so the move and the redraw start centred.
            int items = Math.round((float) scrollingOffset / itemHeight);
            scrollingOffset = 0;
            setCurrentItem(currentItem + items);
            invalidate();
        }
        // The finished callbacks fire even when no snap was needed, but only if a scroll had
        // started.
        if (isScrolling) {
            isScrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void doScroll(int delta) {
        if (itemHeight <= 0 || viewAdapter == null) {
            return;
        }
        // The offset accumulates, and integer division truncates toward zero, so only whole item
        // heights move the wheel: itemHeight 40 with offset 95 gives 2 items and leaves 15 px.
        scrollingOffset -= delta;
        int items = scrollingOffset / itemHeight;
        int pos = currentItem + items;
        int count = viewAdapter.getItemsCount();
        if (!cyclic) {
            // 非循环时不能滚出首尾
            if (pos < 0) {
                // Pins the offset at the first item; for example, currentItem 2 and itemHeight 40
                // give offset -80 and items -2, so the move lands on index 0 with no leftover.
                scrollingOffset = -currentItem * itemHeight;
                items = -currentItem;
            } else if (pos >= count) {
                // Pins at the last item in the same way: count 10 and currentItem 7 give items 2
                // and offset 80.
                scrollingOffset = (count - 1 - currentItem) * itemHeight;
                items = count - 1 - currentItem;
            }
        }
        if (items != 0) {
            // The leftover is computed before setCurrentItem, which zeroes scrollingOffset, and
            // restored afterwards so the motion stays continuous.
            int offset = scrollingOffset - items * itemHeight;
            setCurrentItem(currentItem + items);
            scrollingOffset = offset;
        }
        invalidate();
    }

    private boolean isValidItemIndex(int index) {
        // A cyclic wheel accepts any index once it has at least one item; otherwise the index must
        // fall in 0..count-1.
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (cyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    /**
     * Java's % keeps the dividend's sign, so a negative remainder is shifted up: -1 with count 10
     * gives 9.
     */
    private int normalize(int index) {
        int count = viewAdapter.getItemsCount();
        if (count == 0) {
            return 0;
        }
        int n = index % count;
        return n < 0 ? n + count : n;
    }

    /**
     * 重新取可见的各项 View
     */
    private void rebuildItems() {
        removeAllViews();
        // Old views are handed back to the adapter as convertViews in order, so it can refill them
        // instead of inflating new layouts.
        List<View> old = new ArrayList<>(itemViews);
        itemViews.clear();
        if (viewAdapter == null) {
            invalidate();
            return;
        }
        // half is one row more than fits on each side of the centre, so rows partly scrolled into
        // view are drawn: visibleItems 5 gives half 3 and seven views, from currentItem-3 to
        // currentItem+3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            View convert = old.isEmpty() ? null : old.remove(0);
            // Slots past either end of a non-cyclic wheel get an empty placeholder, so each
            // position still lines up with i.
            View view = isValidItemIndex(index)
                    ? viewAdapter.getItem(normalize(index), convert, this)
                    : viewAdapter.getEmptyItem(convert, this);
            itemViews.add(view);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Reset on each pass so itemHeight follows the current rows; the requested height is
        // visibleItems rows, e.g. 5 rows of 40 px ask for 200 px unless the spec limits it.
        itemHeight = 0;
        for (View view : itemViews) {
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
            }
        }
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0 || itemViews.isEmpty()) {
            return;
        }
        int half = visibleItems / 2 + 1;
        // Row i is drawn (i - half) rows from the centre row and shifted up by scrollingOffset:
        // with height 200 and itemHeight 40, centerTop is 80, so row 3 (currentItem) sits at 80 -
        // offset and row 0 at -40 - offset.
        int centerTop = (getHeight() - itemHeight) / 2;
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            if (view == null) {
                continue;
            }
            // The views are never added as children, so each is laid out here at the wheel's width
            // and one item height before being drawn by hand.
            view.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, centerTop + (i - half) * itemHeight - scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
