package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's error codes: only the codes the stand-in engines report.
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** 没有检测到说话（前端点超时），应用在 10118 时提示用户 */
    public static final int MSP_ERROR_NO_DATA = 10118;
    /** 数据格式不正确（词表不是 JSON） */
    public static final int ERROR_INVALID_DATA = 20009;
    /** 录音失败：没有录音权限或录音机不可用 */
    public static final int ERROR_AUDIO_RECORD = 20006;
    /** 引擎正忙：上一次会话还没结束 */
    public static final int ERROR_ENGINE_BUSY = 20017;
}
