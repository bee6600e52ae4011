/*
 * Fills a ListView with the attenders who replied: portrait, name, time and reason. It builds on
 * AbstractAdapter's mData, mInflater and mContext. When selectable is set, each row shows a
 * selection mark taken from the attender's selected state, and the reason and time are hidden.
 * Otherwise the mark is hidden and the reason and time are shown. Rows reuse convertView, with a
 * ViewHolder kept in its tag.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.util.DateUtil;

import java.util.List;

/**
 * description:点击回复单类
 */
public class ReplyAdapter extends AbstractAdapter<Attender> {
    /**
     * Fixed at construction, so every row uses the same mode.
     */
    private boolean selectable = false;
    /**
     * Overwritten on every getView call, so it only refers to the row being bound at that moment.
     */
    private ViewHolder holder;

    public ReplyAdapter(Context mContext, List<? extends Attender> list,
                        boolean selectable) {
        super(mContext, list);
        this.selectable = selectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout attributes are not
            // applied to the row.
            convertView = mInflater.inflate(R.layout.listview_reply_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row gets back the holder stored in its tag when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        Attender attender = mData.get(position);
        String status = attender.getSelectedState();
        // A null state is treated as "0". Only "1" shows the queding mark, and everything else
        // shows circle_icon.
        if (status == null) {
            status = "0";
        }
        if (selectable) {
            holder.iv_selected.setVisibility(View.VISIBLE);
            if ("1".equals(status)) {
                holder.iv_selected.setImageResource(R.drawable.queding);
            } else {
                holder.iv_selected.setImageResource(R.drawable.circle_icon);
            }
            holder.linear_reason.setVisibility(View.GONE);
            holder.tv_time.setVisibility(View.GONE);
        } else {
            holder.iv_selected.setVisibility(View.GONE);
            holder.linear_reason.setVisibility(View.VISIBLE);
            holder.tv_time.setVisibility(View.VISIBLE);

        }

        // The icon is loaded with full disk caching. If the load fails, geren_icon is shown.
        Glide.with(mContext).load(attender.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.geren_icon).into(holder.iv_portrait);

        String name = attender.getName();
        // A null or empty name falls back to the attender's phone.
        if (name == null || "".equals(name)) {
            name = attender.getPhone();
        }
        holder.tv_name.setText(name);
        // Time and reason are filled in both modes, even when selectable mode has hidden their
        // views.
        holder.tv_time.setText(DateUtil.getMonthDayWeekHhSsToHhSs(attender.getTime()));
        holder.tv_desc.setText(attender.getReason());
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_selected;
        ImageView iv_portrait;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_time;
        TextView tv_desc;
        LinearLayout linear_reason;

        public ViewHolder(View view) {
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            linear_reason = (LinearLayout) view
                    .findViewById(R.id.linear_reason);
        }

    }
}
