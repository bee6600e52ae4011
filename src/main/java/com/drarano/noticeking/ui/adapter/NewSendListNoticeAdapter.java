/*
 * Notice list adapter. Each row shows the title, the creation time formatted by DateUtil, a poster
 * image with a fallback drawable per notice type, and a status badge. Outside delete mode, tapping
 * a row opens the detail screen for that notice type. In delete mode, a tap toggles the row's
 * selection through the base-class listeners. Every bind replaces the row's click, long-click and
 * select-box listeners, so they refer to the notice currently shown in that recycled row.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.ui.activity.notice.send.SendNewActivityNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewExpressNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewFileNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewMeetingNoticeDetailActivity;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.util.DateUtil;

import java.util.List;

public class NewSendListNoticeAdapter extends NewSendBaseNoticeAdapter {
    private String TAG = "NewSendListNoticeAdapter";
    private Context mContext;
    private LayoutInflater layoutInflater;

    public NewSendListNoticeAdapter(Context context, List<? extends Notice> noticeList) {
        super(noticeList);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        View view = layoutInflater.inflate(R.layout.new_send_notice_item_layout, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type is created, so every holder made here passes this check.
        if (holder instanceof NoticeViewHolder) {
            ((NoticeViewHolder) holder).bindData(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's child views once per inflated row. It is an inner class so it can use
     * mContext and the base listeners.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {

        TextView noticeTitle;
        ImageView iv_head;
        TextView text_view_notice_received_time;
        TextView iv_state;
        DraranoImageView cb_select_del;
        View mView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            iv_head = (ImageView) itemView.findViewById(R.id.image_view_notice);
            iv_state = (TextView) itemView.findViewById(R.id.image_view_state);
            noticeTitle = (TextView) itemView.findViewById(R.id.text_view_notice_title);
            text_view_notice_received_time = (TextView) itemView.findViewById(R.id.text_view_notice_received_time);
            cb_select_del = (DraranoImageView) itemView.findViewById(R.id.cb_select_del);

        }

        public void bindData(final Notice notice) {

            noticeTitle.setText(notice.getTitle());
            text_view_notice_received_time.setText(DateUtil.getMonthDayHHMMBySecond(notice.getCreatetm()));

            // Notice type is a numeric string from 1 to 4, and each type has its own fallback
            // drawable used when the poster fails to load. Any other number leaves iv_head
            // untouched. A non-numeric string throws NumberFormatException.
            switch (Integer.parseInt(notice.getNoticetype())) {
                case 1:
                    Glide.with(mContext)
                            .load(notice.getPosterurl())
                            .error(R.drawable.default_meet)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_head);
                    break;
                case 2:
                    Glide.with(mContext)
                            .load(notice.getPosterurl())
                            .error(R.drawable.default_activity)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_head);
                    break;
                case 3:
                    Glide.with(mContext)
                            .load(notice.getPosterurl())
                            .error(R.drawable.default_express)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_head);
                    break;
                case 4:
                    Glide.with(mContext)
                            .load(notice.getPosterurl())
                            .error(R.drawable.default_file)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_head);
                    break;
            }
            // Status "9" shows a cancelled badge and "11" a waiting-to-send badge. Any other
            // value, including null, hides the badge.
            String noticestatus = notice.getNoticestatus();
            if ("9".equals(noticestatus)) {
                iv_state.setVisibility(View.VISIBLE);
                iv_state.setBackgroundResource(R.drawable.icon_notice_cancle);
                iv_state.setText(mContext.getString(R.string.have_cancel));
            } else if ("11".equals(noticestatus)) {
                iv_state.setVisibility(View.VISIBLE);
                iv_state.setBackgroundResource(R.drawable.icon_notice_sending);
                iv_state.setText(mContext.getString(R.string.wait_sending));
            } else {
                iv_state.setVisibility(View.GONE);
            }

            // In delete mode, a tap goes through positionedDelListener. Otherwise
            // getMeetingListener is called while isDisplayDelBtn is false, so it returns the
            // detail-screen opener.
            mView.setOnClickListener(isDisplayDelBtn ? positionedDelListener(notice)
                    : getMeetingListener(notice, getAdapterPosition(), cb_select_del));
            // The select box always toggles selection, using the position looked up at click time.
            cb_select_del.setOnClickListener(positionedDelListener(notice));

            mView.setOnLongClickListener(getLongClickListener(notice, cb_select_del));

            // The box is set from the notice's own flag because a recycled holder may still show
            // another row's state.
            if (isDisplayDelBtn) {
                cb_select_del.setVisibility(View.VISIBLE);
                cb_select_del.setChecked(notice.isChecked());
            } else {
                cb_select_del.setVisibility(View.GONE);
            }
        }

        /**
         * The position is read when the click happens rather than at bind time, so moves after
         * binding are honoured. A holder no longer in the adapter gets NO_POSITION, which is -1,
         * and the tap is ignored.
         */
        private View.OnClickListener positionedDelListener(final Notice notice) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        getDelListener(notice, position, cb_select_del).onClick(v);
                    }
                }
            };
        }
    }

    @NonNull
    private View.OnClickListener getMeetingListener(final Notice notice, final int position, final DraranoImageView cb_select_del) {
        // The bindData call never reaches this branch, because it calls this method only when
        // delete mode is off.
        if(isDisplayDelBtn){
            return getDelListener(notice,position,cb_select_del);
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                switch (Integer.parseInt(notice.getNoticetype())) {
                    case 1:
                        intent.setClass(mContext, SendNewMeetingNoticeDetailActivity.class);
                        break;
                    case 2:
                        intent.setClass(mContext, SendNewActivityNoticeDetailActivity.class);
                        break;
                    case 3:
                        intent.setClass(mContext, SendNewExpressNoticeDetailActivity.class);
                        break;
                    case 4:
                        intent.setClass(mContext, SendNewFileNoticeDetailActivity.class);
                        break;
                }
                // The notice is passed as an extra under this key. For putExtra to accept it,
                // Notice must be Serializable or Parcelable.
                intent.putExtra("KEY_NOTICE_DRARANO", notice);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        };
    }

}
