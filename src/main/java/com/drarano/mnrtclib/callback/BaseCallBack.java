/*
 * A two-outcome callback: T is the parsed success type fixed by each sub-interface, and code with
 * msg describe a failure.
 */
package com.drarano.mnrtclib.callback;

/**
 * 网络请求结果回调：成功时收到解析好的实体，失败时收到错误码与说明
 */
public interface BaseCallBack<T> {

    void onSuc(T result);

    void onFail(int code, String msg);
}
