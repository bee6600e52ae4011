/*
 * Sends the account-area requests of the app to the server and republishes each answer on the
 * default EventBus: version check, personal info, logged-in password change, feedback,
 * authentication submissions and queries, enterprise message signatures and their whitelists, and
 * share and invitation counts. Most methods wrap a request bean in a Message through the inherited
 * okHttpManager, serialize it with Gson, and post the JSON to a ConfigIP base URL joined to a
 * fixed path code. A success body is parsed into a typed response and posted. A transport failure
 * posts a locally built response of the same type carrying "-1" and the localized no-network text.
 * Callers get no return value and must subscribe to the response class; getMsgLiveData, feedback
 * and ShareCount depart from this pattern.
 */
package com.drarano.noticeking.business.mine;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.AdminSetCompanyPeopleRequest;
import com.drarano.noticeking.bean.request.AdminSetDefaultSignRequest;
import com.drarano.noticeking.bean.request.CheckAuthInfoRequest;
import com.drarano.noticeking.bean.request.CheckBefChkRequest;
import com.drarano.noticeking.bean.request.EnterpriseMsgAuthRequest;
import com.drarano.noticeking.bean.request.EnterpriseSignInfoRequest;
import com.drarano.noticeking.bean.request.EnterpriseSignRequest;
import com.drarano.noticeking.bean.request.FeedbackRequest;
import com.drarano.noticeking.bean.request.GetBefChkRequest;
import com.drarano.noticeking.bean.request.InviteAVisitDataRequest;
import com.drarano.noticeking.bean.request.ModifyPersonalInfoRequest;
import com.drarano.noticeking.bean.request.QueryPersonalInfoRequest;
import com.drarano.noticeking.bean.request.SendOpenChinaRequest;
import com.drarano.noticeking.bean.request.ShareInvitedCountRequest;
import com.drarano.noticeking.bean.request.SignNumRequest;
import com.drarano.noticeking.bean.request.SubmitCorporateAuthRequest;
import com.drarano.noticeking.bean.request.SubmitPersonAuthRequest;
import com.drarano.noticeking.bean.request.UpdateAppRequest;
import com.drarano.noticeking.bean.request.UpdateBefPwdRequest;
import com.drarano.noticeking.bean.response.CheckAuthResponse;
import com.drarano.noticeking.bean.response.CheckAuthResponseDelay;
import com.drarano.noticeking.bean.response.CheckBefChkResponse;
import com.drarano.noticeking.bean.response.EnterpriseSignInfoResponse;
import com.drarano.noticeking.bean.response.EnterpriseSignResponse;
import com.drarano.noticeking.bean.response.GetBefChkResponse;
import com.drarano.noticeking.bean.response.InviteAVisitDataResponse;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.bean.response.ModifyPersonalInfoResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.bean.response.SendChinaSignInfoResponse;
import com.drarano.noticeking.bean.response.SignDefaultResponse;
import com.drarano.noticeking.bean.response.SignListResponse;
import com.drarano.noticeking.bean.response.SignPeopleResponse;
import com.drarano.noticeking.bean.response.SignSelectResponse;
import com.drarano.noticeking.bean.response.SignSetPeopleResponse;
import com.drarano.noticeking.bean.response.SignStatusResponse;
import com.drarano.noticeking.bean.response.SubmitAuthResponse;
import com.drarano.noticeking.bean.response.UpdateAppResponse;
import com.drarano.noticeking.bean.response.UpdateBefPwdResponse;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.event.FeedbackEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes okHttpManager, gson and mContext from BaseApi2 and holds no request state of its own
 * beyond TAG. Each public method therefore stands alone, works only with locals and the stored
 * login session, and can be called in any order or concurrently with the others.
 */
public class MineApi extends BaseApi2 {
    /**
     * Every MontLog call in this class uses this tag. Many success logs append the raw server
     * body, so the log shows exactly what was parsed or failed to parse.
     */
    private String TAG = "MineApi";

    public MineApi(Context context) {

    }

