/*
 * Chooses between receive-style and send-style list rows from syncType. The constructor,
 * getViewHolder, getLayoutRes, onBindViewHolder and getLongListener all branch on that same
 * string, which keeps the helper model, holder class and layout matched. Values other than "1" and
 * "2" get the send layout and holder, but no helper model is assigned here and no extra binding
 * runs. For receive rows, this class adds an owner avatar loaded through Glide and makes long
 * presses do nothing.
 */
package com.drarano.noticeking.ui.adapter.sendAndRecieve;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.ReciveTypeListModel;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.SendTypeListModel;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

public class NoticeListModelAdapter extends BaseSendAndRecieveAdapter {

    public NoticeListModelAdapter(Activity context, List<? extends Notice> list, String pageType, String syncType) {
        super(context, list, pageType, syncType);
        // "2": received notices, "1": sent notices
        if (this.syncType.equals("2")){
            // If syncType is null, the equals call above throws NullPointerException. For values
            // other than "1" and "2", mBussinisHandlerMethod keeps whatever the base constructor
            // left in it.
            mBussinisHandlerMethod = new ReciveTypeListModel(context);
        }else if (this.syncType.equals("1")){
            mBussinisHandlerMethod = new SendTypeListModel(context);
        }

    }



    @Override
    protected BaseNoticeViewHolder getViewHolder(int viewType, View createview) {
        // The final else repeats the "1" case, so unknown values build send holders, matching
        // getLayoutRes.
        if (syncType.equals("2")) {
            return new RecieveListModelHolder(createview);
        } else if (syncType.equals("1")) {
            return new SendListModelHolder(createview);
        }else {
            return new SendListModelHolder(createview);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Must agree with getViewHolder: each holder's initView looks up ids that only its own
        // layout is expected to contain.
        if (syncType.equals("2")) {
            return R.layout.item_notice_list_model_recieve_type;
        } else if (syncType.equals("1")) {
            return R.layout.item_notice_list_model_send_type;
        }else {
            return R.layout.item_notice_list_model_send_type;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, then the per-type extras. The casts below hold because
        // getViewHolder built the holder from the same syncType.
        super.onBindViewHolder(holder, position);
        if (syncType.equals("2")) {
            bindRecieveData(((RecieveListModelHolder) holder), position);
        } else if (syncType.equals("1")) {
            bindSendData(((SendListModelHolder) holder), position);
        }
    }

    /**
     * Send rows get nothing beyond the base binding.
     */
    private void bindSendData(SendListModelHolder sendListModelHolder, int position) {
    }

    private void bindRecieveData(RecieveListModelHolder recieveListModelHolder, int position) {
        Notice notice = mData.get(position);
        // An empty owner URL sets the default head drawable directly. Because the view is written
        // in both branches, a recycled row never keeps a previous avatar. Otherwise Glide loads
        // the URL, falls back to the same drawable on error, and caches through
        // DiskCacheStrategy.ALL.
        if (StrUtil.isEmpty(notice.getOwnerurl())) {
            recieveListModelHolder.mIvHeadIcon.setImageResource(R.drawable.icon_head_list_mode);
        } else {
            Glide.with(mContext)
                    .load(notice.getOwnerurl())
                    .error(R.drawable.icon_head_list_mode)
                    .diskCacheStrategy(
                            DiskCacheStrategy.ALL)
                    .into(recieveListModelHolder.mIvHeadIcon);
        }

    }
    public class SendListModelHolder extends BaseNoticeViewHolder {

        public SendListModelHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View createView) {
            layout_express = createView.findViewById(R.id.layout_express);
            iv_notice_state = (TextView) createView.findViewById(R.id.iv_notice_state);
            noticeTitle = (TextView) createView.findViewById(R.id.text_view_notice_title);
            text_view_meeting_start_time = (TextView) createView.findViewById(R.id.text_view_meeting_start_time);
            layout_live = createView.findViewById(R.id.layout_live);
            layout_meeting_summary = createView.findViewById(R.id.layout_meeting_summary);
            layout_file = createView.findViewById(R.id.layout_file);
            layout_share = createView.findViewById(R.id.layout_share);
            cb_select_del = (DraranoImageView) createView.findViewById(R.id.bt_select);
            iv_poster = (ImageView) createView.findViewById(R.id.iv_cover);
            tv_location = (TextView) createView.findViewById(R.id.tv_location);
            ll_location = createView.findViewById(R.id.ll_location);
            ll_date = createView.findViewById(R.id.ll_date);
            view_meeting_summary_isread = createView.findViewById(R.id.view_meeting_summary_isread);
            mFl_icon_container = createView.findViewById(R.id.fl_icon_container);

        }

    }
    public class RecieveListModelHolder extends BaseNoticeViewHolder {


        public ImageView mIvHeadIcon;

        public RecieveListModelHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View createView) {
            // The receive layout uses different ids from the send layout, so only these fields are
            // filled for receive rows.
            noticeTitle = (TextView) createView.findViewById(R.id.tv_notice_title);
            text_view_meeting_start_time = (TextView) createView.findViewById(R.id.tv_date);
            // Both layout_meeting_summary and mIv_dot_new_transaction are bound to the iv_red_dot
            // view, so changes made through either field land on that one dot.
            layout_meeting_summary = createView.findViewById(R.id.iv_red_dot);
            tv_notice_name = (TextView) createView.findViewById(R.id.tv_owner_name);
            mIv_dot_new_transaction = (TextView) createView.findViewById(R.id.iv_red_dot);
            mIvHeadIcon = (ImageView) createView.findViewById(R.id.iv_head_iocn);

        }

    }

    /**
     * Receive rows get a listener that returns false: the long click is not consumed and nothing
     * happens here. Every other syncType uses the base listener.
     */
    @Override
    public View.OnLongClickListener getLongListener(Notice notice, RecyclerView.ViewHolder showHolder, int position, DraranoImageView checkBox) {
        if (syncType.equals("2")) {
            return new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            };
        } else {
            return super.getLongListener(notice, showHolder, position, checkBox)  ;
        }
    }

}
