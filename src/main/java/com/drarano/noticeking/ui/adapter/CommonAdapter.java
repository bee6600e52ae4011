/*
 * Base adapter for a table whose left column stays fixed while the right columns scroll sideways
 * together. onCreateViewHolder inflates mLayoutId, lets the subclass build the right columns into
 * item_layout_table_move, and scrolls that layout to mFixX. It records the layout in mMoveViewList
 * so the owner can scroll every row at once; onBindViewHolder then fills the row through bindData.
 * Widths come from mRightTitleWidthList, so setRightItemWidth belongs before rows are created.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarano.noticeking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 左列固定、右侧各列可横向滑动的表格（HRecyclerView）的适配器基类。
 * 每行布局里 id 为 item_layout_table_move 的 LinearLayout 放右侧各列，由子类在 setDataLayout 里按
 * mRightTitleWidthList 建好；这些行都记在 mMoveViewList 里，表头横滑时一起滚动。
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutId;
    /**
     * 右侧各列的宽度（像素）
     */
    protected int[] mRightTitleWidthList;
    /**
     * 所有行的右侧可滑动部分
     */
    protected ArrayList<View> mMoveViewList = new ArrayList<>();
    /**
     * 右侧当前横向偏移，新建的行也滚到这里
     */
    protected int mFixX;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutId = layoutId;
    }

    /**
     * 建好一行右侧的各列
     */
    public abstract void setDataLayout(CommonViewHolder holder, LinearLayout layout);

    /**
     * 把第 position 行的数据填进去
     */
    public abstract void bindData(CommonViewHolder holder, T data, int position);

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        CommonViewHolder holder = new CommonViewHolder(itemView);
        LinearLayout moveLayout = (LinearLayout) itemView.findViewById(R.id.item_layout_table_move);
        setDataLayout(holder, moveLayout);
        // New rows start at the current offset. Without this, a row created after the header
        // scrolled to x=240 would show its columns at x=0, out of line with the others.
        moveLayout.scrollTo(mFixX, 0);
        // Rows are added here and nowhere removed, so the list grows by one for each holder
        // created.
        mMoveViewList.add(moveLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindData(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public ArrayList<View> getMoveViewList() {
        return mMoveViewList;
    }

    public void setRightItemWidth(int[] rightTitleWidthList) {
        this.mRightTitleWidthList = rightTitleWidthList;
    }

    public void setFixX(int fixX) {
        this.mFixX = fixX;
    }
}
