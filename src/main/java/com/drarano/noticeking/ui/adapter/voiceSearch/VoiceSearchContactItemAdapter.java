/*
 * Binds voice-search contact rows from GroupMember items and marks the selected ones. Selection is
 * a list of target ids: setSelectPoint and canceSelect change it and redraw every row, and convert
 * shows the check mark on any row whose target id is in the list. Members with role "2" or "4"
 * appear as groups with a shortened name and a member count, while other members show phone text
 * from ContactDictionaryUtil.
 */
package com.drarano.noticeking.ui.adapter.voiceSearch;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.util.ContactDictionaryUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceSearchContactItemAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {
    private ArrayList<String> selectList = new ArrayList<>();

    public VoiceSearchContactItemAdapter(@Nullable List<GroupMember> data) {
        super(R.layout.item_voice_search_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMember item) {
        helper.setText(R.id.tv_name, item.getName());
        //判断是否角色2或4
        if ("2".equals(item.getRole()) || "4".equals(item.getRole())) {
            String num = item.getTotalNum();
            helper.setText(R.id.tv_name, converName(item.getName()));
            helper.setText(R.id.tv_phone, "(" + num + "人)");
        } else {
            helper.setText(R.id.tv_phone, ContactDictionaryUtil.handlerWhiteListPhone(item.getTargetid(), item.getIsShowPhone()));
        }
        CircleImageView imageView = helper.getView(R.id.iv_head_icon);
        if (TextUtils.isEmpty(item.getIcon())) {
            imageView.setImageResource(R.drawable.notice_default_head);
        } else {
            Glide.with(mContext).load(item.getIcon()).error(R.drawable.notice_default_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }

        // Rows are recycled, so visibility is set in both branches to clear a mark left by an
        // earlier item.
        if (selectList.contains(item.getTargetid())) {
            helper.setVisible(R.id.iv_selected, true);
        } else {
            helper.setVisible(R.id.iv_selected, false);
        }
    }

    private String converName(String str) {
        // A name over nine characters keeps its first nine plus "...", e.g. a 12-character name
        // becomes 9 characters followed by "...".
        if (str.length() > 9) {
            return str.substring(0, 9) + "...";
        }
        return str;
    }

    public void clearSeletPoint() {
        selectList.clear();
    }

    public boolean checkIsSelectItem(String targetid) {
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).equals(targetid)) {
                return true;
            }
        }
        return false;
    }

    public void setSelectPoint(GroupMember info) {
        selectList.add(info.getTargetid());
        notifyDataSetChanged();
    }

    /**
     * remove(Object) drops only one occurrence, so an id added twice through setSelectPoint stays
     * selected after one call.
     */
    public void canceSelect(String targetid) {
        selectList.remove(targetid);
        notifyDataSetChanged();
    }
}
