/*
 * Turns each Retrofit reply into one call on the caller's BaseCallBack. A transport failure
 * reports 4097. An HTTP status other than 200 reports that status. A JSON "code" of "200" parses
 * the whole body into entityClass and passes it to onSuc. Any other code reports that code with
 * the body's "data" text. Codes 475, 437 and 436 first post an EventBus event; outside SDK mode,
 * handling stops there without calling the callback.
 */
package com.drarano.mnrtclib.utils.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarano.mnrtclib.R;
import com.drarano.mnrtclib.bean.local.EventAccountChangePwd;
import com.drarano.mnrtclib.bean.local.EventAccountDel;
import com.drarano.mnrtclib.bean.local.EventLoginOut;
import com.drarano.mnrtclib.bean.net.BaseBean;
import com.drarano.mnrtclib.callback.BaseCallBack;
import com.drarano.mnrtclib.config.MNRequestConstants;
import com.drarano.mnrtclib.utils.CommonUtils;
import com.drarano.mnrtclib.utils.VLog;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Raw type parameter: T only fixes which bean class Gson builds on success.
 */
public class BaseResponseBody<T extends BaseBean> implements Callback<ResponseBody> {

    public BaseCallBack baseCallBack;
    public Class<T> entityClass;


    public BaseResponseBody(BaseCallBack baseCallBack, Class<T> entityClass) {
        this.baseCallBack = baseCallBack;
        this.entityClass = entityClass;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (baseCallBack != null) {
            baseCallBack.onFail(4097, CommonUtils.getString(R.string.ERROR_UNKNOWN));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // 非 2xx 响应没有 body，此时按状态码回调失败
            ResponseBody responseBody = (ResponseBody) response.body();
            // The body stream can only be read once, so it is read into a String here and then
            // reused for every parse below.
            String body = responseBody != null ? responseBody.string() : "";
            VLog.all("body: ---- length " + body.length());
            // Only an exact 200 counts as success here; other 2xx statuses such as 204 take the
            // failure branch with their own status code.
            if (response.code() == 200) {
                if (baseCallBack != null) {
                    // Parsing happens only when a callback exists, so with a null callback the
                    // server-code events below are never posted.
                    JSONObject jsonObject = new JSONObject(body);
                    String code = jsonObject.optString("code");
                    if("475".equals(code)) {
                        //token失效
                        EventBus.getDefault().post(new EventLoginOut());
                        if(!MNRequestConstants.IS_SDK) {
                            return;
                        }
                    } else if("437".equals(code)) {
                        //账号注销
                        EventBus.getDefault().post(new EventAccountDel());
                        if(!MNRequestConstants.IS_SDK) {
                            return;
                        }
                    } else if("436".equals(code)) {
                        //修改密码
                        EventBus.getDefault().post(new EventAccountChangePwd());
                        if(!MNRequestConstants.IS_SDK) {
                            return;
                        }
                    }
                    // In SDK mode codes 475, 437 and 436 fall through to here and reach onFail
                    // with that code after the event was posted.
                    if ("200".equals(code)) {
                        baseCallBack.onSuc(new Gson().fromJson(body, entityClass));
                    } else {
                        JSONObject jsonObject2 = new JSONObject(body);
                        String msg = jsonObject.optString("msg");
                        String mMsg = jsonObject2.optString("data");
                        // A missing code maps to 4098; a non-numeric code makes Integer.valueOf
                        // throw, which the catch below also reports as 4098.
                        baseCallBack.onFail(TextUtils.isEmpty(code) ? 4098 : Integer.valueOf(code), mMsg);
                    }
                }
            } else {
                if (baseCallBack != null) {
                    baseCallBack.onFail(response.code(), CommonUtils.getString(R.string.ERROR_UNKNOWN));
                }
            }
        } catch (Exception e) {
            if (baseCallBack != null) {
                // Catches JSON parse errors, body read errors and bad codes alike, reporting each
                // as 4098 with the generic unknown-error text.
                baseCallBack.onFail(4098, CommonUtils.getString(R.string.ERROR_UNKNOWN));
            }
            e.printStackTrace();
        }
    }

}
