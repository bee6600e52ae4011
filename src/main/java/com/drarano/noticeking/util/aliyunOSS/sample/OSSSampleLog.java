/*
 * Logs an OSS request failure for the sample classes, writing the local client error and the
 * server-side error details under the caller's tag.
 */
package com.drarano.noticeking.util.aliyunOSS.sample;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.drarano.noticeking.util.MontLog;

/**
 * 各个 OSS 示例共用的失败日志：本地异常（网络等）或服务异常（错误码、请求 id）
 */
class OSSSampleLog {

    /**
     * Either exception may be null; each non-null one produces its own error line, so passing both
     * logs two lines and passing neither logs nothing.
     */
    static void logFailure(String tag, ClientException clientException, ServiceException serviceException) {
        if (clientException != null) {
            // 本地异常如网络异常等
            MontLog.e(tag, "本地异常: " + clientException.getMessage());
        }
        if (serviceException != null) {
            // 服务异常
            MontLog.e(tag, "ErrorCode: " + serviceException.getErrorCode()
                    + " RequestId: " + serviceException.getRequestId()
                    + " HostId: " + serviceException.getHostId()
                    + " RawMessage: " + serviceException.getRawMessage());
        }
    }
}