    /**
     * 获取最新版本
     */
    public void updateAPP(String seqId, String packetChannid, final int fromWhere) {
        // seqid and the channel come from the caller and the rest from createUpdateAppRequest. acc
        // is then added from the stored login response; it is the only session field this request
        // uses, since no sign or ufid is set.
        UpdateAppRequest request = createUpdateAppRequest(seqId, packetChannid);
        request.setAcc(LoginResponseUtil.getLoginResonse().getAcc());
        // constructMessage receives seqid and tm next to the bean, so the envelope repeats the
        // bean's own values. The whole envelope, not the bean alone, is what gets serialized and
        // sent. Every JSON-posting method below follows this same three-step build.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        // The URL is plain string concatenation with no separator inserted, so ConfigIP.AUTH_URL
        // must already end exactly where the path code begins. The same holds for CONTACT_URL and
        // BUSINESS_URL below.
        String url = ConfigIP.AUTH_URL + "10010001";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "升级请求成功: " + result);
                try {
                    // The inherited gson parses the reply, while the request above was serialized
                    // with a fresh Gson instance.
                    UpdateAppResponse responseMsg = gson.fromJson(result, UpdateAppResponse.class);
                    // fromWhere never comes from the server. It is copied onto the parsed response
                    // so subscribers can tell which caller started the check. A call made with
                    // fromWhere 1 yields an event whose fromWhere is 1, on success and on failure
                    // alike.
                    responseMsg.setFromWhere(fromWhere);
                    EventBus.getDefault().post(responseMsg);
                } catch (Exception e) {
                    // A body that Gson cannot map to UpdateAppResponse ends up here. It is only
                    // logged, so this call posts no event at all.
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "升级请求失败:" + error);
                // Built locally instead of parsed. ret "-1" marks the transport failure, desc
                // holds the localized no-network string, and fromWhere is set exactly as on the
                // success path so both outcomes reach the subscriber in the same form.
                UpdateAppResponse updateAppResponse = new UpdateAppResponse();
                updateAppResponse.setRet("-1");
                updateAppResponse.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                updateAppResponse.setFromWhere(fromWhere);
                EventBus.getDefault().post(updateAppResponse);
            }
        });
    }

    /**
     * Fills the version-check request from the caller's seqid and channel, the GlobalConstant app
     * version, device model and phone version, and a fixed literal last argument. tm is taken at
     * the moment of building.
     */
    private UpdateAppRequest createUpdateAppRequest(String seqId, String packetChannid) {
        // Integer division drops the milliseconds, so 12,345,678 ms becomes "12345". Every method
        // in this class that makes its own tm uses this same whole-seconds form.
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        return new UpdateAppRequest(seqId, tm, packetChannid, GlobalConstant.APPCURVERSION, GlobalConstant.CURRENTDEVICEMODEL, GlobalConstant.PHONEVERSION, "2");
    }

    /**
     * 查询个人信息
     *
     * @param request
     */
    public void queryPersonalInfo(QueryPersonalInfoRequest request) {
        // The caller must already have set seqid, tm and any signing fields on the request; this
        // method adds nothing and sends the bean as given.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = gson.toJson(message);
        // The personal-info endpoints sit under CONTACT_URL rather than AUTH_URL.
        String url = ConfigIP.CONTACT_URL + "10020002";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "查询个人信息成功 : " + result);
                // An empty body is skipped and nothing is posted. Most other methods here pass any
                // body straight to Gson without this guard.
                if (!StrUtil.isEmpty(result)) {
                    try {
                        QueryPersonalInfoResponse response = gson.fromJson(result, QueryPersonalInfoResponse.class);
                        EventBus.getDefault().post(response);
                    } catch (Exception e) {
                        // A parse error is printed as a stack trace rather than logged through
                        // MontLog, and no event is posted.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "查询个人信息失败: " + error);
                // The failure event has the same type as a parsed reply, so one subscriber method
                // handles both. It checks ret for "-1" to tell them apart.
                QueryPersonalInfoResponse response = new QueryPersonalInfoResponse();
                response.setRet("-1");
                response.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 更改个人信息
     *
     * @param request
     */
    public void modifyPersonalInfo(ModifyPersonalInfoRequest request) {
        // As with the query, the request arrives fully built by the caller and is only wrapped and
        // sent.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = gson.toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020001";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                // Same empty-body guard as queryPersonalInfo. The success log sits inside the
                // guard, so an empty reply leaves nothing in the log either.
                if (!StrUtil.isEmpty(result)) {
                    MontLog.e(TAG, "修改个人资料成功 : " + result);
                    try {
                        // If parsing throws, the empty catch swallows it: nothing is logged and no
                        // event is posted.
                        ModifyPersonalInfoResponse response = gson.fromJson(result, ModifyPersonalInfoResponse.class);
                        EventBus.getDefault().post(response);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "修改个人信息失败！" + error);
                // Only transport failures reach this path; an HTTP-level reply of any kind goes
                // through onSuccess and its parsing.
                ModifyPersonalInfoResponse response = new ModifyPersonalInfoResponse();
                response.setRet("-1");
                response.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取短信和直播余量
     */
    public void getMsgLiveData() {
        // Unlike the other calls, this one sends form parameters that JavaInterfaceParams builds
        // for the named action, rather than a JSON Message envelope. It uses post instead of
        // postJson and targets a .hts path on RECHARGE_URL.
        HashMap<String, Object> params = JavaInterfaceParams.getParams("r_balance_List");
        String url = ConfigIP.RECHARGE_URL + "fin_m_balance.hts";
        okHttpManager.post(url, params, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "获取短信和直播数据成功" + result);
                try {
                    // A local Gson is created here and shadows the inherited field, for this
                    // callback only.
                    Gson gson = new Gson();
                    MessageLengthResponse responseMsg = gson.fromJson(result, MessageLengthResponse.class);
                    // Gson returns null for an empty body. The check keeps that null from being
                    // posted, so an empty reply, like a parse failure, produces no event.
                    if (responseMsg != null) {
                        EventBus.getDefault().post(responseMsg);
                    }

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "获取短信和直播数据失败" + error);
                MessageLengthResponse messageLengthResponse = new MessageLengthResponse();
                // This response type reports failure through errCode and errInfo instead of ret
                // and desc. A subscriber must read those fields to detect the "-1" case.
                messageLengthResponse.setErrCode("-1");
                messageLengthResponse.setErrInfo(mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 获取旧密码前验证码
     *
     * @param request
     */
    public void getAfterLoginChk(GetBefChkRequest request) {
        // Together with checkAfterLoginChk and updateAfterPwd, this covers fetching a code,
        // checking it and changing the password. This class does not enforce their order; each
        // call posts its own response type, and the caller sequences them.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        // The code request, code check and password update all go to AUTH_URL under different path
        // codes.
        String url = ConfigIP.AUTH_URL + "10010006";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                // Unlike most endpoints here, the success log omits the body.
                MontLog.e(TAG, "获取验证码成功");
                try {
                    GetBefChkResponse responseMsg = gson.fromJson(result, GetBefChkResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "获取验证码失败");
                // The failure response is built with the three-argument constructor, passing "-1"
                // and the no-network text. Subscribers receive the same class as a parsed reply.
                GetBefChkResponse messageLengthResponse = new GetBefChkResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 验证旧密码前验证码
     *
     * @param request
     */
    public void checkAfterLoginChk(CheckBefChkRequest request) {
        // The request arrives from the caller with whatever code and signing fields it filled in.
        // This method only wraps, sends and republishes.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010008";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "验证验证码成功");
                try {
                    // The server's verdict on the code is inside the parsed response; this
                    // callback posts it unexamined, so the subscriber decides whether to go on to
                    // updateAfterPwd.
                    CheckBefChkResponse responseMsg = gson.fromJson(result, CheckBefChkResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "验证验证码成功失败");
                // A network failure here also posts "-1", so a subscriber cannot tell it from a
                // rejected code by event type alone and must read the desc text or the code.
                CheckBefChkResponse messageLengthResponse = new CheckBefChkResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 修改旧密码
     */
    public void updateAfterPwd(UpdateBefPwdRequest request) {
        // The new-password request is built entirely by the caller; nothing from the session is
        // added here.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010010";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                // The whole reply body goes to the log on success.
                MontLog.e(TAG, "修改密码成功" + result);
                try {
                    UpdateBefPwdResponse responseMsg = gson.fromJson(result, UpdateBefPwdResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "修改密码失败");
                // Built like the other failure events, with "-1" and the localized no-network
                // text.
                UpdateBefPwdResponse messageLengthResponse = new UpdateBefPwdResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 意见反馈
     */
    public void feedback(FeedbackRequest request) {
        // Unlike its neighbours, the reply is not mapped to a response class. It is read field by
        // field into a FeedbackEvent, which subscribers receive instead.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010014";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "意见反馈成功" + result);
                try {

                    // The event carries the ret and desc that the server put in the body. A
                    // transport failure yields "-1".
                    JsonObject body = gson.fromJson(result, JsonObject.class);
                    FeedbackEvent feedbackEvent = new FeedbackEvent();
                    // ret is read unconditionally. A body without ret makes get return null and
                    // getAsString throw; the catch below turns that into a log line, and no event
                    // is posted.
                    feedbackEvent.setCode(body.get("ret").getAsString());
                    // desc is optional. It is copied only when present and not JSON null, so a
                    // reply such as {"ret":"0"} posts an event whose desc was never set.
                    if (body.has("desc") && !body.get("desc").isJsonNull()) {
                        feedbackEvent.setDesc(body.get("desc").getAsString());
                    }
                    EventBus.getDefault().post(feedbackEvent);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "意见反馈失败");
                // The failure event carries the no-network text in desc.
                FeedbackEvent feedbackEvent = new FeedbackEvent();
                feedbackEvent.setCode("-1");
                feedbackEvent.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(feedbackEvent);
            }
        });
    }

    /**
     * 签到状态
     */
    public void singStatus(SignNumRequest request) {
        // The request class, SignNumRequest, and the posted class, SignStatusResponse, differ in
        // name. Subscribers must listen for SignStatusResponse.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010015";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "签到状态成功" + result);
                try {
                    // The parsed reply is posted as is; any status fields are left for the
                    // subscriber to read.
                    SignStatusResponse responseMsg = gson.fromJson(result, SignStatusResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "签到状态请求失败");
                // Same failure shape as the other endpoints: "-1" plus the no-network string, in
                // the same class as a parsed reply.
                SignStatusResponse messageLengthResponse = new SignStatusResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 提交个人认证资料
     */
    public void SubmitPersonAuth(SubmitPersonAuthRequest request) {
        // The personal submission, the corporate submission and the corporate delay all post
        // SubmitAuthResponse. A subscriber cannot tell from the event which of the three calls
        // produced it, so callers should not have two of them in flight at once if they need to
        // know.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010017";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "提交个人认证成功" + result);
                try {
                    SubmitAuthResponse responseMsg = gson.fromJson(result, SubmitAuthResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "提交个人认证失败");
                SubmitAuthResponse messageLengthResponse = new SubmitAuthResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 提交企业认证资料
     */
    public void SubmitCorporateAuth(SubmitCorporateAuthRequest request) {
        // Shares its request class with SubmitCorporateAuthdelay; only the path code differs.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010018";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "提交企业认证成功" + result);
                try {
                    SubmitAuthResponse responseMsg = gson.fromJson(result, SubmitAuthResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "提交企业认证失败");
                SubmitAuthResponse messageLengthResponse = new SubmitAuthResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 提交企业认证延期
     */
    public void SubmitCorporateAuthdelay(SubmitCorporateAuthRequest request) {
        // Same request and response classes as SubmitCorporateAuth. Only the path code picks the
        // delay operation.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010023";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "提交企业认证延期成功" + result);
                try {
                    SubmitAuthResponse responseMsg = gson.fromJson(result, SubmitAuthResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "提交企业认证延期失败");
                SubmitAuthResponse messageLengthResponse = new SubmitAuthResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 认证信息查询
     */
    public void CheckAuthInfo(CheckAuthInfoRequest request) {
        // Uses the same CheckAuthInfoRequest as CheckAuthInfodelay but parses into
        // CheckAuthResponse, so the two results reach different subscriber methods.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010019";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "认证信息成功" + result);
                try {
                    CheckAuthResponse responseMsg = gson.fromJson(result, CheckAuthResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "认证信息失败");
                CheckAuthResponse messageLengthResponse = new CheckAuthResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 延期认证信息查询
     */
    public void CheckAuthInfodelay(CheckAuthInfoRequest request) {
        // The delay query goes to its own path code and parses into CheckAuthResponseDelay,
        // keeping it apart from the plain authentication query.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.AUTH_URL + "10010024";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "延期认证信息成功" + result);
                try {
                    CheckAuthResponseDelay responseMsg = gson.fromJson(result, CheckAuthResponseDelay.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "延期认证信息失败");
                CheckAuthResponseDelay messageLengthResponse = new CheckAuthResponseDelay("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 记录分享次数
     */
    public void ShareCount(String shareplace) {
        // Unlike most methods, this one builds its own request: seqid, tm and the session-derived
        // acc, ufid and sign are filled here, and only shareplace comes from the caller.
        ShareInvitedCountRequest request = new ShareInvitedCountRequest();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // acc, apptoken and ufid all come from the stored login session. apptoken only feeds the
        // signature and is never set on the request itself.
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // The same tm string goes into the signature and into request.setTm, so the timestamp sent
        // and the one signed match. Taking a second timestamp between the two steps could make
        // them differ by a second.
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        request.setTm(tm);
        request.setAcc(acc);
        request.setSign(sign);
        request.setSeqid(RandomNumberUtil.getRandomReqNo());
        request.setUfid(ufid);
        request.setShareplace(shareplace);
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        // This is the only endpoint in the class under BUSINESS_URL.
        String url = ConfigIP.BUSINESS_URL + "20010045";
        // Both callbacks below only log, so no EventBus event is posted whatever the outcome, and
        // callers get no feedback.
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "记录分享次数成功" + result);
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "记录分享次数失败");
            }
        });
    }

    /**
     * 查看企业签名信息
     */
    public void getEnterpriseSignInfo(String signId) {
        // tm is computed before the sign because the sign and the request constructor must share
        // this one value.
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        // The constructor receives a fresh random seqid plus the session fields; signId, set next,
        // is the only caller input.
        EnterpriseSignInfoRequest request = new EnterpriseSignInfoRequest(RandomNumberUtil.getRandomReqNo(), tm, ufid, acc, sign);
        request.setSignId(signId);
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020012";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "查看企业签名信息成功" + result);
                try {
                    // The parsed reply is posted unchanged.
                    EnterpriseSignInfoResponse responseMsg = gson.fromJson(result, EnterpriseSignInfoResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "查看企业签名信息失败");
                // Failure uses the same class and the "-1" marker, so subscribers branch on ret
                // rather than on event type.
                EnterpriseSignInfoResponse messageLengthResponse = new EnterpriseSignInfoResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 提交企业签名资料
     */
    public void SumbitEnterpriseSignInfo(EnterpriseSignRequest request) {
        // The submit, modify, English-toggle and EnterpriseMsgAuth calls all post
        // EnterpriseSignResponse. An active subscriber receives the results of any of them and
        // cannot tell them apart by type.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020013";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "提交企业签名信息成功" + result);
                try {
                    EnterpriseSignResponse responseMsg = gson.fromJson(result, EnterpriseSignResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "提交企业签名信息失败");
                EnterpriseSignResponse messageLengthResponse = new EnterpriseSignResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 修改企业签名资料
     */
    public void ModifyEnterpriseSignInfo(EnterpriseSignRequest request) {
        // Same request and response classes as SumbitEnterpriseSignInfo; only the path code
        // selects modify rather than submit.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020014";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "修改企业签名信息成功" + result);
                try {
                    EnterpriseSignResponse responseMsg = gson.fromJson(result, EnterpriseSignResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "修改企业签名信息失败");
                EnterpriseSignResponse messageLengthResponse = new EnterpriseSignResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 是否启用英文签名
     */
    public void isEngEnterpriseSign(EnterpriseSignRequest request) {
        // Reuses EnterpriseSignRequest. The caller decides which of its fields to fill for the
        // toggle; this method sends the bean untouched.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020016";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "是否启用英文签名成功" + result);
                try {
                    EnterpriseSignResponse responseMsg = gson.fromJson(result, EnterpriseSignResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "是否启用英文签名失败");
                EnterpriseSignResponse messageLengthResponse = new EnterpriseSignResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 查看用户是否开启国内发送权限
     */
    public void getInfoSendChina(SendOpenChinaRequest request) {
        // Queries a flag and posts SendChinaSignInfoResponse, a class no other method here uses,
        // so its subscriber sees only this endpoint's results.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020018";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "查看是否开启国内发送权限信息成功" + result);
                try {
                    SendChinaSignInfoResponse responseMsg = gson.fromJson(result, SendChinaSignInfoResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "查看是否开启国内发送权限信息失败");
                SendChinaSignInfoResponse messageLengthResponse = new SendChinaSignInfoResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 开通国内短信签名权限
     */
    public void EnterpriseMsgAuth(EnterpriseMsgAuthRequest request) {
        // Sends EnterpriseMsgAuthRequest but parses the reply as EnterpriseSignResponse, so it
        // shares subscribers with the enterprise signature calls above.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020017";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "开通国内短信签名权限成功" + result);
                try {
                    EnterpriseSignResponse responseMsg = gson.fromJson(result, EnterpriseSignResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "开通国内短信签名权限失败");
                EnterpriseSignResponse messageLengthResponse = new EnterpriseSignResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

    /**
     * 管理员设置默认签名
     *
     * @param signId
     * @param isDusigid
     */
    public void adminSetDefaultSign(String signId, String isDusigid) {
        // Builds the whole request here. seqid comes from RandomNumberUtil, so each call carries a
        // new one even when the arguments repeat.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // Sign and tm come from one value, as in ShareCount; tm must be taken first.
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        AdminSetDefaultSignRequest request = new AdminSetDefaultSignRequest();
        request.setSeqid(seqid);
        request.setTm(tm);
        request.setUfid(ufid);
        request.setAcc(acc);
        request.setSign(sign);
        request.setSignId(signId);
        // isDusigid is passed through unchanged as the default-sign value; this method does no
        // checking of it.
        request.setIsDefaultSign(isDusigid);
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020030";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "管理员设置默认签名" + result);
                try {
                    // Parsed into SignDefaultResponse, a class used only by this endpoint.
                    SignDefaultResponse response = gson.fromJson(result, SignDefaultResponse.class);
                    EventBus.getDefault().post(response);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "管理员设置默认签名失败");
                SignDefaultResponse response = new SignDefaultResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 管理员设置签名白名单
     *
     * @param signId
     * @param participants
     */
    public void adminSetCompanyPeopel(String signId, List<SenderMember> participants) {
        // Same session-field setup as adminSetDefaultSign; only signId and the participant list
        // come from the caller.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        AdminSetCompanyPeopleRequest request = new AdminSetCompanyPeopleRequest();
        request.setSeqid(seqid);
        request.setTm(tm);
        request.setUfid(ufid);
        request.setAcc(acc);
        request.setSign(sign);
        request.setSignId(signId);
        // The list is serialized by the toJson call below before the request is sent, so changes
        // the caller makes to it after this method returns do not affect this request. With a
        // default Gson, a null list is left out of the JSON and an empty one is sent as [].
        request.setParticipants(participants);
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020031";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "管理员设置签名白名单" + result);
                try {
                    // Setting the whitelist posts SignSetPeopleResponse, while reading it in
                    // adminGetCompanyPeopel posts SignPeopleResponse, so the two are told apart by
                    // type.
                    SignSetPeopleResponse response = gson.fromJson(result, SignSetPeopleResponse.class);
                    EventBus.getDefault().post(response);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "管理员设置签名白名单失败");
                SignSetPeopleResponse response = new SignSetPeopleResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 管理员获取设置签名白名单
     *
     * @param signId
     */
    public void adminGetCompanyPeopel(String signId) {
        // Reuses AdminSetCompanyPeopleRequest and never sets participants. Only signId and the
        // session fields select the whitelist to return.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        AdminSetCompanyPeopleRequest request = new AdminSetCompanyPeopleRequest();
        request.setSeqid(seqid);
        request.setTm(tm);
        request.setUfid(ufid);
        request.setAcc(acc);
        request.setSign(sign);
        request.setSignId(signId);
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        // Whitelist set and whitelist read use neighbouring path codes under CONTACT_URL.
        String url = ConfigIP.CONTACT_URL + "10020032";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "获取签名白名单" + result);
                try {
                    // The returned list is in the parsed SignPeopleResponse and is posted without
                    // inspection.
                    SignPeopleResponse response = gson.fromJson(result, SignPeopleResponse.class);
                    EventBus.getDefault().post(response);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "获取签名白名单失败");
                SignPeopleResponse response = new SignPeopleResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取签名列表
     */
    public void getSignList() {
        // Reuses AdminSetDefaultSignRequest with only the session fields set; neither signId nor
        // the default-sign value is filled, so the list covers the session's account as a whole.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        AdminSetDefaultSignRequest request = new AdminSetDefaultSignRequest();
        request.setSeqid(seqid);
        request.setTm(tm);
        request.setUfid(ufid);
        request.setAcc(acc);
        request.setSign(sign);
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        // The list, default-sign and select endpoints use separate path codes even though they
        // share one request class.
        String url = ConfigIP.CONTACT_URL + "10020033";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "获取签名列表" + result);
                try {
                    // Posted as SignListResponse, so list results do not reach subscribers of the
                    // default-sign or select events.
                    SignListResponse response = gson.fromJson(result, SignListResponse.class);
                    EventBus.getDefault().post(response);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "获取签名列表失败");
                SignListResponse response = new SignListResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 设置使用签名
     */
    public void selectSign(String signId) {
        // Same request class once more, this time with signId but no default-sign value.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        AdminSetDefaultSignRequest request = new AdminSetDefaultSignRequest();
        request.setSeqid(seqid);
        request.setTm(tm);
        request.setUfid(ufid);
        request.setAcc(acc);
        request.setSign(sign);
        request.setSignId(signId);
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020034";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "设置使用签名" + result);
                try {
                    // Parsed into SignSelectResponse, which only this endpoint posts.
                    SignSelectResponse response = gson.fromJson(result, SignSelectResponse.class);
                    EventBus.getDefault().post(response);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "设置使用签名失败");
                SignSelectResponse response = new SignSelectResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取邀请数和阅读数
     */
    public void getInviteAVisitData(InviteAVisitDataRequest request) {
        // The request arrives fully built from the caller, like the authentication calls, rather
        // than being signed here.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String content = new Gson().toJson(message);
        String url = ConfigIP.CONTACT_URL + "10020025";
        okHttpManager.postJson(url, content, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "获取邀请数及阅读数成功" + result);
                try {
                    // Both counts come back in the parsed InviteAVisitDataResponse, which is
                    // posted unchanged.
                    InviteAVisitDataResponse responseMsg = gson.fromJson(result, InviteAVisitDataResponse.class);
                    EventBus.getDefault().post(responseMsg);

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object error) {
                MontLog.e(TAG, "获取邀请数及阅读数失败");
                // The failure event carries "-1" and the no-network text, so a subscriber showing
                // counts should check ret before reading them.
                InviteAVisitDataResponse messageLengthResponse = new InviteAVisitDataResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(messageLengthResponse);
            }
        });
    }

}
