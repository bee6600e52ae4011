/*
 * Binds notice rows drawn as a timeline. Every row uses one layout, but syncType "1" gets a send
 * holder and every other value gets a receive holder. A TimeScheduleModel is stored both in
 * tiemSchduleModel and in the base mBussinisHandlerMethod. bindData dispatches to bindDataRecieve
 * or bindDataSend. Each draws the timeline connectors, runs the base binding, then applies the
 * conflict marker, type tag, title colors and avatar. Where the layout lacks a view that the base
 * holder declares, initView assigns a fresh detached View, so those fields are non-null but never
 * shown.
 */
package com.drarano.noticeking.ui.adapter.sendAndRecieve;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.labelview.LabelView;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.TimeScheduleModel;
import com.drarano.noticeking.ui.view.DraranoImageView;

import java.util.List;

public class NoticeScheduleModelAdapter extends BaseSendAndRecieveAdapter {

    /**
     * Typed reference to the same model assigned to mBussinisHandlerMethod, needed for
     * setTimeLine, handlerConflictItem, setUnreadLabel and setUserHeadIcon.
     */
    private final TimeScheduleModel tiemSchduleModel;

    public NoticeScheduleModelAdapter(Activity context, List<? extends Notice> list, String pageType, String syncType) {
        super(context, list, pageType, syncType);
        tiemSchduleModel = new TimeScheduleModel(context);
        mBussinisHandlerMethod = tiemSchduleModel;

    }

    @Override
    protected BaseNoticeViewHolder getViewHolder(int viewType, View createview) {
        // The fallback builds a receive holder, which matches bindData treating every value except
        // "1" as receive.
        if (syncType.equals("2")) {
            return new ScheduleModelViewHolderRecieve(createview);
        } else if (syncType.equals("1")) {
            return new ScheduleModelViewHolderSend(createview);
        } else {
            return new ScheduleModelViewHolderRecieve(createview);
        }
    }

    @Override
    public void bindData(BaseNoticeViewHolder holder, Notice notice, int position) {
            // The casts match what getViewHolder created for each syncType. Values other than
            // "1" and "2" are bound as receive rows.
            ScheduleModelViewHolderRecieve holder1 = null;
            ScheduleModelViewHolderSend holder2 = null;
        if (!syncType.equals("1")) {
            holder1 = (ScheduleModelViewHolderRecieve) holder;
        } else if (syncType.equals("1")) {
            holder2 = (ScheduleModelViewHolderSend) holder;
        }

        // Exactly one of holder1 and holder2 was assigned above, and this branch picks the method
        // that uses that one. If syncType is null, the first equals call throws
        // NullPointerException.
        if (!syncType.equals("1")) {
            bindDataRecieve( notice, position, holder1);
        } else if (syncType.equals("1")) {
            bindDataSend( notice,position, holder2);
        }

    }

    private void bindDataRecieve( Notice notice, int position,
                                 ScheduleModelViewHolderRecieve holder1) {
        // setTimeLine gets the whole list plus this position, together with the line and dot
        // views. It runs before the base binding, and handlerConflictItem runs after it, so the
        // conflict handling's changes to viewDot are the last applied.
        tiemSchduleModel.setTimeLine(holder1.lineUp, holder1.viewDot, holder1.lineDown, mData, position);
        super.bindData( holder1, notice, position);
        tiemSchduleModel.handlerConflictItem(notice, holder1.viewDot);
        tiemSchduleModel.setNoticeTileType(noticeTypePage, notice, holder1.mTvSubType);
        tiemSchduleModel.setTitleColorByTime(mData,position,holder1.mTvSubType);
        tiemSchduleModel.setTitleColorByTime(mData,position,holder1.noticeTitle );
        tiemSchduleModel.setTitleColorByTime(mData,position,holder1.tv_notice_name);
        // Only receive rows get the unread label; bindDataSend has no counterpart.
        tiemSchduleModel.setUnreadLabel(notice,syncType,holder1.mlbUnread);
        // The avatar is looked up inside ll_bottom_view, which initView points at
        // fl_head_container. If that container has no iv_head_icon, null reaches setUserHeadIcon.
        ImageView iv_head_icon = (ImageView) holder1.ll_bottom_view.findViewById(R.id.iv_head_icon);
        tiemSchduleModel.setUserHeadIcon(notice,iv_head_icon);

    }

