/*
 * Shows sign-in search results in item_search_sign_person rows: name, phone, a status text and an
 * avatar. The status shows the success text only when signstate equals "2"; any other value,
 * including null, shows the not-signed text. Glide loads the avatar with geren_icon as placeholder
 * and error image, and a null URL sets that icon directly. The list is copied at construction.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SignPersonBean;
import com.drarano.noticeking.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到人员搜索结果：头像、姓名、手机号和签到状态（"2" 已签到，其余未签到）
 */
public class SearchSignPersonAdapter extends AbstractAdapter<SignPersonBean> {

    /**
     * The comparison is written as SIGNED.equals(...), so a null state needs no separate check.
     */
    private static final String SIGNED = "2";

    public SearchSignPersonAdapter(Context context, List<SignPersonBean> data) {
        super(context, new ArrayList<>(data));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_sign_person, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SignPersonBean bean = mData.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_phone.setText(bean.getPhone());
        // Example: signstate "2" gives notice_sign_statu_success1, and "1" or null gives
        // notice_sign_statu_fail1. The status text goes into tv_time.
        holder.tv_time.setText(SIGNED.equals(bean.getSignstate())
                ? mContext.getString(R.string.notice_sign_statu_success1)
                : mContext.getString(R.string.notice_sign_statu_fail1));
        if (bean.getFaceurl() != null) {
            Glide.with(mContext)
                    .load(bean.getFaceurl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.geren_icon)
                    .error(R.drawable.geren_icon)
                    .into(holder.iv_portrait);
        } else {
            // This resets recycled rows that have no face URL, so they do not keep the previous
            // row's avatar.
            holder.iv_portrait.setImageResource(R.drawable.geren_icon);
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView iv_portrait;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_time;

        ViewHolder(View view) {
            iv_portrait = (CircleImageView) view.findViewById(R.id.iv_portrait);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
