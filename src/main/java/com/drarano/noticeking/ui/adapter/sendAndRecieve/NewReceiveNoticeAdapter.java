/*
 * Binds inbox notices into two kinds of rows, using each notice's own getItemType as the view
 * type. Type 1 gets the add-notice layout with an empty holder. Every other type gets the standard
 * notice row, whose holder finds the shared views by id. The constructor installs an
 * ImageAndTableModel as the base class's business handler.
 */
package com.drarano.noticeking.ui.adapter.sendAndRecieve;

import android.app.Activity;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.ImageAndTableModel;

import java.util.List;

/**
 * 收件箱
 */
public class NewReceiveNoticeAdapter extends BaseSendAndRecieveAdapter {
    public static final int KEY_REQUEST_DETAIL = 652;

    private String TAG = "NewReceiveNoticeAdapter"; //类名TAG


    /**
     * @param context  本类所在的Activity
     * @param data     该界面数据
     * @param syncType 同步类别 "1:发件箱 ，2：收件箱"
     * @param listType 该数据类型
     */
    public NewReceiveNoticeAdapter(Activity context, List<? extends Notice> data, String syncType, String listType) {
        super(context, data, syncType, listType);
        // Replaces the handler set by the base constructor, so the base binding uses the
        // image-and-table model for this list.
        mBussinisHandlerMethod = new ImageAndTableModel(context);
    }

    @Override
    protected BaseNoticeViewHolder getViewHolder(int viewType, View view) {
        // 1: 添加通知的item类型
        if (viewType != 1) {
            return new NoticeViewHolder(view);

        } else {
            return new AddNoticeViewHolder(view);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        if (viewType != 1) {
            return R.layout.receive_notice_item_layout;
        } else {
            return R.layout.item_add_notice;
        }
    }

    /**
     * The view type is taken straight from the notice, so getViewHolder and getLayoutRes see the
     * same value for each row.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    /**
     * Counts every entry in mData, add-notice items included.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * 默认Item ViewHolder
     */
    public class NoticeViewHolder extends BaseNoticeViewHolder {

        /**
         * Sets mView and runs initView after the base constructor returns, so the fields are
         * filled by the time the holder is handed back.
         */
        private NoticeViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            initView(mView);
        }

        @Override
        protected void initView(View view) {
            ll_date = view.findViewById(R.id.ll_date);
            ll_location = view.findViewById(R.id.ll_location);

            tv_location = view.findViewById(R.id.tv_location);
            tv_notice_name = view.findViewById(R.id.tv_notice_name);
            iv_poster = view.findViewById(R.id.iv_poster);
            iv_poster.getLayoutParams();
            iv_notice_state = view.findViewById(R.id.iv_notice_state);
            noticeTitle = view.findViewById(R.id.text_view_notice_title);
            text_view_meeting_start_time = view.findViewById(R.id.text_view_meeting_start_time);
            layout_live = view.findViewById(R.id.layout_live);
            layout_meeting_summary = view.findViewById(R.id.layout_meeting_summary);
            layout_express = view.findViewById(R.id.layout_express);
            tv_express_des = view.findViewById(R.id.tv_express_des);
            layout_file = view.findViewById(R.id.layout_file);
            mTvFileDes = view.findViewById(R.id.tv_file_des);
            // tv_unread and mIv_dot_new_transaction are both bound to the same red-dot view, so
            // changes through either field show on one dot.
            tv_unread = view.findViewById(R.id.iv_red_point);
            layout_share = view.findViewById(R.id.layout_share);
            cb_select_del = view.findViewById(R.id.cb_select_del);
            view_meeting_summary_isread = view.findViewById(R.id.view_meeting_summary_isread);

            mFl_icon_container = view.findViewById(R.id.fl_icon_container);
            mIv_dot_new_transaction = view.findViewById(R.id.iv_red_point);
            ll_bottom_view = view.findViewById(R.id.ll_bottom_view);
            // The outbox hides the bottom bar, and the inbox shows it. Other syncType values keep
            // the layout's own setting.
            if (syncType.equals("2")) {
                //收件箱
                ll_bottom_view.setVisibility(View.VISIBLE);
            } else if (syncType.equals("1")) {
                //发件箱
                ll_bottom_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for the add-notice row. Its initView looks up no views, so it binds no child views of
     * its own.
     */
    public class AddNoticeViewHolder extends BaseNoticeViewHolder {

        public AddNoticeViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initView(View view) {
        }
    }

}
