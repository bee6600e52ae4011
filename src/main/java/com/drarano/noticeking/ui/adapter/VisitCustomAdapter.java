/*
 * Builds and fills table-style rows for CommonAdapter, where each data item is a list of strings.
 * Entry 0 goes to the name cell, and the remaining entries go to TextViews created in code, one
 * per column width. setDataLayout creates those cells with ids 1, 2, 3 and so on, with a 1dp
 * separator between neighbours. bindData later finds them by the same ids, so list index i maps to
 * the cell whose id is i.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.SystemUtil;

import java.util.List;

public class VisitCustomAdapter extends CommonAdapter<List<String>> {

    private Context mContext;
    private CommonViewHolder.onItemCommonClickListener commonClickListener;

    public VisitCustomAdapter(Context context, List<List<String>> data, int rightTitleWidth, CommonViewHolder.onItemCommonClickListener onItemCommonClickListener) {
        super(context, data, rightTitleWidth);
        mContext = context;
        commonClickListener = onItemCommonClickListener;
    }

    @Override
    public void setDataLayout(CommonViewHolder holder, LinearLayout linearLayout) {
        ((TextView) holder.getView(R.id.item_layout_table_num)).setVisibility(View.GONE);
        ((TextView) holder.getView(R.id.item_layout_table_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        ((ImageView) holder.getView(R.id.item_layout_table_delete)).setVisibility(View.GONE);
        int lineW = SystemUtil.dip2px(mContext, 1);
        if (mRightTitleWidthList != null) {
            // 列视图的 id 从 1 开始，与 bindData 中的下标对应
            int viewId = 1;
            // Example: widths {100, 80, 120} give cells with ids 1, 2 and 3 plus two separators,
            // one after each column except the last.
            for (int i = 0; i < mRightTitleWidthList.length; i++,viewId++) {
                addListTextView(viewId,mRightTitleWidthList[i], linearLayout);
                if (i != mRightTitleWidthList.length - 1) {
                    addLineView(lineW, mContext.getColor(R.color.line), linearLayout);
                }
            }
        }
    }

    public TextView addListTextView(int viewId,int width, LinearLayout linearLayout) {
        TextView textView = new TextView(mContext);
        textView.setId(viewId);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mContext.getColor(R.color.color_333333));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        // Fixed at three lines with a scrolling movement method, so longer text scrolls inside the
        // cell instead of growing the row past its 45dp height.
        textView.setLines(3);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setLineSpacing(5, 1);
        textView.setPadding(3,0,8,0);

        int heightDp = SystemUtil.dip2px(mContext, 45);
        linearLayout.addView(textView, width, heightDp);
        return textView;
    }

    @Override
    public void bindData(CommonViewHolder holder, List<String> data, int position) {
        holder.setCommonClickListener(commonClickListener);
        holder.setText(R.id.item_layout_table_name, data.get(0));
        // 对数据进行绑定
        for (int i = 1; i < data.size(); i++) {
            TextView textView = (TextView) holder.getView(i);
            //记录数据为空时，显示“-”并设置为灰色
            String nullDef = "-";
            String strText = data.get(i);
            // Empty or null values show "-" in gray. The else branch restores the normal colour
            // because rows are reused and may still be gray.
            if (TextUtils.isEmpty(strText))
            {
                strText = nullDef;
                textView.setTextColor(mContext.getColor(R.color.color_999999));
            }else{
                textView.setTextColor(mContext.getColor(R.color.color_333333));
            }
            textView.setText(strText);
            holder.setOnClickItemRow(i);
        }
    }

    /**
     * A separator is a plain TextView with only a background colour, given the same 45dp height as
     * the cells so the lines run the full row height.
     */
    public void addLineView(int width, int color, LinearLayout mRightContainerLayout) {
        TextView lineView = new TextView(mContext);
        lineView.setBackgroundColor(color);
        int height = SystemUtil.dip2px(mContext, 45);
        mRightContainerLayout.addView(lineView, width, height);
    }
}
