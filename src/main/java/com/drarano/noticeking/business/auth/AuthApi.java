/*
 * Sends the app's account requests to the server and reports each outcome as an EventBus event
 * rather than a return value. Most methods wrap their request bean in a Message with
 * okHttpManager.constructMessage, serialise it with Gson and POST the JSON to ConfigIP.AUTH_URL
 * plus a fixed numeric suffix. On success the reply is parsed into the matching response bean and
 * posted. On network failure a response carrying "-1" and the not_network_connection string is
 * posted instead, so subscribers get an event either way. regGift and sensitiveFilter send
 * parameter maps to other base URLs, and StartAPP and loginCodeAuth only log their results.
 */
package com.drarano.noticeking.business.auth;

import android.content.Context;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.charge.RegGiftResponse;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.CheckBefChkRequest;
import com.drarano.noticeking.bean.request.GetBefChkRequest;
import com.drarano.noticeking.bean.request.GetCodeRequest;
import com.drarano.noticeking.bean.request.GetLoginCodeRequest;
import com.drarano.noticeking.bean.request.LoginAliNumberRequest;
import com.drarano.noticeking.bean.request.LoginRequest;
import com.drarano.noticeking.bean.request.LoginWebCodeRequest;
import com.drarano.noticeking.bean.request.RegisterRequest;
import com.drarano.noticeking.bean.request.UpdateAppRequest;
import com.drarano.noticeking.bean.request.UpdateBefPwdRequest;
import com.drarano.noticeking.bean.response.CheckBefChkResponse;
import com.drarano.noticeking.bean.response.GetBefChkResponse;
import com.drarano.noticeking.bean.response.GetCodeResponse;
import com.drarano.noticeking.bean.response.GetLoginCodeResponse;
import com.drarano.noticeking.bean.response.LoginAliNumberResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.RegisterResponse;
import com.drarano.noticeking.bean.response.SensitiveFilterResponse;
import com.drarano.noticeking.bean.response.UpdateBefPwdResponse;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Callers get results by subscribing on EventBus for the response class of the method they called,
 * not through return values.
 */
public class AuthApi extends BaseApi2 {

    /**
     * Tag passed to MontLog for every log line in this class.
     */
    private static final String TAG = "AuthApi";

    /**
     * The gson, okHttpManager and mContext fields are filled by the implicit BaseApi2 constructor,
     * which reads them from App.
     */
    public AuthApi(Context context) {

    }

