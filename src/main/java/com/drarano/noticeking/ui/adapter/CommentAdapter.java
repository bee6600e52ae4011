/*
 * Renders discussion comments into item_comment rows and reuses a per-row ViewHolder kept in the
 * view tag. Each row shows the nick if it is non-empty, otherwise the name, plus the content and
 * an avatar loaded by Glide with geren_icon as placeholder and error image. The list is copied at
 * construction, so later updates go through the adapter's clear and addAll.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Comment;
import com.drarano.noticeking.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件通知的讨论列表：头像、名称（有昵称时用昵称）和内容。
 * 适配器持有自己的一份列表（调用方的列表与它分开清空、重填）
 */
public class CommentAdapter extends AbstractAdapter<Comment> {

    public CommentAdapter(Context context, List<Comment> data) {
        // Because of the copy, the caller clearing its own list does not empty this adapter.
        super(context, new ArrayList<>(data));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment comment = mData.get(position);
        // Example: nick "" and name "A" shows "A". A null nick also falls back to the name,
        // because isEmpty treats null as empty.
        holder.text_view_name.setText(TextUtils.isEmpty(comment.getNick()) ? comment.getName() : comment.getNick());
        holder.text_view_content.setText(comment.getContent());
        if (comment.getIcon() != null) {
            Glide.with(mContext)
                    .load(comment.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.geren_icon)
                    .error(R.drawable.geren_icon)
                    .into(holder.circle_view_head);
        } else {
            // Setting the default icon here means a recycled row with no avatar URL does not keep
            // showing the previous row's image.
            holder.circle_view_head.setImageResource(R.drawable.geren_icon);
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView circle_view_head;
        TextView text_view_name;
        TextView text_view_content;

        ViewHolder(View view) {
            circle_view_head = (CircleImageView) view.findViewById(R.id.circle_view_head);
            text_view_name = (TextView) view.findViewById(R.id.text_view_name);
            text_view_content = (TextView) view.findViewById(R.id.text_view_content);
        }
    }
}
