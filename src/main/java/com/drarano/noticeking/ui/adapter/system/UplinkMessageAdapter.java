/*
 * Binds uplink message beans into rows of a BaseMultiItemQuickAdapter list. Each row shows the
 * sender's name with a phone that may be masked, the message text with some reply phrases
 * localised, a minute-precision time and colours that depend on read state. Clicks, long-clicks
 * and delete taps are forwarded with the row's current bean and position to listeners set through
 * the setters. The delete-mode flag and the lists it exposes serve DeleteAllItemHelper; the flag
 * swaps the selection checkbox and call icon on rows as they are bound.
 */
package com.drarano.noticeking.ui.adapter.system;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UplinkMessageBean;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.DeleteAllItemHelper;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.StrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UplinkMessageAdapter extends BaseMultiItemQuickAdapter<UplinkMessageBean, BaseViewHolder> implements DeleteAllItemHelper.DeleteAdapterInterface {

    OnRootViewClickListener mOnRootViewClickListener;
    OnLongViewClcikListener mOnLongViewClcikListener;
    DeleteOnclcikListener mDeleteOnclcikListener;
    /**
     * The same instance is handed out by getSelectDeleteList, so callers that change it change the
     * adapter's selection.
     */
    List<DeleteAllItemHelper.DeleteItemInterFace> selectList = new ArrayList<>();
    /**
     * Read on each bind, so a change made through setDeletModel shows only on rows bound
     * afterwards.
     */
    private boolean isDeleteModel;

    public UplinkMessageAdapter(List<UplinkMessageBean> data) {
        super(data);
        // Only type 0 is registered, so every bean is expected to report item type 0 to get a
        // layout.
        addItemType(0, R.layout.item_system_msg);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final UplinkMessageBean uplinkMessageBean) {


        //点击头布局
        baseViewHolder.getView(R.id.left_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRootViewClickListener != null) {
                    // The bean is looked up by layout position at click time, so the callback gets
                    // the item now at that position rather than the one captured when the row was
                    // bound.
                    mOnRootViewClickListener.onClick(baseViewHolder, getData().get(baseViewHolder.getLayoutPosition()), baseViewHolder.getLayoutPosition());
                }
            }
        });

        //长按头布局
        baseViewHolder.getView(R.id.left_container).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongViewClcikListener != null) {
                    mOnLongViewClcikListener.onLongClick(baseViewHolder, getData().get(baseViewHolder.getLayoutPosition()), baseViewHolder.getLayoutPosition());
                }
                // The long press is consumed when a listener handles it, so the click listener
                // does not also fire when the finger lifts.
                return mOnLongViewClcikListener != null;
            }
        });
        //点击删除
        baseViewHolder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteOnclcikListener != null) {
                    // The tap is only reported here; nothing is removed from mData by the adapter.
                    mDeleteOnclcikListener.onClick(baseViewHolder, getData().get(baseViewHolder.getLayoutPosition()), baseViewHolder.getLayoutPosition());
                }
            }
        });
        String phone = uplinkMessageBean.getPhone();
        if (OrgnazitionUtil.isProtect(phone)) {
            // The masked form is for display only; the call icon below passes the bean's unmasked
            // number.
            phone = OrgnazitionUtil.statPhone(phone);
        }
        baseViewHolder.setText(R.id.tv_title, uplinkMessageBean.getName() + "(" + phone + ")");
        String content = uplinkMessageBean.getMocontent();
        baseViewHolder.setText(R.id.tv_content, replaceSimpleFormatHanzi(uplinkMessageBean.getMocontent()));

        // createtime holds seconds as a decimal string and is scaled to milliseconds for Date:
        // "1700000000" becomes 1700000000000. A non-numeric value makes parseLong throw while
        // binding.
        long carateTime = Long.parseLong(uplinkMessageBean.getCreatetime()) * 1000;
        Date date = new Date(carateTime);

        // Formatted to the minute in the device's default time zone.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        baseViewHolder.setText(R.id.tv_time, dateformat.format(date));
        String readState = uplinkMessageBean.getReadState();

        // Only the exact unread state gets the highlight colours; an empty, null or any other
        // value falls through to gray.
        if (!StrUtil.isEmpty(readState)
                && UplinkMessageBean.STATE_NOT_READ.equals(readState)) {// 未读
            baseViewHolder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.color_tab_text_select));
            baseViewHolder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.black));
            baseViewHolder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.black_1e1e1e));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.text_gray1));
            baseViewHolder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.text_gray1));
            baseViewHolder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.text_gray1));
        }

        DraranoImageView cb_select_del = baseViewHolder.getView(R.id.cb_select_del);
        ImageView iv_call_phone = baseViewHolder.getView(R.id.iv_call_phone);
        // Not clickable, so the checkmark only mirrors isSelect() and does not consume the tap.
        cb_select_del.setClickable(false);
        if (isDeleteModel) {
            cb_select_del.setVisibility(View.VISIBLE);
            iv_call_phone.setVisibility(View.GONE);
        } else {
            cb_select_del.setVisibility(View.GONE);
            iv_call_phone.setVisibility(View.VISIBLE);
        }
        // Set even when the box is hidden, so a recycled row never keeps another bean's check
        // state.
        cb_select_del.setChecked(uplinkMessageBean.isSelect());
        iv_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.goContactActivity(mContext, uplinkMessageBean.getPhone(), uplinkMessageBean.getName(),true);
            }
        });
    }

    /**
     * 替换 简体中文义文件中的部分特定字符为 、其他语言中需要的字符
     * @param target
     */
    private String replaceSimpleFormatHanzi(String target){

        // Only language type 2 gets substitutions; any other type returns the text unchanged.
        // String.replace swaps every occurrence, and none of the three phrases is part of another.
        if(2 == App.LANGUAGE_TYPE){
            if(target.contains("已回复参加")){
                target = target.replace("已回复参加",App.getInstance().getString(R.string.has_reply_join));
            }
            if(target.contains("已回复不参加")){
                target = target.replace("已回复不参加",App.getInstance().getString(R.string.has_reply_not_join));
            }
            if(target.contains("已回复的")){
                target = target.replace("已回复的",App.getInstance().getString(R.string.has_replyed));
            }
        }
        return target;
    }


    @Override
    public List<DeleteAllItemHelper.DeleteItemInterFace> getSelectDeleteList() {


        // Returns the live selectList, not a copy.
        return selectList;
    }

    @Override
    public void setDeletModel(boolean deletModel) {
        // Only stores the flag; rows already on screen switch between checkbox and call icon after
        // the adapter rebinds them.
        this.isDeleteModel = deletModel;
    }

    public boolean isDeleteModel() {
        return isDeleteModel;
    }

    @Override
    public List<? extends DeleteAllItemHelper.DeleteItemInterFace> getDataList() {
        // Exposes the adapter's own backing list, so removals through it change what the adapter
        // shows once it is notified.
        return mData;
    }

    /**
     * Gets the holder, the bean at the current layout position and that position.
     */
    public interface OnRootViewClickListener {
        void onClick(BaseViewHolder baseViewHolder, UplinkMessageBean uplinkMessageBean, int position);
    }

    public void setOnRootViewClickListener(OnRootViewClickListener OnRootViewClickListener) {
        this.mOnRootViewClickListener = OnRootViewClickListener;
    }

    /**
     * Takes the same arguments as the row click; setting one makes long presses consumed.
     */
    public interface OnLongViewClcikListener {
        void onLongClick(BaseViewHolder baseViewHolder, UplinkMessageBean uplinkMessageBean, int position);
    }

    public void setOnLongViewClcikListener(OnLongViewClcikListener onLongViewClcikListener) {
        this.mOnLongViewClcikListener = onLongViewClcikListener;
    }

    /**
     * Reports taps on the row's delete view with the same arguments as the row click.
     */
    public interface DeleteOnclcikListener {
        void onClick(BaseViewHolder baseViewHolder, UplinkMessageBean uplinkMessageBean, int position);
    }

    public void setDeleteOnclcikListener(DeleteOnclcikListener deleteOnclcikListener) {
        this.mDeleteOnclcikListener = deleteOnclcikListener;
    }

}
