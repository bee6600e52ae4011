// Stand-in for the Tencent IM demo module "presentation" (com.tencent.qcloud.presentation), which no
// registry serves: the view interfaces the app's chat screens implement.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/** The conversation list, as driven by ConversationPresenter. */
public interface ConversationView {
    void initView(List<TIMConversation> conversationList);

    void updateMessage(TIMMessage message);

    void removeConversation(String identify);

    void updateGroupInfo(TIMGroupCacheInfo info);

    void updateFriendshipMessage();

    void refresh();

    void showRevokeMessage(TIMMessageLocator locator);
}
