package com.drarano.noticeking.ui.activity.videocall;

/**
 * Error codes occupy 0–9 and disconnect reasons 20–22, so the two sets never share a value.
 */
public class VideoCallConstants {
	public static final int ERROR_UNKNOWN = 0;// 未知错误
	public static final int ERROR_NETWORK = 1;// 网络错误
	public static final int ERROR_CONNECT = 2;// 连接出错
	public static final int ERROR_SERVICE = 3;// 第三方服务器响应错误
	public static final int ERROR_ACCOUNT = 4;// 登录信息错误
	public static final int ERROR_CALL_END = 5;// 通话时发生异常导致通话结束
	public static final int ERROR_WAIT_TIMEOUT = 6;// 等待超时
	public static final int ERROR_SERVICE_REJECT = 7;// 第三方服务器拒绝服务
	public final static int ERROR_CAMERA_SWITCH = 8;// 摄像头打开失败
	public static final int ERROR_INVITE = 9;// 邀请多人异常
	/**
	 * 断开原因 重新连接
	 */
	public static final int DISCONNECT_CONNECT = 20;
	/**
	 * 断开原因 正常结束
	 */
	public static final int DISCONNECT_CALL_END = 21;
	/**
	 * 断开原因 被踢出房间
	 */
	public final static int DISCONNECT_KICK_OUT = 22;

}
