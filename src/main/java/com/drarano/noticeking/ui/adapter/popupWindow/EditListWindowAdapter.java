/*
 * Drives a multi-type popup list: title rows, plain text rows, image-and-text rows, and
 * recent-recipient rows with a selection mark. Selection is a list of recipient ids filled by
 * setSelectPoint and emptied by clearSeletPoint or canceSelect, and each recipient row checks it
 * on every bind. stateOnShow caps getItemCount at 3 or 5 rows. The expand arrow and the
 * clear-history footer are placed on the last visible row, so changing the state and then
 * refreshing moves them. setStateOnShow does not refresh, while the selection setters do.
 */
package com.drarano.noticeking.ui.adapter.popupWindow;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;

import java.util.ArrayList;
import java.util.List;

public class EditListWindowAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * The visible-row limits that getItemCount applies: DEFAULT shows everything, while 3 and 5
     * are the maximum counts.
     */
    public static final int STATE_SHOW_DEFAULT = 0;
    public static final int STATE_SHOW_3 = 3;
    public static final int STATE_SHOW_5 = 5;
    /**
     * Holds recipient ids, not positions, so marks follow the recipient even when rows move.
     */
    private ArrayList<String> selectList = new ArrayList<>();
    private int stateOnShow = STATE_SHOW_DEFAULT;

    public EditListWindowAdapter(List<MultiItemEntity> data) {
        super(data);
        // Types 0 and 456 share a layout; 456 is bound as a recipient row with its extra controls.
        addItemType(152, R.layout.item_locate_area_tile);
        addItemType(0, R.layout.item_edit_window_list);
        addItemType(456, R.layout.item_edit_window_list);
        addItemType(153, R.layout.item_text_image_on_left);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each case casts to a fixed bean class, so an item whose type does not match its class
        // fails with ClassCastException. Unregistered types are left unbound.
        switch (item.getItemType()) {
            case 152:
                setTitle(helper, (ListWindowBean) item);
                break;
            case 0:
                setContent(helper, (ListWindowBean) item);
                break;
            case 456:
                setLastContent(helper, (SearchRecvObjectBean) item);
                break;
            case 153:
                setImageText(helper, (ListWindowBean) item);
                break;
        }
    }

    private void setImageText(BaseViewHolder helper, ListWindowBean item) {
        helper.setImageResource(R.id.iv_left, R.drawable.icon_delete_content);
        helper.setText(R.id.tv_text, item.getContent());
    }

    private void setLastContent(BaseViewHolder helper, SearchRecvObjectBean item) {
        //处理群名
        //添加人数显示
        String itemName = "";
        // For these two types the name is shortened and a member count is appended. Example: a
        // 12-character name with total "8" becomes its first 9 characters plus "...", then "(8"
        // plus the count word plus ")".
        if ("2".equals(item.getType()) || "4".equals(item.getType())) {
            String totalNumber = item.getTotalNum();
            itemName = converName(item.getName()) + "(" + totalNumber + App.getContext().getString(R.string.ren) + ")";
        } else {
            // The phone text comes from the dictionary utility using the recipient id and its
            // show-phone flag.
            String itemPhone = ContactDictionaryUtil.handlerWhiteListPhone(item.getRecvid(), item.getIsShowPhone());
            itemName = item.getName();
            // An all-digit name that differs from the phone text is masked when longer than 6
            // characters. Example: an 11-digit name keeps its first 3 and last 3 digits around
            // "*", then has the phone text appended in brackets.
            if (itemName.matches("[\\d]+")) {
                if (!itemName.equals(itemPhone)) {
                    if (itemName.length() > 6) {
                        itemName = itemName.substring(0, 3) + "*" + itemName.substring(itemName.length() - 3, itemName.length());
                    }
                    itemName = itemName + "(" + itemPhone + ")";
                }
            } else {
                // Non-numeric names are cut to 9 characters and then get the phone text in
                // brackets.
                itemName = converName(item.getName()) + "(" + itemPhone + ")";
            }
        }
        helper.addOnClickListener(R.id.ll_select_content);
        helper.setText(R.id.tv_text, itemName);
        ImageView iv_choosed = helper.getView(R.id.iv_choosed);
        // A recipient in the selection list shows the confirm image; any other shows the empty
        // circle. Bounds are set from each drawable's minimum size.
        if (selectList.contains(item.getRecvid())) {
            Drawable drawable2 = mContext.getDrawable(R.drawable.queding);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            iv_choosed.setImageDrawable(drawable2);
        } else {
            Drawable drawable2 = mContext.getDrawable(R.drawable.circle_icon);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            iv_choosed.setImageDrawable(drawable2);
        }
        helper.addOnClickListener(R.id.iv_show_more);
        //控制展开按钮
        if (mData.size() > 3) {
            // getItemCount is the capped count, so the arrow sits on the last visible row. With
            // more than 3 items in the 3-row state it points down to offer expansion; otherwise it
            // points up.
            if (helper.getLayoutPosition() == getItemCount() - 1) {
                helper.setVisible(R.id.iv_show_more, true);
                if (stateOnShow == STATE_SHOW_3) {
                    helper.setImageResource(R.id.iv_show_more, R.drawable.icon_drop_down);
                } else {
                    helper.setImageResource(R.id.iv_show_more, R.drawable.icon_drop_up);
                }
            } else {
                helper.setVisible(R.id.iv_show_more, false);
            }
        } else {
            helper.setVisible(R.id.iv_show_more, false);
        }

        //控制清空图标
        helper.addOnClickListener(R.id.layout_delete);
        View layoutDelete = helper.getView(R.id.layout_delete);
        // The clear-history footer appears only under the last visible row.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            layoutDelete.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.iv_left, R.drawable.icon_delete_content);
            TextView tvCenterText = layoutDelete.findViewById(R.id.tv_center_text);
            tvCenterText.setText(App.getInstance().getString(R.string.clear_last_history));
        } else {
            //控制是否显示清除按钮
            layoutDelete.setVisibility(View.GONE);
        }
    }

    //超过九个字显示...
    private String converName(String name) {
        //名字超过9个字
        if (name.length() > 9) {
            return name.substring(0, 9) + "...";
        } else return name;
    }

    private void setTitle(BaseViewHolder helper, ListWindowBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_hint, item.getHint());
    }

    private void setContent(BaseViewHolder helper, ListWindowBean item) {
        helper.setText(R.id.tv_text, item.getContent());
    }

    public void clearSeletPoint() {
        selectList.clear();
    }

    /**
     * Equivalent to selectList.contains; a null targeId makes equals return false, so the result
     * is false.
     */
    public boolean checkIsSelectItem(String targeId) {
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).equals(targeId)) return true;
        }
        return false;
    }

    /**
     * Adds the member's target id without a duplicate check, then rebinds every row.
     */
    public void setSelectPoint(GroupMember searchRecvObjectBean) {
        selectList.add(searchRecvObjectBean.getTargetid());
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops only the first matching id, so an id added twice stays selected
     * until it is removed twice.
     */
    public void canceSelect(String searchRecvObjectBeanRecvid) {
        selectList.remove(searchRecvObjectBeanRecvid);
        notifyDataSetChanged();
    }

    public int getStateOnShow() {
        return stateOnShow;
    }

    /**
     * Does not notify; call notifyDataSetChanged after this so the count, arrow and footer are
     * recomputed.
     */
    public void setStateOnShow(int stateOnShow) {
        this.stateOnShow = stateOnShow;
    }

    @Override
    public int getItemCount() {
        // Example: 7 items show 3 rows in STATE_SHOW_3 and 5 rows in STATE_SHOW_5; 2 items show 2
        // rows in either state.
        if (stateOnShow == STATE_SHOW_3) {
            if (mData.size() > 3) return 3;
            else return super.getItemCount();
        } else if (stateOnShow == STATE_SHOW_5) {
            if (mData.size() > 5) return 5;
            else return super.getItemCount();
        } else {
            return super.getItemCount();
        }
    }
}
