/*
 * Lists groups, showing each group's gname and an icon loaded from groupurl through Glide with
 * full disk caching. Groups whose visible value is "2" use customer_icon as the error fallback and
 * may show an authorization label: shareflag "2" shows the authorized string and "3" shows
 * authorized_by_others. Every other group falls back to team_icon and shows no label. The list
 * starts empty, is replaced as a whole by setDataList, and getCount treats a null list as empty.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setDataList runs. setDataList keeps the passed
     * reference and getDataList returns it, so callers edit the displayed list directly. Neither
     * method refreshes the view; the caller has to call notifyDataSetChanged.
     */
    private List<Group> mDataList = new ArrayList<>();
    private Context mContext;
    private ViewHolder holder;

    public GroupListAdapter(Context context) {
        this.mContext = context;
    }

    public List<Group> getDataList() {
        return mDataList;
    }

    public void setDataList(List<Group> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row in that case.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 加载每一个item的布局
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Group group = mDataList.get(position);
        String name = group.getGname();
        holder.name.setText(name);

        String visible = group.getVisible();
        String url = group.getGroupurl();
        // Hidden on every bind because a recycled row may still show an earlier group's label.
        // Only the two shareflag cases below make it visible again.
        holder.mTAuthorizedTxt.setVisibility(View.GONE);
        // Example: visible "2" with shareflag "3" shows authorized_by_others, visible "2" with
        // shareflag "1" or null shows no label, and visible "1" takes the else branch.
        if (!TextUtils.isEmpty(visible) && visible.equals("2")){//客户群

            Glide.with(mContext)
                    .load(url)
                    .error(R.drawable.customer_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_icon);

            if("2".equals(group.getShareflag())){
                holder.mTAuthorizedTxt.setVisibility(View.VISIBLE);
                holder.mTAuthorizedTxt.setText(R.string.authorized);
            }else if("3".equals(group.getShareflag())){
                holder.mTAuthorizedTxt.setVisibility(View.VISIBLE);
                holder.mTAuthorizedTxt.setText(R.string.authorized_by_others);
            }

        } else {//普通群
            Glide.with(mContext)
                    .load(url)
                    .error(R.drawable.team_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_icon);
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout rv_item;
        CircleImageView iv_icon;
        TextView name;
        ImageView iv_detail;
        TextView  mTAuthorizedTxt;

        public ViewHolder(View convertView) {
            rv_item = (LinearLayout) convertView.findViewById(R.id.rv_item);
            iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            name = (TextView) convertView.findViewById(R.id.child_name);
            mTAuthorizedTxt = (TextView) convertView.findViewById(R.id.tv_group_list_authorized);
            iv_detail = (ImageView) convertView.findViewById(R.id.iv_detail);
            // Set once when the holder is created, so the detail image is visible on every row.
            iv_detail.setVisibility(View.VISIBLE);
        }
    }
}
