/*
 * Lists recently used phone numbers for single or multiple selection. Each row's head and name
 * layout is bound through ContactUiControler with the name, or the phone when the name is empty.
 * The row's mark can be in one of three states. A phone in disAbleSeletPhoneList gets the disabled
 * circle. Otherwise a type "5" GroupMember in selectedList whose targetid equals the phone ticks
 * it, and any other row shows the empty circle. The delete button is hidden on every row.
 */
package com.drarano.noticeking.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;

import java.util.List;

/**
 * 最近用过的手机号adapter   多选跟单选的adapter
 */
public class MyRecentAdapter extends AbstractAdapter<RecentMember> {
    private ViewHolder holder;
    private OnDeleteClickListener listener;
    private List<GroupMember> selectedList;
    private final ContactUiControler mContactUiControler;

    /**
     * Phones that cannot be chosen; a match takes priority over any tick from selectedList.
     */
    List<String> disAbleSeletPhoneList;

    public MyRecentAdapter(BaseActivity context, List<? extends RecentMember> data, List<GroupMember> mselectedList, List<String> disAbleSeletPhoneList) {
        super(context, data);
        this.selectedList = mselectedList;
        mContactUiControler = new ContactUiControler(context);
        this.disAbleSeletPhoneList = disAbleSeletPhoneList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recent_phone, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = mData.get(position).getName();
        String phone = mData.get(position).getPhone();
        if (TextUtils.isEmpty(name)) {
            name = mData.get(position).getPhone();
        }
        // Passes an empty icon so the controller's default head is used, with the trailing flag
        // set to false.
        mContactUiControler.bindHeandiconAndNameLayout(holder.layoutHeadAndName, "", name, phone, false);
        holder.tv_delete.setVisibility(View.GONE);
        holder.iv_selected.setVisibility(View.VISIBLE);
        holder.iv_selected.setImageResource(R.drawable.circle_icon);
        // Clears the state left by a recycled view before the checks below set it again.
        holder.iv_selected.setSelected(false);

        // A match on the phone string shows the disabled circle and skips the tick check.
        if (disAbleSeletPhoneList != null && disAbleSeletPhoneList.size() > 0 && disAbleSeletPhoneList.indexOf(mData.get(position).getPhone()) != -1) {
            holder.iv_selected.setImageResource(R.drawable.circle_no);
        } else {
            if (selectedList != null && selectedList.size() > 0) {
                for (GroupMember member : selectedList) {
                    // Only type "5" entries are compared, by targetid, with the row's phone.
                    if (member.getType().equals("5")) {
                        if (member.getTargetid().equals(mData.get(position).getPhone())) {
                            holder.iv_selected.setImageResource(R.drawable.queding);
                            holder.iv_selected.setSelected(true);
                        }
                    }
                }
            }
        }


        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured in this getView call to the delete listener.
                listener.onDeleteClick(v, position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_selected;
        TextView tv_delete;
        View layoutHeadAndName;


        public ViewHolder(View convertView) {
            iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            tv_delete = (TextView) convertView.findViewById(R.id.btn_delete);
            layoutHeadAndName = convertView.findViewById(R.id.layout_head_and_name);
        }
    }

    /**
     * Forwards to the controller so the owner can release its event-bus registration.
     */
    public void unRegistEventBus() {
        mContactUiControler.unRegistEventBus();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteClickListener {

        public void onDeleteClick(View v, int position);
    }
}
