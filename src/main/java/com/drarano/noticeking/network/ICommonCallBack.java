/*
 * Receives an OkHttp call's outcome: the response text on success, or an untyped object on
 * failure.
 */
package com.drarano.noticeking.network;

import okhttp3.Call;

public interface ICommonCallBack {

    void onSuccess(Call call, String response);

    void onFailure(Call call, Object o);

}