    /**
     * Sends the app-start request for the given account and only logs the reply; nothing is posted
     * to EventBus on success or failure.
     */
    public void StartAPP(String acc){
        // The ufid comes from the stored login response, and getUfid is called on it directly, so
        // a login response must already be stored or this line throws.
        UpdateAppRequest  updateAppRequest = createStartAppRequest(RandomNumberUtil.getRandomReqNo(), LoginResponseUtil
                .getLoginResonse().getUfid());
        updateAppRequest.setAcc(acc);
        // The request's own seqid and tm are passed separately so the Message wrapper carries the
        // same sequence id and timestamp as the inner request.
        Message message = okHttpManager.constructMessage(updateAppRequest.getSeqid(), updateAppRequest.getTm(), updateAppRequest);
        String requestData = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010016";
        okHttpManager.postJson(url, requestData, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "唤醒请求成功 : " + result);
            }
            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "唤醒请求失败 : " + error.toString());
            }
        });
    }

    /**
     * Builds the start request from the given sequence id and ufid plus the app version, device
     * model and phone version held in GlobalConstant.
     */
    private UpdateAppRequest createStartAppRequest(String seqid, String ufid) {
        // Timestamp in whole seconds, with integer division dropping the milliseconds; for example
        // 12345678 ms becomes "12345".
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        return new UpdateAppRequest(seqid, tm, ufid, GlobalConstant.APPCURVERSION,
                GlobalConstant.CURRENTDEVICEMODEL, GlobalConstant.PHONEVERSION, "2");
    }

    /**
     * Posts a LoginResponse to EventBus on reply, with the request's account copied into it, or a
     * network-failure LoginResponse if the call fails.
     */
    public void login(final LoginRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String requestData = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010003";
        okHttpManager.postJson(url, requestData, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "登录成功: " + result);
                try {
                    // If the body cannot be parsed, or parses to null (as Gson does for an empty
                    // string), this line or setAcc throws and the catch below only logs, so no
                    // LoginResponse is posted for that reply.
                    LoginResponse response = gson.fromJson(result, LoginResponse.class);
                    // The account is copied from the request because it is set here and not read
                    // from the reply, so subscribers can tell which account logged in.
                    response.setAcc(request.getAcc());
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "登录失败:" + error);
                // Only the second and third arguments carry content: "-1" and the localised
                // no-network message; every other field is an empty string.
                LoginResponse response = new LoginResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection), "", "", "", "", "", "", "", "", "");
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Requests a verification code and posts a GetCodeResponse, either parsed from the reply or
     * built with "-1" and the no-network message on failure.
     */
    public void getCode(GetCodeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String requestData = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010026";
        okHttpManager.postJson(url, requestData, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "获取验证码成功");
                try {
                    GetCodeResponse response = gson.fromJson(result, GetCodeResponse.class);
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "获取验证码失败");
                GetCodeResponse response = new GetCodeResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Same flow as getCode but against a different endpoint suffix and with GetBefChkResponse as
     * the event type; its log text is identical to getCode's, so the two cannot be told apart in
     * the log.
     */
    public void getBefChk(GetBefChkRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String requestData = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010005";
        okHttpManager.postJson(url, requestData, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "获取验证码成功");
                try {
                    GetBefChkResponse response = gson.fromJson(result, GetBefChkResponse.class);
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "获取验证码失败");
                GetBefChkResponse response = new GetBefChkResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Checks a verification code and posts a CheckBefChkResponse; as in the other parsing
     * callbacks, a reply that fails to parse is logged and produces no event.
     */
    public void checkBefChk(CheckBefChkRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String requestData = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010007";
        okHttpManager.postJson(url, requestData, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "验证验证码成功");
                try {
                    CheckBefChkResponse response = gson.fromJson(result, CheckBefChkResponse.class);
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "验证验证码失败");
                CheckBefChkResponse response = new CheckBefChkResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Mirrors login: posts a RegisterResponse with the request's account copied in, or a failure
     * response with "-1", the no-network message and empty strings elsewhere.
     */
    public void register(final RegisterRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String requestData = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010002";
        okHttpManager.postJson(url, requestData, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "注册成功" + result);
                try {
                    RegisterResponse response = gson.fromJson(result, RegisterResponse.class);
                    // A null or unparseable reply makes this throw inside the try, so subscribers
                    // waiting for RegisterResponse receive nothing for that reply.
                    response.setAcc(request.getAcc());
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "注册失败");
                RegisterResponse response = new RegisterResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection), "", "", "", "", "", "", "",
                        "", "");
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Unlike the JSON methods, sends the caller's parameter map through okHttpManager.post to the
     * recharge base URL, with no Message wrapper, and posts a RegGiftResponse.
     */
    public void regGift(HashMap<String,Object> params) {
        String url = ConfigIP.RECHARGE_URL + "fin_onlineRchg.hts";
        okHttpManager.post(url, params, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "注册赠送成功" + result);
                try {
                    // Uses a fresh Gson here instead of the inherited field; both parse the same
                    // way.
                    RegGiftResponse response = new Gson().fromJson(result, RegGiftResponse
                            .class);
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "注册赠送失败");
                RegGiftResponse response = new RegGiftResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Changes the password and posts an UpdateBefPwdResponse, either parsed from the reply or the
     * "-1" network-failure response.
     */
    public void updateBefPwd(UpdateBefPwdRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String requestData = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010009";
        okHttpManager.postJson(url, requestData, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "修改密码成功" + result);
                try {
                    UpdateBefPwdResponse response = gson.fromJson(result, UpdateBefPwdResponse.class);
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "修改密码失败");
                UpdateBefPwdResponse response = new UpdateBefPwdResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });


    }

    /**
     * Requests a login code and posts a GetLoginCodeResponse using the same success and failure
     * pattern as getCode.
     */
    public void getLoginCode(GetLoginCodeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        final String requestData = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010030";
        okHttpManager.postJson(url, requestData, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "获取验证码成功");
                try {
                    GetLoginCodeResponse response = gson.fromJson(result, GetLoginCodeResponse.class);
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "获取验证码失败");
                GetLoginCodeResponse response = new GetLoginCodeResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);

            }

        });
    }


    /**
     * Sends the parameter map as a GET to the UPLOADFILE base URL and posts a
     * SensitiveFilterResponse.
     */
    public void sensitiveFilter(HashMap<String, Object> params) {
        String url = ConfigIP.UPLOADFILE + "con_appPcSvt.hts";
        okHttpManager.get(url, params, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "敏感词成功" + result);
                try {
                    SensitiveFilterResponse response = new Gson().fromJson(result, SensitiveFilterResponse
                            .class);
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    // A parse failure here prints the stack trace instead of going through
                    // MontLog, and no event is posted.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "调用敏感过滤词失败");
                // This is the only failure callback in the class that cancels the call before
                // posting the failure event.
                call.cancel();

                // Built with the no-argument constructor and setters because this response bean is
                // filled field by field, giving errCode "-1" and errInfo the no-network message.
                SensitiveFilterResponse response = new SensitiveFilterResponse();
                response.setErrCode("-1");
                response.setErrInfo(mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }

        });

    }

    /**
     * Submits a number-authentication request and posts a LoginAliNumberResponse, or the "-1"
     * failure response if the call fails.
     */
    public void loginAliAuth(LoginAliNumberRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String requestData = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010025";
        okHttpManager.postJson(url, requestData, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "阿里认证: " + result);
                try {
                    LoginAliNumberResponse response = gson.fromJson(result, LoginAliNumberResponse.class);
                    EventBus.getDefault().post(response);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "认证失败:" + error);
                LoginAliNumberResponse response = new LoginAliNumberResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Sends the code-login request and only logs the reply or the error; unlike the other login
     * methods, nothing is posted to EventBus, so no subscriber is notified either way.
     */
    public void loginCodeAuth(LoginWebCodeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String requestData = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010029";
        okHttpManager.postJson(url, requestData, new ICommonCallBack() {
            // The raw reply is logged but not parsed into any response type.
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "扫码登录: " + result);
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "扫码失败:" + error);
            }
        });
    }

}
