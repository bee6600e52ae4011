/*
 * Builds the rows of a horizontally scrolling table on top of CommonAdapter. setDataLayout adds
 * one 45dp TextView cell per entry of mRightTitleWidthList, with ids 1..n and 1dp separators
 * between the cells. bindData later finds those cells by the same ids and fills them from
 * data.list. Two separate selections live in adapter fields: selectPosition highlights a row's
 * name and move views, and selectTextViewPosition with selectTextViewId highlights a single cell.
 * Row views are recycled, so every bind re-applies or clears both highlights, and toMove scrolls
 * the title layout and every move view by one column width to keep them aligned.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ParsmsInfo;
import com.drarano.noticeking.ui.view.HRecyclerView;
import com.drarano.noticeking.util.SystemUtil;

import java.util.List;

public class ParamsAdapter extends CommonAdapter<ParsmsInfo> {
    private Context mContext;
    private CommonViewHolder.onItemCommonClickListener commonClickListener;
    private CommonListener commonListener;
    /**
     * Name view painted gray for the selected row; reset when another row's name is clicked and
     * dropped by setSelectPosition(-1).
     */
    private View oldNameView ;//选择的委托任务名称位置
    private View oldMoveView ;//选择的委托任务箭头位置
    /**
     * Index of the row whose name and move views are highlighted; -1 means no row is selected.
     */
    private int selectPosition = -1;
    /**
     * Row index and cell id of the highlighted input cell, set through setSelectPositionAndId; the
     * id is one of the 1..n ids given out in setDataLayout.
     */
    private int selectTextViewPosition = -1;
    private int selectTextViewId = -1;
    private View selectTextView ;//选择的输入框
    public ParamsAdapter(Context mContext, List<ParsmsInfo> list, int addLayouId, CommonViewHolder.onItemCommonClickListener onItemCommonClickListener, CommonListener commonListener) {
        super(mContext, list, addLayouId);
        this.mContext=mContext;
        this.commonClickListener=onItemCommonClickListener;
        this.commonListener=commonListener;
    }

    /**
     * Adds the data cells to a row layout. With widths {100, 80, 120} it adds cell 1 at 100px, a
     * line, cell 2 at 80px, a line, then cell 3 at 120px: the check on i skips the separator after
     * the last cell. A null width list leaves only the inflated views.
     */
    @Override
    public void setDataLayout(CommonViewHolder holder,LinearLayout layout ) {
        TextView itemLayoutTableName = (TextView) holder.getView(R.id.item_layout_table_name);
        itemLayoutTableName.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        int lineWidth = SystemUtil.dip2px(mContext,1);//分割线的宽度
        if (mRightTitleWidthList!=null){
            for (int i = 0;i<mRightTitleWidthList.length;i++){
                addListTextView(i+1,mRightTitleWidthList[i],layout);
                if(i!=(mRightTitleWidthList.length-1)){
                    addLineView(lineWidth,mContext.getColor(R.color.line),layout);
                }
            }
        }
    }

    /**
     * Creates one data cell. Its id is the key bindData passes to holder.getView, so ids must stay
     * 1..n in column order. The width goes to addView as given, and the height is fixed at 45dp to
     * match the separators.
     */
    public TextView addListTextView(int id,int width,LinearLayout linearLayout){
        TextView textView = new TextView(mContext);
        textView.setId(id);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mContext.getColor(R.color.color_333333));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        linearLayout.addView(textView,width,SystemUtil.dip2px(mContext,45));
        return textView;
    }

    /**
     * Fills one row with the row number (position + 1), the name from data.list entry 0, and cells
     * 1..size-1 from the other entries, then restores or clears the highlights. data.list needs at
     * least one entry, and each index from 1 up must match a cell id made in setDataLayout.
     */
    @Override
    public void bindData(CommonViewHolder holder, ParsmsInfo data , int position) {
        holder.setCommonClickListener(commonClickListener);
        holder.setOnClickItemRow(R.id.item_layout_table_delete);//删除
        holder.setText(R.id.item_layout_table_num, String.valueOf(position+1));
        holder.setText(R.id.item_layout_table_name, data.list.get(0).getValue());
        holder.getView(R.id.item_layout_table_name).setOnClickListener(new View.OnClickListener() {//委托任务名称
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing, so the listener is not
                // told twice about the same row.
                if(selectPosition == position){
                    return;
                }
                selectPosition = position;
                // The previous row's name and move views lose their gray before this row's views
                // take over as the stored ones.
                if (oldNameView!=null) oldNameView.setBackground(null);
                oldNameView = v;
                v.setBackgroundColor(mContext.getColor(R.color.background_gray2));

                if (oldMoveView!=null) oldMoveView.setBackground(null);
                oldMoveView = holder.getView(R.id.item_layout_table_move);
                oldMoveView.setBackgroundColor(mContext.getColor(R.color.background_gray2));
                // The listener is optional; the highlight changes even when none was passed in.
                if (commonListener!=null){
                    commonListener.selectDataChange(position);
                }
            }
        });//委托任务名称
        for (int i = 1;i<data.list.size();i++){
            TextView tv = (TextView) holder.getView(i);
            // Values equal to the same or edit_input strings are drawn in the lighter gray, and
            // every other value in the normal text color.
            if (data.list.get(i).getValue().equals(mContext.getString(R.string.same))
            ||data.list.get(i).getValue().equals(mContext.getString(R.string.edit_input))){//相同还是输入（输入是选中的时候）
                tv.setTextColor(mContext.getColor(R.color.color_999999));
            }else {
                tv.setTextColor(mContext.getColor(R.color.color_333333));
            }
            tv.setText(data.list.get(i).getValue());
            holder.setOnClickItemRow(i);//滑动
        }
        // Rows are reused while scrolling, so the selected row points oldNameView and oldMoveView
        // at this holder's views again. Any other row clears both backgrounds, otherwise a
        // recycled view would keep the gray from an earlier row.
        if (selectPosition>=0&&selectPosition == position){//回显和滑动复用时的处理
            oldNameView = holder.getView(R.id.item_layout_table_name);
            oldNameView.setBackgroundColor(mContext.getColor(R.color.background_gray2));

            oldMoveView = holder.getView(R.id.item_layout_table_move);
            oldMoveView.setBackgroundColor(mContext.getColor(R.color.background_gray2));
        }else {
            holder.getView(R.id.item_layout_table_name).setBackground(null);
            holder.getView(R.id.item_layout_table_move).setBackground(null);
        }
        //输入框颜色处理
        if (selectTextViewPosition == position){
            // In the row that holds the highlighted cell, only the cell whose id equals
            // selectTextViewId gets the blue background and becomes selectTextView; the other
            // cells are cleared.
            for (int i = 1;i<data.list.size();i++){
                TextView view = (TextView) holder.getView(i);
                if (i == selectTextViewId){//选择后edittext设置颜色
                    selectTextView = view;
                    view.setBackgroundColor(mContext.getColor(R.color.color_a1cdff));
                }else {
                    view.setBackground(null);
                }
            }
        }else {//复用时的处理
            // Every other row clears all of its cells, since a recycled row may still carry an
            // earlier cell highlight.
            for (int i = 1;i<data.list.size();i++){
                TextView view = (TextView) holder.getView(i);
                view.setBackground(null);
            }
        }
    }

    /**
     * Adds a plain colored TextView as a vertical separator, lineWidth wide and as tall as the
     * cells.
     */
    public void addLineView(int lineWidth,int color, LinearLayout linearLayout){
        TextView textView = new TextView(mContext);
        textView.setBackgroundColor(color);
        linearLayout.addView(textView,lineWidth,SystemUtil.dip2px(mContext,45));
    }

    /**
     * Passing -1 also drops the stored views, so the next name click does not reset backgrounds on
     * views that may now show other rows. Highlights already drawn stay until those rows are bound
     * again.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        if (selectPosition==-1){
            oldNameView=null;
            oldMoveView=null;
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the cell selection; the highlight appears the next time that row is bound.
     */
    public void setSelectPositionAndId(int selectTextViewPosition,int selectTextViewId) {
        this.selectTextViewPosition = selectTextViewPosition;
        this.selectTextViewId = selectTextViewId;
    }

    public int getSelectTextViewPosition() {
        return selectTextViewPosition;
    }


    public int getSelectTextViewId() {
        return selectTextViewId;
    }

    public View getSelectTextView() {
        return selectTextView;
    }

    public void setSelectTextView(View selectTextView) {
        this.selectTextView = selectTextView;
    }

    /**
     * 滑动
     * @param hRecyclerView
     * @param position
     */
    public void toMove(HRecyclerView hRecyclerView,int position) {
        // Scrolls the title layout and each move view by the width of the column at position. For
        // example, widths {100, 80} with position 1 scroll everything by 80. position must be a
        // valid index into mRightTitleWidthList.
        LinearLayout linearLayout = hRecyclerView.getmRightTitleLayout();
        linearLayout.scrollBy(mRightTitleWidthList[position],0);
        if (mMoveViewList!=null){
            for (int i = 0; i <mMoveViewList.size(); i++) {
                mMoveViewList.get(i).scrollBy(mRightTitleWidthList[position],0);
            }
        }
    }
    /**
     * Callback that receives the row index after a name click changes the selection.
     */
    public interface CommonListener{
        void selectDataChange(int position);

    }
}
