/*
 * Connects an ItemTouchHelper to an ItemTouchHelperAdapter, so RecyclerView rows can be reordered
 * by long-press dragging up or down and dismissed by swiping left. Drag moves and swipes are
 * passed to the adapter by adapter position. During a swipe only the rv_top child of a
 * MeetingSummaryFileAdapter.FileViewHolder is moved sideways, and clearView puts it back when the
 * gesture ends.
 */
package com.drarano.noticeking.ui.adapter;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.ViewGroup;

import com.common.ui.adapter.ItemTouchHelperAdapter;

/**
 * Description:          实现删除Item的监听，侧滑监听
 */
public class DraranoCallback extends ItemTouchHelper.Callback {


    private String TAG = "DraranoCallback";
    private ItemTouchHelperAdapter mAdapter;

    public DraranoCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows can be dragged only vertically and swiped only to the left; a swipe to the right
        // does not start.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.LEFT;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return  true;
    }



    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {

        // Returning true tells ItemTouchHelper the move happened, so onItemMove must itself
        // reorder the data and notify the adapter.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        Log.e(TAG, "onMove: ");
        return true;



    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter is expected to remove the row at this position; the direction is ignored
        // because only LEFT is enabled.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets rv_top after a swipe ends or is cancelled, so a recycled holder does not keep
        // showing a shifted top layer.
        super.clearView(recyclerView, viewHolder);

        Log.e(TAG, "clearView: ");
        if (viewHolder instanceof MeetingSummaryFileAdapter.FileViewHolder)
        {
            ( (MeetingSummaryFileAdapter.FileViewHolder)viewHolder).rv_top.setTranslationX(0);
        }

    }


    /**
     * 自定义滑动效果
     */
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        // For swipes the whole itemView is not moved: only rv_top follows dX, which uncovers the
        // views beneath it. Drags keep the default drawing.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
        {
            if (viewHolder instanceof MeetingSummaryFileAdapter.FileViewHolder){
                ( (MeetingSummaryFileAdapter.FileViewHolder)viewHolder).rv_top.setTranslationX(dX);
            }
        }
        else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * 获取滑动限制：第二个子View的宽度
     */
    public int getSlideLimitation(RecyclerView.ViewHolder viewHolder)
    {
        // Returns the declared layout width of the item's second child, which is a negative
        // constant if that child uses match_parent or wrap_content rather than a fixed size.
        ViewGroup viewGroup = (ViewGroup) viewHolder.itemView;
        return viewGroup.getChildAt(1).getLayoutParams().width;

    }


}
