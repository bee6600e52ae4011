/*
 * Lists notices whose times conflict, one row per bean showing the title and a start-to-end time
 * string. The time text is built by a BaseSendAndRecieveNoticeModel created for the given
 * activity.
 */
package com.drarano.noticeking.ui.adapter.popupWindow;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.popupWindow.ConfilctNoticeBean;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.BaseSendAndRecieveNoticeModel;

import java.util.List;

public class ConflictNoticeAdapter extends BaseQuickAdapter<ConfilctNoticeBean, BaseViewHolder> {
    Activity mActivity;
    private final BaseSendAndRecieveNoticeModel mModel;

    public ConflictNoticeAdapter(@Nullable List<ConfilctNoticeBean> data, Activity mActivity) {
        super(R.layout.item_conflict_notice, data);
        this.mActivity = mActivity;
        // The model is built once per adapter and reused for every row's time formatting.
        mModel = new BaseSendAndRecieveNoticeModel(mActivity);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfilctNoticeBean item) {
        helper.setText(R.id.tv_title, item.getConflictTitle());
        // The begin and end times are passed through with two fixed "0" arguments; the model
        // produces the final text.
        helper.setText(R.id.tv_time, mModel.getStartAndEndTime(item.getConflictBeginTime(), item.getConflictEndTime(), "0", "0"));
    }
}
