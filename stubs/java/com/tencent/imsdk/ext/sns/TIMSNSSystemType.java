// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns), which no registry serves. No IM
// server is reached: the friend list is what the app added on this device (LocalStore).
package com.tencent.imsdk.ext.sns;

public enum TIMSNSSystemType {
    INVALID, TIM_SNS_SYSTEM_ADD_FRIEND, TIM_SNS_SYSTEM_DEL_FRIEND, TIM_SNS_SYSTEM_ADD_FRIEND_REQ
}
