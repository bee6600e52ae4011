// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

/** Who may add the user as a friend. */
public enum TIMFriendAllowType {
    TIM_FRIEND_INVALID, TIM_FRIEND_ALLOW_ANY, TIM_FRIEND_DENY_ANY, TIM_FRIEND_NEED_CONFIRM
}
