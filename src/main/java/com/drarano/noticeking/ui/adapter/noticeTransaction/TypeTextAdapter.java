/*
 * Renders notice-transaction types as dropdown rows and marks the row at selectedPosition with
 * blue text and a check icon; every other row gets grey text. getItemCount caps the list at
 * ROW_NUM rows while isShowOneLine is true, so setShowOneLine(false) exposes the whole list.
 * Neither setter notifies the adapter, so the caller must refresh it before a new selection or
 * length is drawn. convert uses only the dropdown styling; setDataInTag holds a second, tag-style
 * look that draws the selection as a blue or grey rounded stroke.
 */
package com.drarano.noticeking.ui.adapter.noticeTransaction;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticeTransaction.NoticeTransactionTypeBean;

import java.util.List;

public class TypeTextAdapter extends BaseQuickAdapter<NoticeTransactionTypeBean, BaseViewHolder> {

    /**
     * True by default, so the list starts collapsed to at most ROW_NUM rows.
     */
    boolean isShowOneLine = true;
    int ROW_NUM = 5;
    /**
     * Defaults to 0, so the first row is highlighted until a caller chooses another. Null skips
     * the highlight branch entirely.
     */
    Integer selectedPosition = 0;

    public TypeTextAdapter(@Nullable List<NoticeTransactionTypeBean> data) {
        super(R.layout.item_type_wndow_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeTransactionTypeBean bean) {
        setDataInWindow(helper, bean);
    }

    //下拉框模式：类型
    private void setDataInWindow(BaseViewHolder helper, NoticeTransactionTypeBean bean) {
        helper.setText(R.id.tv_text, bean.getItemText());
        if (selectedPosition != null) {
            TextView tvText = helper.getView(R.id.tv_text);
            // selectedPosition is unboxed here, which is why the null check above must come first.
            if (helper.getLayoutPosition() == selectedPosition) {
                tvText.setTextColor(mContext.getResources().getColor(R.color.blue_4E9EFD));
                helper.setVisible(R.id.iv_has_select, true);
            } else {
                helper.setVisible(R.id.iv_has_select, false);
                tvText.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
            }

        }
        // This compares against the full data size, not the capped count. With 8 items and the
        // 5-row cap, position 4 is the last visible row but is not 7, so its divider stays
        // visible.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }

    }

    //标签模式：类型
    private void setDataInTag(BaseViewHolder helper, NoticeTransactionTypeBean bean) {
        // Tag mode: the selected tag gets a blue stroked background and blue text; all others get
        // a grey stroke and dark text.
        helper.setText(R.id.tv_text, bean.getItemText());
        if (selectedPosition != null) {
            TextView tvText = helper.getView(R.id.tv_text);
            if (helper.getLayoutPosition() == selectedPosition) {
                helper.getView(R.id.tv_text).setBackgroundResource(R.drawable.shape_round_25dp_stroke_bule);
                tvText.setTextColor(mContext.getResources().getColor(R.color.blue_4E9EFD));
            } else {
                helper.getView(R.id.tv_text).setBackgroundResource(R.drawable.shape_round_25dp_gray_stroke);
                tvText.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
            }
        }
    }


    public void setShowOneLine(boolean showOneLine) {
        this.isShowOneLine = showOneLine;
    }

    @Override
    public int getItemCount() {
        if (isShowOneLine) {
            // Example: 8 items show 5 rows, and 3 items show all 3.
            return mData.size() > ROW_NUM ? ROW_NUM : mData.size();
        } else return super.getItemCount();
    }

    /**
     * Only stores the index. The caller must notify the adapter so the rows rebind.
     */
    public void setSelectedPosition(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public Integer getSelectedPosition() {
        return selectedPosition;
    }

}
