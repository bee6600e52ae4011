/*
 * Binds each MeetingSummaryCommentFeedback in the list to a row that shows its content, name,
 * formatted time and a round avatar. Rows are inflated once and then reused, and a
 * FeedbackViewHolder stored in the row's tag caches the child views so later binds skip the
 * lookups.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.meeting.MeetingSummaryCommentFeedback;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.util.DateUtil;

import java.util.ArrayList;

public class FeedbackAdapter extends AbstractAdapter<MeetingSummaryCommentFeedback>
{

	/**
	 * Holds the holder of the row bound most recently. It is reassigned from the row's tag on
	 * every getView call, so it carries no state between rows.
	 */
	private FeedbackViewHolder holder;

	public FeedbackAdapter(Context context, ArrayList<MeetingSummaryCommentFeedback> data)
	{
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (null == convertView)
		{
			convertView = mInflater.inflate(R.layout.meeting_summary_feedback_item, null);
			holder = new FeedbackViewHolder(convertView);
			convertView.setTag(holder);
		}

		// The holder is read back from the tag on both paths, so a fresh row and a reused one are
		// bound the same way.
		holder = (FeedbackViewHolder) convertView.getTag();
		final MeetingSummaryCommentFeedback feedback = mData.get(position);
		holder.text_view_content.setText(feedback.getContent());
		holder.text_view_name.setText(feedback.getName());
		holder.text_view_time.setText(DateUtil.getMonthDayHHMMBySecond(feedback.getTime()));

		// A null icon sets the default avatar directly, so a reused row does not keep the previous
		// picture. A non-null icon loads through Glide, which shows that same default while
		// loading and on failure.
		if(feedback.getIcon() != null)
		{
			Glide.with(mContext)
				.load(feedback.getIcon())
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.geren_icon)
				.error(R.drawable.geren_icon)
				.into(holder.circle_view_head);
		}else
		{
			holder.circle_view_head.setImageResource(R.drawable.geren_icon);
		}

		return convertView;
	}

	static class FeedbackViewHolder
	{
		CircleImageView	circle_view_head;

		TextView		text_view_name;

		TextView		text_view_time;

		TextView		text_view_content;

		public FeedbackViewHolder(View mView)
		{
			circle_view_head = (CircleImageView) mView.findViewById(R.id.circle_view_head);
			text_view_name = (TextView) mView.findViewById(R.id.text_view_name);
			text_view_time = (TextView) mView.findViewById(R.id.text_view_time);
			text_view_content = (TextView) mView.findViewById(R.id.text_view_content);
		}
	}
}
