package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.ext.sns.TIMFriendStatus;

/**
 * 代替 IM 演示模块的 FriendshipManageView：好友关系操作（加好友、删好友、改分组）的结果回调
 */
public interface FriendshipManageView {

    void onAddFriend(TIMFriendStatus status);

    void onDelFriend(TIMFriendStatus status);

    void onChangeGroup(TIMFriendStatus status, String groupName);
}
