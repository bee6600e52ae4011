// Stand-in for the Tencent IM demo module "presentation" (com.tencent.qcloud.presentation), which no
// registry serves: the view interfaces the app's chat screens implement.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.ext.sns.TIMFriendStatus;

/** A screen told the outcome of friend operations. */
public interface FriendshipManageView {
    void onAddFriend(TIMFriendStatus status);

    void onDelFriend(TIMFriendStatus status);

    void onChangeGroup(TIMFriendStatus status, String groupName);
}
