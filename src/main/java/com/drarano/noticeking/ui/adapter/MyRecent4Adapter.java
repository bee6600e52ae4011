/*
 * Lists recent receivers, showing each one's name or, if the name is empty, its phone. getView
 * reuses convertView through a tagged holder. Each call sets a row click listener that passes the
 * current position to the OnClickListener set with setOnClickListener.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.ui.view.CircleImageView;

import java.util.ArrayList;

/**
 * Description: 选择接收人adapter
 */
public class MyRecent4Adapter extends AbstractAdapter<RecentMember> {

    private ViewHolder holder;
    private OnClickListener listener;

    public MyRecent4Adapter(Context context, ArrayList<? extends RecentMember> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recent_phone4, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = mData.get(position).getName();
        // An empty or null name falls back to the phone number.
        if (TextUtils.isEmpty(name)) {
            name = mData.get(position).getPhone();
        }
        holder.name.setText(name);
        // Set on every getView, so a recycled view reports the position it now shows. The listener
        // must be set before a tap, as it is called without a check.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        CircleImageView iv_icon;


        public ViewHolder(View convertView) {
            // Looks up the icon view, though getView never sets an image on it.
            iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            name = (TextView) convertView.findViewById(R.id.child_name);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {

        public void onClick(View v, int position);
    }
}
