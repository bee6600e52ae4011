/*
 * Moves a floating copy of a video view around a root layout during an Android drag-and-drop and
 * reports which RecyclerView item lies under the finger. The caller first gives startDrag the view
 * and the touch offset. Drag events on the listened view then add that view to the root layout,
 * move it on each location event, and remove it on drop or end. Item hits are checked in screen
 * coordinates. Positions reach the listener through onUpdate while moving and through onEndDrag
 * when the drag finishes.
 */
package com.drarano.noticeking.ui.activity.videocall.helper;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarano.noticeking.util.MontLog;

public class DragVideoViewImpl implements View.OnDragListener {
    private static final String TAG = "DragVideoViewImpl";

    private ViewGroup rootLayout;

    private RecyclerView recyclerView;
    /**
     * The finger's position inside the dragged view. It is subtracted from event coordinates so
     * the view keeps the same grip point under the finger.
     */
    private float offsetX;
    private float offsetY;

    /**
     * The view shown while dragging. startDrag sets it and removeVideoView clears it to null,
     * which is how DRAG_ENDED tells whether a drop already finished the drag.
     */
    private View dragView;

    private OnDragVideoListener listener;

    public DragVideoViewImpl(ViewGroup rootLayout, RecyclerView recyclerView, OnDragVideoListener listener) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Must be called before the drag starts, because ACTION_DRAG_STARTED adds the stored view to
     * the root layout, so a null or still-attached view fails there.
     */
    public void startDrag(float offsetX, float offsetY, View view) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.dragView = view;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                rootLayout.addView(dragView);
                dragView.setTranslationX(0f);
                dragView.setTranslationY(0f);
                setVideoViewPosition(dragView, event.getX(), event.getY());
                MontLog.i(TAG, "开始拖拽");
                break;
            // A drop reports the item under the finger. The following end event reports -1 only
            // when no drop was handled, because removeVideoView has already cleared dragView.
            case DragEvent.ACTION_DROP:
                int end = findItemAt(v, event.getX(), event.getY());
                removeVideoView();
                listener.onEndDrag(end);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                if (dragView != null) {
                    removeVideoView();
                    listener.onEndDrag(-1);
                }
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                MontLog.i(TAG, "拖拽的view进入监听的view时");
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                MontLog.i(TAG, "拖拽的view离开监听的view时");
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                float x = event.getX();
                float y = event.getY();
                // Each move repositions the floating view and reports the hovered item, which is
                // -1 when the finger is over no visible item.
                setVideoViewPosition(dragView, x, y);
                int index = findItemAt(v, x, y);
                listener.onUpdate(index);
                break;
            default:
                break;
        }
        // Returning true for every action, including STARTED, keeps this listener receiving the
        // rest of the drag's events.
        return true;
    }

    /**
     * 设置按钮位置,位置参考手指
     */
    private void setVideoViewPosition(View view, float x, float y) {
        // For example, an event at (300, 500) with offsets (40, 60) places the view's top-left
        // corner at (260, 440).
        float viewX = x - offsetX;
        float viewY = y - offsetY;
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setX(viewX);
        view.setY(viewY);
    }

    /**
     * 移除被拖拽的view
     */
    private void removeVideoView() {
        if (rootLayout == null || dragView == null) {
            return;
        }
        rootLayout.removeView(dragView);
        dragView = null;
    }

    /**
     * Event coordinates are relative to the listened view, so its screen origin is added before
     * comparing them with item bounds on screen.
     */
    private int findItemAt(View v, float x, float y) {
        int[] origin = new int[2];
        v.getLocationOnScreen(origin);
        return findRecyclerViewItem(origin[0] + (int) x, origin[1] + (int) y);
    }

    /**
     * 查找RecycleView下，当前点击位置的item
     */
    public int findRecyclerViewItem(int eventX, int eventY) {
        int childPosition = -1;
        // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass of it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        // The scan runs from the last visible item down, so where item bounds overlap the later
        // position wins. Each hit box is built from the child's on-screen location and its
        // measured size.
        for (int i = end; i >= start; i--) {
            //获取子view
            View childView = layoutManager.findViewByPosition(i);
            //按钮的位置
            int location[] = new int[2];
            childView.getLocationOnScreen(location);
            //框框一个范围，当手指滑动积分到当前view位置，就取当前view
            Rect rect = new Rect(location[0], location[1], location[0] + childView.getMeasuredWidth(), location[1] + childView.getMeasuredHeight());
            //判断手指的位置是否在view的范围中了
            if (rect.contains(eventX, eventY)) {
                childPosition = i;
                break;
            }
        }
        return childPosition;
    }

    public interface OnDragVideoListener {
        void onEndDrag(int position);

        void onUpdate(int position);
    }
}
