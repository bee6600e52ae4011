package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/**
 * 代替 IM 演示模块的 ConversationView：会话列表界面，由 ConversationPresenter 回调
 */
public interface ConversationView {

    /**
     * 初始化会话列表
     */
    void initView(List<TIMConversation> conversationList);

    /**
     * 收到新消息
     */
    void updateMessage(TIMMessage message);

    /**
     * 删除会话
     */
    void removeConversation(String identify);

    /**
     * 群资料变化
     */
    void updateGroupInfo(TIMGroupCacheInfo info);

    /**
     * 好友关系链消息变化
     */
    void updateFriendshipMessage();

    /**
     * 刷新列表
     */
    void refresh();

    /**
     * 消息被撤回
     */
    void showRevokeMessage(TIMMessageLocator locator);
}
