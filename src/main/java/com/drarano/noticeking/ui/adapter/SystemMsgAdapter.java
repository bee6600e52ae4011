/*
 * Shows system messages in a RecyclerView, one row per message with a bracketed title, send time
 * and content. It takes part in bulk deletion through DeleteAllItemHelper's adapter interface.
 * onBindViewHolder fills in defaults for missing fields, colours the row by its read flag and
 * shows the select box only in delete mode. Clicks and long clicks are forwarded with the current
 * adapter position to the listeners set through setClickListener and setOnLongClickListener. The
 * delete helper toggles delete mode and reads both the data list and the selection list.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.DeleteAllItemHelper;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.ViewHolder> implements DeleteAllItemHelper.DeleteAdapterInterface {
    private Context context;

    private List<SystemMsg> models;
    private ClickListener clickListener;
    OnLongClickListener mOnLongClickListener;
    private LayoutInflater mInflater;
    /**
     * Handed out by getSelectDeleteList and never filled here, so whoever receives it is
     * responsible for adding and removing entries.
     */
    List<DeleteAllItemHelper.DeleteItemInterFace> selectList = new ArrayList<>();
    /**
     * setDeletModel only stores this flag, so the caller has to refresh the list for rows already
     * on screen to show or hide their select box.
     */
    private boolean isDeleteModel;

    public interface ClickListener {
        public void OnClickListener(View view, int position);

    }

    public interface OnLongClickListener {
        public boolean onLongClick(View view, int position);


    }

    public SystemMsgAdapter(Context context, List<SystemMsg> modelsList) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.models = modelsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_system_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SystemMsg item = models.get(position);
        String title = null;
        title = item.getTitle();
        if (StrUtil.isEmpty(title)) {
            title = context.getString(R.string.system_default_title);
        }
        // sendtime is in seconds and is multiplied by 1000 below to get milliseconds, e.g. "1500"
        // becomes 1500000. An empty value becomes "0" so the parse still succeeds. A non-numeric
        // value makes Long.valueOf throw NumberFormatException.
        String sendtime = item.getSendtime();
        if (StrUtil.isEmpty(sendtime)) {
            sendtime = "0";
        }
        String content = item.getContent();
        if (StrUtil.isEmpty(content)) {
            content = item.getComment();
        }
        holder.tv_title.setText("【" + title + "】");
        holder.tv_time.setText(DateUtil.getDateStr(Long.valueOf(sendtime) * 1000));
        holder.tv_content.setText(content);
        // Only the value "1" gets the first colour set; any other value, including null, gets
        // gray. Both branches set all three colours so a recycled row never keeps the previous
        // message's colours.
        String aRead = item.getRead();
        if(!StrUtil.isEmpty(aRead) && "1".equals(aRead)){
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_tab_text_select));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.black_1e1e1e));
        }else{
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.text_gray1));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.text_gray1));
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.text_gray1));
        }

        if(isDeleteModel){
            holder.mBtSelect.setVisibility(View.VISIBLE);

        }else {
            holder.mBtSelect.setVisibility(View.GONE);

        }
        // The checked state comes from the item and is set even while the box is hidden, so it is
        // already correct when delete mode is switched on.
        holder.mBtSelect.setChecked(item.isSelect());
        holder.ivCall.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        if (models == null) {
            return 0;
        }
        return models.size();
    }


    @Override
    public List<DeleteAllItemHelper.DeleteItemInterFace> getSelectDeleteList() {
        return selectList;
    }

    @Override
    public void setDeletModel(boolean isDelet) {
        isDeleteModel = isDelet;
    }

    public boolean isDeleteModel(){return isDeleteModel;};

    @Override
    public List<? extends DeleteAllItemHelper.DeleteItemInterFace> getDataList() {
        return models;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_content;
        public ImageView ivCall;
        public DraranoImageView mBtSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            mBtSelect = (DraranoImageView) itemView.findViewById(R.id.cb_select_del);
            ivCall = (ImageView)itemView.findViewById(R.id.iv_call_phone);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it follows inserts and removals made
                    // after binding. It can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed, and listeners receive that value unchanged.
                    if (clickListener != null) {
                        clickListener.OnClickListener(view, getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnLongClickListener != null) {
                        return mOnLongClickListener.onLongClick(view, getAdapterPosition());
                    }
                    // Without a listener the long click is reported as not consumed, so the view's
                    // default long-press handling still applies.
                    return false;
                }
            });
        }
    }


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        this.mOnLongClickListener = longClickListener;
    }

}
