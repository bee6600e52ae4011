/*
 * Wraps an IM message whose first element is a group tips element and shows it as a system line
 * instead of a chat bubble. getSummary turns the tip type and listed users into text. Each user is
 * resolved through getName: the group name card first, then the FriendshipInfo name, then the
 * sender's profile nickname, then the raw id. getGroupUserName applies the same lookup to the
 * sender, and uses the group only for group conversations.
 */
package com.draretia.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.drarano.noticeking.App;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.draretia.adapters.ChatAdapter;

import java.util.List;

/**
 * 群提示消息（入群、退群、被踢、资料修改……），也用来取群消息发送者在群里的名字
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Both bubble panels are hidden so only the centered system text shows.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(getSummary());
    }

    @Override
    public String getSummary() {
        // An empty message or a first element of another type gives empty text.
        if (message.getElementCount() == 0 || message.getElement(0).getType() != TIMElemType.GroupTips) {
            return "";
        }
        TIMGroupTipsElem elem = (TIMGroupTipsElem) message.getElement(0);
        String users = getNames(elem.getGroupId(), elem.getUserList());
        switch (elem.getTipsType()) {
            case Join:
                return users + "加入了群";
            case Quit:
                // Quit names the operator rather than the user list.
                return getName(elem.getGroupId(), elem.getOpUser()) + "退出了群";
            case Kick:
                return users + "被移出了群";
            case SetAdmin:
                return users + "被设置为管理员";
            case CancelAdmin:
                return users + "被取消管理员";
            case ModifyGroupInfo:
                return "群资料已修改";
            case ModifyMemberInfo:
                return users + "的资料已修改";
            // Other tip types produce empty text.
            default:
                return "";
        }
    }

    /**
     * 群提示没有需要保存的文件
     */
    @Override
    public void save() {
    }

    /**
     * 发送者在群里的名字：群名片，其次好友备注/姓名，其次昵称，最后是 id
     */
    public String getGroupUserName() {
        String sender = getSender();
        // Outside a group conversation the group id is null, which skips the name-card step.
        if (message.getConversation() != null && message.getConversation().getType() == TIMConversationType.Group) {
            return getName(message.getConversation().getPeer(), sender);
        }
        return getName(null, sender);
    }

    private String getNames(String groupId, List<String> users) {
        StringBuilder builder = new StringBuilder();
        for (String user : users) {
            // E.g. users ["a", "b"] give "nameA、nameB"; an empty list gives "".
            if (builder.length() > 0) builder.append("、");
            builder.append(getName(groupId, user));
        }
        return builder.toString();
    }

    private String getName(String groupId, String user) {
        if (TextUtils.isEmpty(user)) return "";
        if (groupId != null) {
            // The SDK's cached member list is scanned on every call; the first member with this id
            // and a non-empty card wins.
            for (TIMGroupMemberInfo member : TIMGroupAssistant.getInstance().getGroupMembers(groupId)) {
                if (user.equals(member.getUser()) && !TextUtils.isEmpty(member.getNameCard())) {
                    return member.getNameCard();
                }
            }
        }
        String name = FriendshipInfo.getInstance(App.getContext()).getName(user);
        if (!TextUtils.isEmpty(name)) return name;
        // Only the sender's own profile can supply a nickname. With no card and no friend name,
        // the sender gets their nickname while any other user gets their id.
        TIMUserProfile profile = user.equals(message.getSender()) ? message.getSenderProfile() : null;
        if (profile != null && !TextUtils.isEmpty(profile.getNickName())) return profile.getNickName();
        return user;
    }
}
