/*
 * Abstract base that wraps one TIMMessage and fills one chat row from it. The video and voice
 * subclasses call clearView, checkRevoke, getBubbleView and showStatus, in that order.
 * getBubbleView picks the right bubble for your own messages. For other senders it picks the left
 * bubble, with an avatar and, in groups, the sender name. hasTime is set from the previous
 * message's timestamp and decides whether the time line shows. checkRevoke reuses that same line
 * for the revoke notice.
 */
package com.draretia.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.draretia.adapters.ChatAdapter;
import com.draretia.utils.TimeUtil;

/**
 * 消息数据基类：包装一条 TIMMessage，负责气泡、发送状态、时间和撤回的显示
 */
public abstract class Message {

    /**
     * 与上一条消息相隔超过这么多秒时显示时间
     */
    private static final long TIME_GAP = 300;

    /**
     * Subclass constructors must assign this. Most methods here dereference it without a null
     * check.
     */
    protected TIMMessage message;

    /**
     * False until setHasTime runs, so a message never passed to setHasTime shows no time line.
     */
    private boolean hasTime;

    /**
     * 消息描述信息（如发送失败的原因），显示在自己消息的下方
     */
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 获取消息摘要
     */
    public abstract String getSummary();

    /**
     * 保存消息中的文件到本地
     */
    public abstract void save();

    /**
     * 显示时间、描述和左右气泡，返回本条消息的气泡
     */
    public LinearLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        // checkRevoke also uses systemMessage, so its visibility is reset on every bind. The text
        // is set even when the view is hidden.
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        showDesc(viewHolder);
        if (message.isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            return viewHolder.rightMessage;
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            // 群消息显示发送者名称
            if (message.getConversation() != null && message.getConversation().getType() == TIMConversationType.Group) {
                viewHolder.sender.setVisibility(View.VISIBLE);
                viewHolder.sender.setText(getSenderName());
            } else {
                viewHolder.sender.setVisibility(View.GONE);
            }
            // An empty URL falls back to the default avatar. Glide also uses that drawable if
            // loading fails.
            String url = FriendshipInfo.getInstance(App.getContext()).getUrl(getSender());
            if (TextUtils.isEmpty(url)) {
                viewHolder.leftAvatar.setImageResource(R.drawable.geren_icon);
            } else {
                Glide.with(App.getContext()).load(url).error(R.drawable.geren_icon).into(viewHolder.leftAvatar);
            }
            return viewHolder.leftMessage;
        }
    }

    /**
     * 发送者的显示名：好友备注/姓名，没有则用 id
     */
    public String getSenderName() {
        String name = FriendshipInfo.getInstance(App.getContext()).getName(getSender());
        return TextUtils.isEmpty(name) ? getSender() : name;
    }

    /**
     * 清除气泡原有数据
     */
    public void clearView(ChatAdapter.ViewHolder viewHolder) {
        // Each getBubbleView call also redoes the time, desc and panel visibility. A held view may
        // still carry the children and click listener of an earlier message, so both are removed
        // here.
        getBubbleView(viewHolder).removeAllViews();
        getBubbleView(viewHolder).setOnClickListener(null);
    }

    /**
     * 显示发送状态：发送中转圈，失败显示错误图标
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        // Sending shows the spinner and SendFail shows the error icon. Any other status hides
        // both.
        switch (message.status()) {
            case Sending:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.VISIBLE);
                break;
            case SendFail:
                viewHolder.error.setVisibility(View.VISIBLE);
                viewHolder.sending.setVisibility(View.GONE);
                viewHolder.leftPanel.setVisibility(View.GONE);
                break;
            default:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
        }
    }

    private void showDesc(ChatAdapter.ViewHolder viewHolder) {
        if (TextUtils.isEmpty(desc)) {
            viewHolder.rightDesc.setVisibility(View.GONE);
        } else {
            viewHolder.rightDesc.setVisibility(View.VISIBLE);
            viewHolder.rightDesc.setText(desc);
        }
    }

    /**
     * 已撤回的消息只显示一行撤回提示，返回 true
     */
    public boolean checkRevoke(ChatAdapter.ViewHolder viewHolder) {
        // Callers return as soon as this is true, so a revoked message shows no bubble at all.
        if (message.status() == TIMMessageStatus.HasRevoked) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.systemMessage.setVisibility(View.VISIBLE);
            viewHolder.systemMessage.setText(getRevokeSummary());
            return true;
        }
        return false;
    }

    /**
     * 已撤回消息的摘要，未撤回时为 null
     */
    public String getRevokeSummary() {
        if (message.status() == TIMMessageStatus.HasRevoked) {
            // Your own message gives 你撤回了一条消息. Another sender's gives the display name in quotes,
            // e.g. "A"撤回了一条消息.
            return (isSelf() ? "你" : "\"" + getSenderName() + "\"") + "撤回了一条消息";
        }
        return null;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 与上一条消息（null 为没有）相隔超过 5 分钟时显示时间
     */
    public void setHasTime(TIMMessage message) {
        if (message == null) {
            hasTime = true;
            return;
        }
        // The gap is in seconds. Previous at 1000 and this at 1400: 400 > 300, so the time shows.
        // At 1300 the gap is exactly 300 and it does not. A previous message that is newer gives a
        // negative gap, which also hides the time.
        hasTime = this.message.timestamp() - message.timestamp() > TIME_GAP;
    }

    public boolean isHasTime() {
        return hasTime;
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * 从本地存储中删除这条消息
     */
    public void remove() {
        new TIMMessageExt(message).remove();
    }

    public String getSender() {
        // A null sender becomes "", so FriendshipInfo lookups and the name fallback always get a
        // non-null id.
        return message.getSender() == null ? "" : message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
