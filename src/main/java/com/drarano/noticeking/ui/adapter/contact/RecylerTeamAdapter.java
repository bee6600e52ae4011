/*
 * Lists department rows, each with a name, a fixed icon and a selection marker. The constructor
 * sets the mode: without a selectedList the marker is hidden. With a selectedList the marker is
 * shown, and a row is marked when a member not of type "5" has a target id equal to the
 * department's org id. Taps on the marker go to OnSelectOrganizationListener with the department
 * and its layout position; this adapter itself never changes the selection.
 */
package com.drarano.noticeking.ui.adapter.contact;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.util.MontLog;

import java.util.ArrayList;
import java.util.List;

public class RecylerTeamAdapter extends BaseMultiItemQuickAdapter<Dept, BaseViewHolder> {

    private OnSelectOrganizationListener mOnSelectOrganizationListener;
    Activity mActivity;
    /**
     * Members already chosen; it is only read here. The second constructor keeps the caller's
     * list, so changes the caller makes show up on the next bind.
     */
    private ArrayList<GroupMember> selectedList;
    private boolean displaySelect;

    public RecylerTeamAdapter(List<Dept> data, Activity activity) {
        super(data);
        mActivity = activity;
        selectedList = new ArrayList<>(0);
        displaySelect = false;
        // Item types must be registered before any row is bound; type 0 maps to a blank layout.
        initItemType();
    }

    public RecylerTeamAdapter(List<Dept> data, Activity activity, ArrayList<GroupMember> selectedList) {
        super(data);
        mActivity = activity;
        this.selectedList = selectedList;
        displaySelect = true;
        initItemType();
    }


    private void initItemType() {
        // Items of type 0 show an empty row.
        addItemType(0, R.layout.item_default_blank);
        addItemType(ContactItemTypeConst.ITEM_TYPE_SCAN_DEP, R.layout.item_team_scan);
        addItemType(ContactItemTypeConst.ITEM_TYPE_CHOOSE_DEP, R.layout.item_team_scan);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Dept data) {
        int itemType = data.getItemType();
        switch (itemType) {
            case ContactItemTypeConst.ITEM_TYPE_SCAN_DEP:
                //设置机构部门数据
                setDeptData(baseViewHolder, data);
                break;
            // Both department types share one layout and the same binder.
            case ContactItemTypeConst.ITEM_TYPE_CHOOSE_DEP:
                //设置选择部门数据
                setDeptData(baseViewHolder, data);
                break;
            default:
                // Any unregistered type is logged and its row is left unfilled.
                MontLog.e(TAG, "you need set itemType");
                break;
        }
    }

    private void setChooseDeptData(BaseViewHolder baseViewHolder, Dept mData) {
        final Dept data = mData;
        TextView tv_group_title = (TextView) baseViewHolder.getView(R.id.group_title);
        ImageView groupImage = (ImageView) baseViewHolder.getView(R.id.image_team_icon);
        ImageView iv_selected = (ImageView) baseViewHolder.getView(R.id.iv_selected);
        RelativeLayout rv_item_team = (RelativeLayout) baseViewHolder.getView(R.id.rv_item_team);

        tv_group_title.setText(data.getOrgname());
        groupImage.setImageResource(R.drawable.zuzhi_icon);
        baseViewHolder.addOnClickListener(R.id.iv_selected);
        iv_selected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mOnSelectOrganizationListener != null) {
                    mOnSelectOrganizationListener.onSelect(view, mData, baseViewHolder.getLayoutPosition());
                }
            }
        });

        if (!displaySelect) {
            //隐藏选择控件
            iv_selected.setVisibility(View.GONE);
        } else {
            iv_selected.setImageResource(R.drawable.circle_icon);
            iv_selected.setSelected(false);
            for(GroupMember member:selectedList){
                if (member.getType() != null && !member.getType().equals("5")) {
                    if (member.getTargetid() != null && member.getTargetid().equals(data.getOrgid())) {
                        //该成员已存在，设置选中状态
                        iv_selected.setImageResource(R.drawable.queding);
                        iv_selected.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

        /**
         * 设置通讯机构数据
         *
         * @param data       机构信息实体类
         */
        private void setDeptData(BaseViewHolder viewHolder, final Dept data) {
            String orgname = data.getOrgname();
            // A null or empty org name is shown as a single space.
            viewHolder.setText(R.id.group_title, TextUtils.isEmpty(orgname) ? " " : orgname);
            viewHolder.setImageResource(R.id.image_team_icon,R.drawable.zuzhi_icon);
            viewHolder.addOnClickListener(R.id.iv_selected);
            // The listener captures the department and the holder, and reads the position only
            // when tapped.
            viewHolder.getView(R.id.iv_selected).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (mOnSelectOrganizationListener != null) {
                        mOnSelectOrganizationListener.onSelect(view, data, viewHolder.getLayoutPosition());
                    }
                }
            });
            ImageView iv_selected = viewHolder.getView(R.id.iv_selected);
            if (displaySelect) {
                // Visibility is set explicitly because a recycled view may have been hidden
                // earlier.
                iv_selected.setVisibility(View.VISIBLE);
                // The marker is reset to unselected before the scan, so a recycled row never keeps
                // another row's selection.
                iv_selected.setImageResource(R.drawable.circle_icon);
                iv_selected.setSelected(false);
                for(GroupMember member:selectedList){
                    // Example: a member of type "1" with targetid "42" marks a department with
                    // orgid "42" as selected; a type "5" member with the same id does not. The
                    // scan stops at the first match.
                    if (member.getType() != null && !member.getType().equals("5")) {
                        if (member.getTargetid() != null && member.getTargetid().equals(data.getOrgid())) {
                            //该成员已存在，设置选中状态
                            iv_selected.setImageResource(R.drawable.queding);
                            iv_selected.setSelected(true);
                            break;
                        }
                    }
                }
            } else {
                //隐藏选择控件
                iv_selected.setVisibility(View.GONE);
            }
        }

        /**
         * 设置是否显示选择控件
         *
         * @param displaySelect 是否显示
         */
        public void setDisplaySelect(boolean displaySelect) {
            // Takes effect only for rows bound afterwards; the adapter does not refresh itself.
            this.displaySelect = displaySelect;
        }

        /**
         * While no listener is set, taps on the marker are ignored.
         */
        public void setOnSelectOrganizationListener(OnSelectOrganizationListener onSelectOrganizationListener) {
            mOnSelectOrganizationListener = onSelectOrganizationListener;
        }

        /**
         * 选择机构部门的监听
         */
        public interface OnSelectOrganizationListener {

            /**
             * 选择部门的条目的回调
             */
            void onSelect(View itemView, Dept dept, int position);
        }
    }
