/*
 * Lists departments as list-view rows, each with a name, a fixed icon and, in selection mode, a
 * tick or an empty circle. The constructor decides the mode: the two-argument one hides the
 * selector, and the three-argument one shows it. In selection mode a department is ticked when the
 * supplied GroupMember list holds a member whose type is not "5" and whose target id equals the
 * department's org id. Taps on the selector go to the OnSelectOrganizationListener together with
 * the department and its position.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.GroupMember;

import java.util.ArrayList;
import java.util.Iterator;

public class TeamsAdapter extends AbstractAdapter<Dept> {
    private ViewHolder holder;
    private int selectItem=0;
    private boolean displaySelect = false;
    private OnSelectOrganizationListener onSelectOrganizationListener;
    private ArrayList<GroupMember> selectedList;
    private Context context;

    public TeamsAdapter(Context context, ArrayList<? extends Dept> datas) {
        super(context, datas);
        this.context = context;
        selectedList = new ArrayList<>(0);
        displaySelect = false;
    }

    public TeamsAdapter(Context context, ArrayList<? extends Dept> datas, ArrayList<GroupMember> sl) {
        super(context, datas);
        this.context = context;
        // Kept by reference, so changes the caller makes to this list show up the next time the
        // rows are redrawn.
        selectedList = sl;
        displaySelect = true;
    }

    public interface OnSelectOrganizationListener {
        void onSelect(View view, Dept dept, int pos);
    }

    public void setOnSelectOrganizationListener(OnSelectOrganizationListener onSelectOrganizationListener) {
        this.onSelectOrganizationListener = onSelectOrganizationListener;
    }


    @Override
    public View getView(final int position, View view, ViewGroup group) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_team_scan, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //部门名称
        holder.group_title.setText(mData.get(position).getOrgname());
        holder.image_team_icon.setImageResource(R.drawable.zuzhi_icon);
        // A new listener is attached on every bind so the captured position matches the department
        // now shown, not the one this recycled view first held.
        holder.iv_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectOrganizationListener != null) {
                    onSelectOrganizationListener.onSelect(view, mData.get(position), position);
                }
            }
        });

        if (displaySelect) {
            // Reset to the unselected state first, because a recycled row may still show the tick
            // from another department.
            holder.iv_selected.setImageResource(R.drawable.circle_icon);
            holder.iv_selected.setSelected(false);

            // Scans the whole selected list for each row and stops at the first member that
            // matches; a member with a null type or target id never matches.
            for (GroupMember selectedMember : selectedList) {
                if (selectedMember.getType() != null
                        && !selectedMember.getType().equals("5")
                        && selectedMember.getTargetid() != null
                        && selectedMember.getTargetid().equals(mData.get(position).getOrgid())) {
                    holder.iv_selected.setImageResource(R.drawable.queding);
                    holder.iv_selected.setSelected(true);
                    break;
                }
            }

        } else {
            // The mode is fixed for the adapter's lifetime, so rows in this branch never need the
            // selector made visible again.
            holder.iv_selected.setVisibility(View.GONE);
        }
        return view;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    private class ViewHolder {
        TextView group_title;//组织机构名称
        ImageView image_team_icon;//组织机构图标
        ImageView iv_selected;//是否选择
        View rv_item_team;

        public ViewHolder(View view) {
            group_title = (TextView) view.findViewById(R.id.group_title);
            image_team_icon = (ImageView) view.findViewById(R.id.image_team_icon);
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            rv_item_team = view.findViewById(R.id.rv_item_team);
        }
    }


}
