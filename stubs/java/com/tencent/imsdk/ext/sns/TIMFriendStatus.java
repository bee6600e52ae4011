// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns), which no registry serves. No IM
// server is reached: the friend list is what the app added on this device (LocalStore).
package com.tencent.imsdk.ext.sns;

/** Result of one friend operation. */
public enum TIMFriendStatus {
    TIM_FRIEND_STATUS_SUCC,
    TIM_FRIEND_STATUS_UNKNOWN,
    TIM_ADD_FRIEND_STATUS_PENDING,
    TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND,
    TIM_ADD_FRIEND_STATUS_SELF,
    TIM_DEL_FRIEND_STATUS_NO_FRIEND
}
