/*
 * Binds notice list rows using one layout and one holder class, whatever syncType the adapter was
 * given. The constructor creates a SendTypeListModel and stores it in two places: the typed field
 * and the base adapter's mBussinisHandlerMethod. The calls in bindImageModelData therefore reach
 * the same object through either reference. bindData lets the base class bind the shared fields
 * first, then adds the type tag, the unread label, the optional begin-time row and the time-based
 * text colors.
 */
package com.drarano.noticeking.ui.adapter.sendAndRecieve;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.labelview.LabelView;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.SendTypeListModel;
import com.drarano.noticeking.ui.view.DraranoImageView;

import java.util.List;

public class NoticeImageModleAdapter extends BaseSendAndRecieveAdapter {
    /**
     * Kept with its concrete type so setNoticeTileType, setUnreadPoint and setDateText can be
     * called on it. It is the same instance that the constructor assigns to
     * mBussinisHandlerMethod.
     */
    SendTypeListModel mSendTypeListModel;

    public NoticeImageModleAdapter(Activity context, List<? extends Notice> list, String pageType, String syncType) {
        super(context, list, pageType, syncType);
        mSendTypeListModel = new SendTypeListModel(context);
        // This is assigned only after super(...) has returned, so mBussinisHandlerMethod does not
        // yet hold this model while the base constructor runs.
        mBussinisHandlerMethod = mSendTypeListModel;

    }

    @Override
    protected BaseNoticeViewHolder getViewHolder(int viewType, View createview) {
        // viewType is ignored, which matches getLayoutRes always returning the same layout.
        return new ImageModelHolder(createview);
    }

    @Override
    public void bindData(BaseNoticeViewHolder holder, Notice notice, final int position) {
        super.bindData(holder, notice, position);
        // The cast holds because getViewHolder never creates any other holder class.
        ImageModelHolder holderV = (ImageModelHolder) holder;

        bindImageModelData(holderV, notice, position);
    }
    private void bindImageModelData(ImageModelHolder holderV, Notice notice, final int position) {

        mSendTypeListModel.setNoticeTileType(noticeTypePage, notice,holderV.tvNoticeType);
        mSendTypeListModel.setUnreadPoint(notice,syncType, holderV.unReadLabel);
        // Noticetype "1" shows the begin-time row labelled as a meeting start, and "2" labels it
        // as an activity start. Any other value, including null (equals(null) is false), hides the
        // row. Rows are recycled, so the else branch must hide both views or a reused row would
        // keep a stale begin time.
        if (("1").equals(notice.getNoticetype())) {
            holderV.llBeginTimeConatiner.setVisibility(View.VISIBLE);
            holderV.line_devide.setVisibility(View.VISIBLE);
            holderV.tvTitleTimeBegin.setText(App.getContext().getString(R.string.title_meeting_begin_time));
            mSendTypeListModel.setDateText(holderV.tvMeetingBeginTime,  notice.getStarttm());
        } else if (("2").equals(notice.getNoticetype())) {
            holderV.llBeginTimeConatiner.setVisibility(View.VISIBLE);
            holderV.line_devide.setVisibility(View.VISIBLE);
            holderV.tvTitleTimeBegin.setText(mContext.getString(R.string.title_activity_begin_time));
            mSendTypeListModel.setDateText(holderV.tvMeetingBeginTime,  notice.getStarttm());
        } else {
            holderV.line_devide.setVisibility(View.GONE);
            holderV.llBeginTimeConatiner.setVisibility(View.GONE);
        }
        // All four views are recolored on every bind, using the whole list and this position. The
        // begin-time views are colored even when the branch above has hidden them.
        mBussinisHandlerMethod.setTitleColorByTime(mData,position,holderV.tvNoticeType);
        mBussinisHandlerMethod.setTitleColorByTime(mData,position,holderV.noticeTitle);
        mBussinisHandlerMethod.setTitleColorByTime(mData,position,holderV.tvMeetingBeginTime);
        mBussinisHandlerMethod.setTitleColorByTime(mData,position,holderV.tvTitleTimeBegin);

    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Every viewType gets this layout, so every id read in ImageModelHolder.initView must
        // exist in it.
        return R.layout.item_notice_list_model_send_type;
    }


    public class ImageModelHolder extends BaseNoticeViewHolder {

        public LabelView  unReadLabel;
        public TextView tvNoticeType;
        public TextView tvMeetingBeginTime;
        public TextView tvTitleTimeBegin;
        public View llBeginTimeConatiner;
        public View line_devide;

        public ImageModelHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View createView) {
            // Fills fields declared in BaseNoticeViewHolder as well as this holder's own.
            // findViewById returns null for an id that is absent from the inflated layout, so the
            // failure would only show when that field is later used.
            layout_express = createView.findViewById(R.id.layout_express);
            iv_notice_state = (TextView) createView.findViewById(R.id.iv_notice_state);
            noticeTitle = (TextView) createView.findViewById(R.id.text_view_notice_title);
            text_view_meeting_start_time = (TextView) createView.findViewById(R.id.text_view_meeting_start_time);
            layout_live = createView.findViewById(R.id.layout_live);
            layout_meeting_summary = createView.findViewById(R.id.layout_meeting_summary);
            layout_file = createView.findViewById(R.id.layout_file);
            layout_share = createView.findViewById(R.id.layout_share);
            // The bt_select view must be a DraranoImageView, or this cast throws
            // ClassCastException.
            cb_select_del = (DraranoImageView) createView.findViewById(R.id.bt_select);
            iv_poster = (ImageView) createView.findViewById(R.id.iv_cover);
            tv_notice_name = (TextView) createView.findViewById(R.id.tv_notice_name);
            tv_location = (TextView) createView.findViewById(R.id.tv_location);
            ll_location = createView.findViewById(R.id.ll_location);
            ll_date = createView.findViewById(R.id.ll_date);
            view_meeting_summary_isread = createView.findViewById(R.id.view_meeting_summary_isread);
            mFl_icon_container = createView.findViewById(R.id.fl_icon_container);
            ll_bottom_view = createView.findViewById(R.id.ll_bottom_view);
            layoutClock = createView.findViewById(R.id.fl_clock);
            unReadLabel =  (LabelView) createView.findViewById(R.id.tag_unread);
            tvNoticeType = (TextView) createView.findViewById(R.id.tv_tag_notice_tag);
            tvMeetingBeginTime = (TextView) createView.findViewById(R.id.tv_time_meeting_begin);
            tvTitleTimeBegin = (TextView) createView.findViewById(R.id.tv_title_time_begin);
            llBeginTimeConatiner = createView.findViewById(R.id.ll_begin_time_containter);
            line_devide = createView.findViewById(R.id.line_devide);
            viewSelectCover = createView.findViewById(R.id.view_select_cover);
        }

    }
}
