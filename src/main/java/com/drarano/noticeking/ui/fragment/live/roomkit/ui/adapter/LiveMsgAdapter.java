/*
 * Adapts a list of socket messages for a RecyclerView, using each message's cmd as its view type.
 * Text and gift commands inflate HolderLiveMsg, the two system-notice commands inflate
 * HolderLiveSys, and binding casts the holder back by the same type before handing the message to
 * setData.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.live.roomkit.listener.OnSocketItemClickListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.adapter.viewholder.BaseViewHolder;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.adapter.viewholder.HolderLiveMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.adapter.viewholder.HolderLiveSys;

/**
 * 直播间内的socket消息展示
 *
 */

public class LiveMsgAdapter extends BaseRecyclerAdapter<SocMsg> {
    private LayoutInflater layoutInflater;
    private OnSocketItemClickListener listener;
    private Context context;

    public LiveMsgAdapter(Context context) {
        super(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        SocMsg socMsg = getItem(position);
        // Because the view type is the raw cmd, 1004 and 1005 holders sit in separate recycle
        // pools, so a text row never reuses a holder colored for a gift.
        return socMsg.cmd;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
            switch (viewType) {
                case 1004:// 文字消息
                case 1005:// 礼物消息
                    View item_live_msg = layoutInflater.inflate(R.layout.item_live_msg, parent, false);
                    // Both holder kinds are created with isInFullScreen true and with whatever
                    // listener is set at creation time.
                    holder = new HolderLiveMsg(item_live_msg, true, listener);
                    break;
                case 2001:// 系统通知
                case 2011:// 系统通知：禁言
                    View item_live_msg_sys = layoutInflater.inflate(R.layout.item_live_msg_sys, parent, false);
                    holder = new HolderLiveSys(item_live_msg_sys, true, listener);
                    break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SocMsg socMsg = getItem(position);


        // The case list matches onCreateViewHolder, so each cast meets the holder type built for
        // that cmd.
        switch (getItemViewType(position)) {
            case 1004:
            case 1005:
                ((HolderLiveMsg) holder).setData(socMsg);
                break;
            case 2001:// 系统通知
            case 2011:// 系统通知：禁言
                ((HolderLiveSys) holder).setData(socMsg);
                break;

        }
    }

    /**
     * Holders copy the listener when they are created, so set it before rows are inflated; holders
     * made earlier keep the old value.
     */
    public void setOnItemClickListener(OnSocketItemClickListener listener) {
        this.listener = listener;
    }
}
