/*
 * Lists meeting-summary attachments in item_read_file_detail rows, reusing a ViewHolder kept in
 * the view tag. Each row shows the file name, a size text from StrUtil.getKB, and an icon that
 * FileIconUtil picks from the file name. The list is copied at construction, so updates go through
 * the adapter's clear and addAll.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.util.FileIconUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议纪要的附件列表：图标、文件名和大小。
 * 适配器持有自己的一份列表（调用方的列表与它分开清空、重填）
 */
public class MeetingSummaryAttachAdapter extends AbstractAdapter<ActFile> {

    /**
     * One FileIconUtil instance serves every row of this adapter.
     */
    private FileIconUtil fileIconUtil = new FileIconUtil();

    public MeetingSummaryAttachAdapter(Context context, List<ActFile> data) {
        super(context, new ArrayList<>(data));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_read_file_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActFile actFile = mData.get(position);
        holder.tv_file_name.setText(actFile.getFname());
        // The size passes through Long.valueOf before formatting, so getSize must yield a value
        // that Long.valueOf accepts.
        holder.tv_file_size.setText(StrUtil.getKB(Long.valueOf(actFile.getSize())));
        fileIconUtil.selectIcon(holder.iv_file_icon, actFile.getFname());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_file_icon;
        TextView tv_file_name;
        TextView tv_file_size;

        ViewHolder(View view) {
            iv_file_icon = (ImageView) view.findViewById(R.id.iv_file_icon);
            tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
            tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
        }
    }
}