    /**
     * Setting saturation to 0 makes the matrix draw every color as grey. The filter stays on the
     * ImageView, so any image shown there later is greyed too. The URL then loads through Glide
     * with the default head drawable on error.
     */
    private void setHeadIcon(Notice notice, ScheduleModelViewHolderRecieve holder1) {
        ImageView imageView = (ImageView) holder1.ll_bottom_view.findViewById(R.id.iv_head_icon);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorMatrixColorFilter);
        Glide.with(mContext)
                .load(notice.getOwnerurl())
                .error(R.drawable.icon_head_list_mode)
                .diskCacheStrategy(
                        DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Mirrors bindDataRecieve up to the title colors, but the type tag goes into mTvHeadType and
     * the avatar is loaded directly with Glide instead of through the model.
     */
    private void bindDataSend( Notice notice,int position,
                                 ScheduleModelViewHolderSend holder2) {
        tiemSchduleModel.setTimeLine(holder2.lineUp, holder2.viewDot, holder2.lineDown, mData, position);
        super.bindData(holder2, notice, position);
        tiemSchduleModel.handlerConflictItem(notice, holder2.viewDot);
        tiemSchduleModel.setNoticeTileType(noticeTypePage, notice, holder2.mTvHeadType);
        tiemSchduleModel.setTitleColorByTime(mData,position,holder2.noticeTitle);
        tiemSchduleModel.setTitleColorByTime(mData,position,holder2.mTvHeadType);

        // The avatar is found inside headConatainer. setOwnerVisible hides that container for send
        // rows, so the image loads into a view that may not be visible.
        ImageView iv_head_icon = (ImageView) holder2.headConatainer.findViewById(R.id.iv_head_icon);
        Glide.with(mContext)
                .load(notice.getOwnerurl())
                .error(R.drawable.icon_head_list_mode)
                .diskCacheStrategy(
                        DiskCacheStrategy.ALL)
                .into(iv_head_icon);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Both holder classes read from this one layout, which is why they share ids such as
        // tv_owner_name and line_up.
        return R.layout.item_notice_time_schedule_model_new;
    }

    public class ScheduleModelViewHolderSend extends BaseNoticeViewHolder {

        View headConatainer;
        public View lineUp;
        public View viewDot;
        public View lineDown;
        public TextView mTvHeadType;

        public ScheduleModelViewHolderSend(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View createView) {
            layout_meeting_summary = createView.findViewById(R.id.layout_meeting_summary);
            iv_notice_state = (TextView) createView.findViewById(R.id.iv_notice_state);
            noticeTitle = (TextView) createView.findViewById(R.id.tv_notice_title);
            text_view_meeting_start_time = (TextView) createView.findViewById(R.id.tv_date);
            layout_live = createView.findViewById(R.id.layout_live);
            // These are detached views built with mContext and are never part of the row.
            // Base-class code that touches layout_file, iv_poster, ll_location or ll_date changes
            // nothing on screen for this row.
            layout_file = new View(mContext);
            layout_share = createView.findViewById(R.id.layout_share);
            cb_select_del = (DraranoImageView) createView.findViewById(R.id.cb_select_del);
            mView = createView;
            iv_poster = new ImageView(mContext);
            // The send holder puts the owner-name view into tv_location, while the receive holder
            // puts the same id into tv_notice_name.
            tv_location = (TextView) createView.findViewById(R.id.tv_owner_name);
            ll_location = new View(mContext);
            ll_date = new View(mContext);
            view_meeting_summary_isread = createView.findViewById(R.id.view_meeting_summary_isread);
            mFl_icon_container = createView.findViewById(R.id.fl_icon_container);
            headConatainer = createView.findViewById(R.id.fl_head_container);
            viewSelectCover = createView.findViewById(R.id.view_select_cover);
            mTvHeadType = (TextView) createView.findViewById(R.id.tv_sub_type);
            lineUp = createView.findViewById(R.id.line_up);
            viewDot = createView.findViewById(R.id.iv_dot);
            lineDown = createView.findViewById(R.id.line_down);


        }

        /**
         * headConatainer itself carries the fl_head_container id, and findViewById returns the
         * view itself when its own id matches, so this toggles headConatainer. Send holders are
         * only created for "1", so here the container is hidden.
         */
        @Override
        public void setOwnerVisible() {
            if (syncType.equals("2")) {
                headConatainer.findViewById(R.id.fl_head_container).setVisibility(View.VISIBLE);
            } else if (syncType.equals("1")) {
                headConatainer.findViewById(R.id.fl_head_container).setVisibility(View.GONE);
            }
        }
    }

    public class ScheduleModelViewHolderRecieve extends BaseNoticeViewHolder {

        public LabelView mlbUnread;
        public TextView mTvSubType;
        public View lineUp;
        public View viewDot;
        public View lineDown;

        public ScheduleModelViewHolderRecieve(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View mView0) {
            layout_meeting_summary = mView0.findViewById(R.id.layout_meeting_summary);
            iv_notice_state = (TextView) mView0.findViewById(R.id.iv_notice_state);
            noticeTitle = (TextView) mView0.findViewById(R.id.tv_notice_title);
            text_view_meeting_start_time = (TextView) mView0.findViewById(R.id.tv_date);
            layout_live = mView0.findViewById(R.id.layout_live);
            layout_file = new View(mContext);
            // Receive-only unread label, later set by TimeScheduleModel.setUnreadLabel.
            mlbUnread = (LabelView) mView0.findViewById(R.id.iv_read_trangle);
            layout_share = mView0.findViewById(R.id.layout_share);
            cb_select_del = (DraranoImageView) mView0.findViewById(R.id.cb_select_del);
            mView = mView0;
            iv_poster = new ImageView(mContext);
            tv_notice_name = (TextView) mView0.findViewById(R.id.tv_owner_name);
            // Detached TextView, so tv_location is non-null for receive rows but never displayed.
            tv_location = new TextView(mContext);
            ll_location = new View(mContext);
            ll_date = new View(mContext);
            view_meeting_summary_isread = mView0.findViewById(R.id.view_meeting_summary_isread);
            mFl_icon_container = mView0.findViewById(R.id.fl_icon_container);
            // ll_bottom_view points at the avatar container, which bindDataRecieve relies on when
            // it looks up iv_head_icon.
            ll_bottom_view = mView0.findViewById(R.id.fl_head_container);
            layoutClock = mView0.findViewById(R.id.fl_clock);
            viewSelectCover = mView0.findViewById(R.id.view_select_cover);
            lineUp = mView0.findViewById(R.id.line_up);
            viewDot = mView0.findViewById(R.id.iv_dot);
            lineDown = mView0.findViewById(R.id.line_down);
            mTvSubType = (TextView) mView0.findViewById(R.id.tv_sub_type);
        }

        @Override
        public void setOwnerVisible() {
            // This holder is also built for syncType values other than "1" and "2". Those values
            // match neither branch, so the container keeps whatever visibility it already had.
            if (syncType.equals("2")) {
                ll_bottom_view.setVisibility(View.VISIBLE);
            } else if (syncType.equals("1")) {
                ll_bottom_view.setVisibility(View.GONE);
            }
        }
    }


}
