/*
 * Draws a history list in a popup, one row per item's content text, and delegates the collapse
 * rules to an AdapterController taken from the BaseHistoryController. Each bind asks the
 * controller whether the expand arrow and the clear-history footer are shown at that position.
 * When hiding is enabled, the arrow flips between up and down to match the controller's shown
 * state. getItemCount also defers to the controller, so the visible length follows its state
 * rather than the raw data size.
 */
package com.drarano.noticeking.ui.adapter.popupWindow;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.controler.history.BaseHistoryController;

import java.util.List;

/**
 * 适配器 - 基类 - 历史记录
 *
 */
public class BaseHistoryWindowAdapter extends BaseQuickAdapter<BaseHistoryWindowAdapter.BaseHistoryDataBean, BaseViewHolder> {

    //item 可以展示隐藏
    boolean isEnableHide = true;
    /**
     * Obtained once in the constructor; the controller's state decides row visibility and the
     * visible count.
     */
    private final BaseHistoryController.AdapterController dapterController;

    public BaseHistoryWindowAdapter(@Nullable List<BaseHistoryDataBean> data, BaseHistoryController baseHistoryController) {
        super(R.layout.item_location_histroy_window, data);
        dapterController = baseHistoryController.getAdapterController();

    }

    @Override
    protected void convert(BaseViewHolder helper, BaseHistoryDataBean item) {
        helper.setText(R.id.tv_location, item.getContentText());
        ImageView iv_show_more = helper.getView(R.id.iv_show_more);
        View layoutDelete = helper.getView(R.id.layout_delete);
        // The controller decides, from the position, whether the arrow and the delete footer
        // appear on this row.
        dapterController.setShowView(helper.getLayoutPosition(), iv_show_more);
        dapterController.setShowView(helper.getLayoutPosition(), layoutDelete);
        //数据添加
        helper.setImageResource(R.id.iv_left, R.drawable.icon_delete_content);
        helper.setText(R.id.tv_center_text, App.getInstance().getString(R.string.clear_last_history));
        // Clicks on the arrow, the footer and the text are reported through BaseQuickAdapter's
        // item-child click listener, so the caller tells them apart by view id.
        helper.addOnClickListener(R.id.iv_show_more).addOnClickListener(R.id.layout_delete).addOnClickListener(R.id.tv_location);

        if (isEnableHide) {
            // When the data fits within the controller's collapsed limit, there is nothing to
            // expand, so the arrow is removed. Example: a limit of 3 with 2 items hides it.
            if (dapterController.max_count_in_hide >= mData.size()) {
                iv_show_more.setVisibility(View.GONE);
            }
            if (dapterController.isShow()) {
                iv_show_more.setImageResource(R.drawable.icon_drop_up);
            } else {
                iv_show_more.setImageResource(R.drawable.icon_drop_down);
            }
        } else iv_show_more.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        // Passes the full data size and the hide flag, so collapsing changes only what is counted,
        // never mData itself.
        return dapterController.getItemCount(mData.size(), isEnableHide);
    }

    public void setEnableHide(boolean enableHide) {
        isEnableHide = enableHide;
    }

    public interface BaseHistoryDataBean{
        String getContentText();
    }
}
