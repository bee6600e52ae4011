/*
 * Builds one list row per contact for a group-member picker. Each row shows a head icon and a
 * display name through ContactUiControler, plus a selection icon. The mode depends on
 * choosedGroupMemberList. When it is non-null, the selection icon is shown and rows matching its
 * entries are ticked. When it is null, the selection icon is hidden and an invite button opens the
 * contact page instead. Phones listed in choosedMember always get the disabled circle.
 * setAuthorizedByOther(true) hides the invite button in either mode.
 */
package com.drarano.noticeking.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.clicklistener.OnInviteClickListener;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

/**
 * 联系人的adapter
 */
public class MyGroupMemberAdapter extends AbstractAdapter<Member> {
    /**
     * Passed unchanged to every bindHeandiconAndNameLayout call, together with the row's ufid.
     */
    private Group group;
    /**
     * When true, the invite button is hidden after the mode check, so this overrides browse mode.
     */
    private boolean mAuthorizedByOther;
    /**
     * 绑定了已选择成员的集合
     */
    private List<String> choosedMember;
    /**
     * 已添加的列表
     */
    private List<GroupMember> choosedGroupMemberList;

    private OnInviteClickListener inviteListener;
    private int selectItem = 0;

    private ViewHolder holder;
    private final ContactUiControler mContactUiControler;

    /**
     * A null choosedGroupMember puts the adapter in browse mode (invite button shown, selection
     * icon hidden). A non-null one, even if empty, puts it in select mode.
     */
    public MyGroupMemberAdapter(BaseActivity context, List<? extends Member> data, Group group, List<GroupMember> choosedGroupMember, List<String> choosedMember, OnInviteClickListener listener) {
        super(context, data);
        this.choosedGroupMemberList = choosedGroupMember;
        this.choosedMember = choosedMember;
        this.inviteListener = listener;
        this.group = group;
        mContactUiControler = new ContactUiControler(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and holder are inflated on every call and convertView is not reused, so no
        // icon or listener state carries over from another row.
        View viewVirtual = mInflater.inflate(R.layout.item_friend_invite1, null);
        holder = new ViewHolder(viewVirtual);
        String icon = mData.get(position).getIcon();
        String name = mData.get(position).getName();
        String phone = mData.get(position).getPhone();
        String ufid = mData.get(position).getUfid();
        String fnick = mData.get(position).getFnick();
        String gnick = mData.get(position).getGnick();
        // Name priority is friend remark, then group remark, then real name. For example, fnick ""
        // with gnick "B" and name "A" shows "B".
        if (StrUtil.isEmpty(fnick)) {//E家人备注名为空
            if (StrUtil.isEmpty(gnick)) {//E家人群组备注为空 则显示E家人姓名
                mContactUiControler.bindHeandiconAndNameLayout(holder.layoutHeadAndName, icon, name, phone, group, ufid);
            } else {
                mContactUiControler.bindHeandiconAndNameLayout(holder.layoutHeadAndName, icon, gnick, phone, group, ufid);
            }

        } else {
            mContactUiControler.bindHeandiconAndNameLayout(holder.layoutHeadAndName, icon, fnick, phone, group, ufid);

        }
        // Matching uses the phone string in choosedMember. A match shows the disabled circle and
        // skips the tick check below, even if the phone is also in choosedGroupMemberList.
        if (this.choosedMember != null && this.choosedMember.size() > 0 && this.choosedMember.indexOf(mData.get(position).getPhone()) != -1) {
            holder.iv_selected.setImageResource(R.drawable.circle_no);
        } else {
            // Resets to the unticked state first, so the tick is only set by a match in the loop.
            holder.iv_selected.setImageResource(R.drawable.circle_icon);
            holder.iv_selected.setSelected(false);
            if (this.choosedGroupMemberList != null && this.choosedGroupMemberList.size() > 0) {
                for (GroupMember member : this.choosedGroupMemberList) {//已选择部分联系人
                    // Entries of type "5" are ignored here; only other types are compared, by
                    // targetid, with the row's phone.
                    if (member.getType().equals("5") == false) {
                        if (member.getTargetid().equals(mData.get(position).getPhone())) {
                            holder.iv_selected.setImageResource(R.drawable.queding);
                            holder.iv_selected.setSelected(true);
                        }
                    }
                }
            }
        }

        // Browse mode. The invite button is visible and opens the contact page.
        if (choosedGroupMemberList == null) {
            String reg = mData.get(position).getReg();
            String invite = mData.get(position).getInvite();
            String userRelation = mData.get(position).getUserRelation();
            String cont = mData.get(position).getPhone();
            String acc = mData.get(position).getAcc();
            String imId = mData.get(position).getImId();
            holder.btn_invite.setVisibility(View.VISIBLE);
            holder.btn_invite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the member at click time from mData using the captured position.
                    String contact = mData.get(position).getPhone();
                    String contactName = mData.get(position).getName();
                    String orgName = mData.get(position).getOrgname();
                    // A non-empty organisation name replaces the personal name passed to the
                    // contact page.
                    if (!TextUtils.isEmpty(orgName)) {
                        contactName = orgName;
                    }
                    ActivityUtil.goContactActivity(mContext, contact, contactName, true);
                }
            });
        } else {
            holder.btn_invite.setVisibility(View.GONE);
        }

        if (mAuthorizedByOther) {
            holder.btn_invite.setVisibility(View.GONE);
        }

        return viewVirtual;
    }

    public void setAuthorizedByOther(boolean authorizedByOther) {
        mAuthorizedByOther = authorizedByOther;
    }


    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;

    }

    /**
     * 构造一个ViewHolder来管理Item View
     *
     */
    private class ViewHolder {

        View layoutHeadAndName;
        ImageView iv_selected;
        RelativeLayout rv_item;
        ImageView btn_invite;

        /**
         * Selection icon visibility follows the mode chosen at construction, so it is set once per
         * holder.
         */
        public ViewHolder(View viewVirtual) {
            layoutHeadAndName = viewVirtual.findViewById(R.id.layout_head_and_name);
            iv_selected = (ImageView) viewVirtual.findViewById(R.id.iv_selected);
            rv_item = (RelativeLayout) viewVirtual.findViewById(R.id.rv_item);
            btn_invite = (ImageView) viewVirtual.findViewById(R.id.btn_invite);
            if (choosedGroupMemberList != null) {
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                iv_selected.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the last two characters, e.g. "abcd" gives "cd"; names of fewer than two characters
     * come back unchanged.
     */
    private String getSubName(String name) {
        return name.length() >= 2 ? name.substring(
                name.length() - 2, name.length()) : name;
    }

    /**
     * Forwards to the controller so the owner can release its event-bus registration.
     */
    public void unRegistEventBus() {
        mContactUiControler.unRegistEventBus();
    }

}
