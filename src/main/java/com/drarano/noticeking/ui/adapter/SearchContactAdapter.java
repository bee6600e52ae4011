/*
 * Shows contact search results in a RecyclerView, with each row holding a head icon and name block
 * plus a call button. Rows are bound from a list of SearchRecvObjectBean, and a ContactUiControler
 * that this adapter creates fills the head and name layout. The host calls unRegistEventBus to
 * release that controler. getItemCount caps the rows at the limit set through setMaxShowCount,
 * which lets a show-more controller collapse or expand the list. Row taps go to an optional
 * ClickListener, which gets the position stored as the row view's tag.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarano.noticeking.R;
import com.drarano.noticeking.controler.base.ShowMoreController;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;

import java.util.List;

/**
 * 联系人 通讯录
 */
public class SearchContactAdapter extends RecyclerView.Adapter<SearchContactAdapter.MyViewHolder> implements ShowMoreController.ClickShowMoreAdapter {
    /**
     * Row cap read by getItemCount. It starts at Integer.MAX_VALUE, so every item shows until
     * setMaxShowCount lowers it.
     */
    private int max_show_num = Integer.MAX_VALUE;
    private ClickListener clickListener;
    private Context context;

    private List<SearchRecvObjectBean> memberList;
    private final ContactUiControler mContactUiControler;
    /**
     * Read on each bind, so a change through setCallPhoneVisible only reaches rows bound after it.
     */
    boolean isCallPhoneVisible = true;

    public SearchContactAdapter(BaseActivity context, List<SearchRecvObjectBean> memberList) {
        this.context = context;
        this.memberList = memberList;
        // The controler is built with the hosting activity and is owned by this adapter, which
        // forwards unRegistEventBus to it.
        mContactUiControler = new ContactUiControler(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_contactfriend, parent, false);
        // Attached once per created view, not per bind. It reads the position from the tag written
        // in onBindViewHolder, so a recycled view reports the position it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.OnClickListener(view, (Integer) view.getTag());
                }
            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // An empty name falls back to the nickname, so the label shows the name when present and
        // the nickname otherwise.
        String name = memberList.get(position).getName();
        if (StrUtil.isEmpty(name)) {
            name = memberList.get(position).getNickName();
        }

        String nickName = memberList.get(position).getName();
        String headUrl = memberList.get(position).getHeadUrl();
        // The recvid is passed as the number shown in the head and name layout.
        String pneNum = memberList.get(position).getRecvid();
        if (StrUtil.isEmpty(nickName)) {

            mContactUiControler.bindHeandiconAndNameLayout(holder.layoutHeadAndName, headUrl, name, pneNum, true);
        } else {
            mContactUiControler.bindHeandiconAndNameLayout(holder.layoutHeadAndName, headUrl, name, pneNum, true);

        }
        // The click listener from onCreateViewHolder reads this tag.
        holder.itemView.setTag(position);
        if (isCallPhoneVisible){
            holder.viewPhoneCall.setVisibility(View.VISIBLE);
        }else {
            holder.viewPhoneCall.setVisibility(View.GONE);
        }

        // A new listener is made per bind and captures this position. It prefers the nickname over
        // the name, the reverse of the label order. For name "A" and nickname "B", the row shows
        // "A" but the call screen gets "B".
        holder.viewPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = memberList.get(position).getRecvid();
                String name = memberList.get(position).getName();
                String nickName = memberList.get(position).getNickName();
                if (!TextUtils.isEmpty(nickName)){
                    name = nickName;
                }
                ActivityUtil.goContactActivity(context,phoneNum,name,true);
            }
        });

    }

    public void unRegistEventBus(){
        if (mContactUiControler != null) {
            mContactUiControler.unRegistEventBus();
        }
    }


    @Override
    public int getItemCount() {
        // With a cap of 3 and 10 results this returns 3; with 2 results it returns 2.
        if (memberList.size() > max_show_num) {
            return max_show_num;
        } else {
            return memberList.size();
        }

    }

    /**
     * Called by the show-more controller; the list has to be refreshed before the new cap shows.
     */
    @Override
    public void setMaxShowCount(int max) {
        this.max_show_num = max;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        View layoutHeadAndName;
        View  viewPhoneCall;

        public MyViewHolder(View view) {
            super(view);
            viewPhoneCall = view.findViewById(R.id.iv_phone_call);
            layoutHeadAndName = view.findViewById(R.id.layout_head_and_name);
        }

    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface ClickListener {
        void OnClickListener(View view, int position);
    }

    public void setCallPhoneVisible(boolean isCallPhoneVisible){
        this.isCallPhoneVisible = isCallPhoneVisible;
    }


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
