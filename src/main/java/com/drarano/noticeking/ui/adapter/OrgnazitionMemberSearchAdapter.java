/*
 * Lists department members in a RecyclerView. Each row shows one label chosen from nickname, org
 * name or name, an avatar loaded with Glide or a default drawable, and an optional call button
 * that opens the contact screen. The row position is stored in the item view's tag, and the
 * adapter, as the row click listener, passes the view and that position to ClickListener. addItem
 * replaces and addMoreItem appends to the list held by reference, and both refresh every row.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

/**
 * 部门成员
 */

public class OrgnazitionMemberSearchAdapter extends RecyclerView.Adapter<OrgnazitionMemberSearchAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater mInflater;
    private List<DeptMember> dataList;
    private ClickListener clickListener;
    private Context mContext;
    private boolean isSearch = false;
    /**
     * This flag applies to every row and is read during binding, so a change through
     * setCallVideoVisible shows only once rows are rebound.
     */
    boolean isCallVideoVisible = true;

    public interface ClickListener {
        void OnClickListener(View view, int dragPosition);
    }

    public OrgnazitionMemberSearchAdapter(Context mContext, List<DeptMember> dataList) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_org_member_search, parent, false);
        // The adapter itself is the click listener for every row, and onClick relies on the
        // position tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        final DeptMember data = dataList.get(position);

        final String name = data.getName();
        final String fnick = data.getFnick();
        final String orgname = data.getOrgname();
        // Label precedence is fnick, then orgname, then name, with StrUtil.isEmpty deciding for
        // the first two.
        if (StrUtil.isEmpty(fnick)) {
            if (StrUtil.isEmpty(orgname)) {
                vh.name.setText(name);
            } else {
                vh.name.setText(orgname);
            }
        } else {
            vh.name.setText(fnick);
        }

        String icon = data.getIcon();
        // A null or empty icon uses the default drawable directly; a failed Glide load falls back
        // to the same drawable.
        if (icon == null || "".equals(icon)) {
            vh.iv_icon.setImageResource(R.drawable.geren_icon);
        } else {
            Glide.with(mContext).load(icon).error(R.drawable.geren_icon).into(vh.iv_icon);
        }
        // The tag holds the position at bind time and is what onClick reports. Every list change
        // here goes through notifyDataSetChanged, which rebinds rows and refreshes it.
        vh.itemView.setTag(position);
        if (isCallVideoVisible) {
            vh.viewCallPhone.setVisibility(View.VISIBLE);
        } else {
            vh.viewCallPhone.setVisibility(View.GONE);
        }
        vh.viewCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = data.getPhone();
                String memberName = data.getName();
                String memberOrgname = data.getOrgname();
                // The contact screen gets orgname when present, else name, so the name it shows
                // can differ from the row label, which prefers fnick.
                String showName = !TextUtils.isEmpty(memberOrgname) ? memberOrgname : memberName;
                ActivityUtil.goContactActivity(mContext, phone, showName, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size() == 0 ? 0 : dataList.size();
    }

    public void setCallVideoVisible(boolean isCallVideoVisible) {
        this.isCallVideoVisible = isCallVideoVisible;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_icon;
        TextView name;
        View viewCallPhone;

        public ViewHolder(View view) {
            super(view);
            iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.child_name);
            viewCallPhone =  view.findViewById(R.id.iv_phone_call);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The cast assumes the row has been bound. Clicks are dropped while no ClickListener
            // is set.
            clickListener.OnClickListener(v, (int) v.getTag());
        }
    }

    /**
     * The list is changed in place, so the list given to the constructor changes too. If list is
     * that same object, clear() empties it first and the result is an empty list.
     */
    public void addItem(List<DeptMember> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addMoreItem(List<DeptMember> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public List<DeptMember> getDataList() {
        return this.dataList;
    }
}
