/*
 * Groups the codes the engine passes around: why a room connection ended, why a user left, and the
 * device-state strings broadcast to a room.
 */
package com.drarano.mnrtclib.config;

/**
 * 引擎使用的状态码与原因
 */
public class MNCodeConstants {

    /**
     * 与房间断开的原因
     */
    public enum DISCONNECT_REASON {
        NET_ERROR,//网络异常
        KICKOUT,//被踢出
        ROOM_DEL,//房间被删除
        CUSTOM_MSG//服务端自定义原因
    }

    /**
     * 用户离开房间的原因，信令里以序号传递
     */
    public enum USER_LEAVE_REASON {
        /**
         * Read by ordinal from signalling, so reordering these constants changes how received
         * reasons are interpreted.
         */
        NORMAL,//正常离开
        KICKOUT,//被踢出
        ROOM_DEL,//房间被删除
        CUSTOM_MSG,//服务端自定义原因
        OTHER_LOGIN//在别处登录
    }

    /**
     * 广播给房间的本地设备状态
     */
    public static class BROAD_DEVICE_STATUS {
        public static final String BROAD_CAMERA_EABLE = "camera_enable";
        public static final String BROAD_CAMERA_DISABLE = "camera_disable";
        public static final String BROAD_MIC_EABLE = "mic_enable";
        public static final String BROAD_MIC_DISABLE = "mic_disable";
    }
}
