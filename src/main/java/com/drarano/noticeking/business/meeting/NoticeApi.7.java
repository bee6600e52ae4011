package com.drarano.noticeking.business.meeting;

import android.text.TextUtils;
import com.google.gson.JsonSyntaxException;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Checkincfg;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.QueryLiveCoverUrlRequest;
import com.drarano.noticeking.bean.request.QuerySignSettingRequest;
import com.drarano.noticeking.bean.request.QuerySignTimesRequest;
import com.drarano.noticeking.bean.request.SearchSignPersionsRequest;
import com.drarano.noticeking.bean.request.SignSettingRequest;
import com.drarano.noticeking.bean.request.UplinkMessageRequest;
import com.drarano.noticeking.bean.request.UplinkMessageUnReadNumRequest;
import com.drarano.noticeking.bean.request.UploadLiveUrlRequest;
import com.drarano.noticeking.bean.response.QueryLiveCoverUrlResponse;
import com.drarano.noticeking.bean.response.QuerySignSettingResponse;
import com.drarano.noticeking.bean.response.QuerySignTimeResponse;
import com.drarano.noticeking.bean.response.SearchSignPersionsResponse;
import com.drarano.noticeking.bean.response.SignSettingResponse;
import com.drarano.noticeking.bean.response.UplinkMessageRedTipRespone;
import com.drarano.noticeking.bean.response.UplinkMessageResponse;
import com.drarano.noticeking.bean.response.UplinkMessageUnReadNumResponse;
import com.drarano.noticeking.bean.response.UploadLiveCoverResponse;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

// Sends live cover, sign-in and uplink message requests and posts their results on the event bus.
public class NoticeApi extends BaseApi2 {
    private String TAG = "NoticeApi";

    /**
     * 上传直播封面
     * @param request 请求参数
     */
    public void uploadLiveCover(UploadLiveUrlRequest request){
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String json = gson.toJson(message);
        // 接口地址
        String url = ConfigIP.BUSINESS_URL+"20030015";
        MontLog.i(TAG,"上传直播封面url： "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"上传直播封面成功: "+json);
                // A null or empty body posts nothing, and neither does a body that fails to parse.
                // In those cases subscribers waiting on UploadLiveCoverResponse get no event at
                // all.
                try{
                    if (!StrUtil.isEmpty(json)){
                        UploadLiveCoverResponse response = gson.fromJson(json,UploadLiveCoverResponse.class);
                        // Subscribers tell the endpoints apart only by response class, so each
                        // endpoint keeps its own response type.
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                MontLog.e(TAG,"上传直播封面失败: "+object);
                // A network failure still posts a response, with code "-1" and the not-network
                // text. Subscribers can then handle it the same way as a server reply and are not
                // left waiting.
                UploadLiveCoverResponse response = new UploadLiveCoverResponse("","-1",mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 查询直播封面
     * @param request 请求参数
     */
    public void queryCoverUrl(QueryLiveCoverUrlRequest request){
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(),request);
        String json = gson.toJson(message);
        // 接口地址
        String url = ConfigIP.BUSINESS_URL+"20030016";
        MontLog.i(TAG,"查询直播封面url： "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"查询直播封面成功 : "+json);
                try{
                    // As with the upload, an empty or unparseable body posts no event.
                    if (!StrUtil.isEmpty(json)){
                        QueryLiveCoverUrlResponse response = gson.fromJson(json,QueryLiveCoverUrlResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                MontLog.e(TAG,"查询直播封面失败: "+object);
                // Same "-1" not-network response shape as the upload failure, so subscribers can
                // share the error handling.
                QueryLiveCoverUrlResponse response = new QueryLiveCoverUrlResponse("","-1",mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取签到人员的签到次数
     * @param request
     */
    public void querySignTime(QuerySignTimesRequest request){
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(),request);
        String json = gson.toJson(message);
        // 接口地址
        String url = ConfigIP.BUSINESS_URL+"20010035";
        MontLog.i(TAG,"获取签到人员的签到次数url： "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"获取签到人员的签到次数成功 : "+json);
                try{
                    if (!StrUtil.isEmpty(json)){
                        QuerySignTimeResponse response = gson.fromJson(json,QuerySignTimeResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                call.cancel();
                MontLog.e(TAG,"获取签到人员的签到次数失败: "+object);
                // A failure here is both cancelled and reported as a "-1" response carrying the
                // not-network text.
                QuerySignTimeResponse response = new QuerySignTimeResponse("","-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 搜索签到人员
     * @param request
     */
    public void searchSignPersions(SearchSignPersionsRequest request){
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(),request);
        String json = gson.toJson(message);
        // 接口地址
        String url = ConfigIP.BUSINESS_URL+"20010034";
        MontLog.i(TAG,"搜索签到人员url ： "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"搜索签到人员成功 : "+json);
                try{
                    if (!StrUtil.isEmpty(json)){
                        SearchSignPersionsResponse response = gson.fromJson(json,SearchSignPersionsResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                call.cancel();
                MontLog.e(TAG,"搜索签到人员失败: "+object);
                // Failure posts the "-1" not-network response, the same as the other sign-in
                // queries.
                SearchSignPersionsResponse response = new SearchSignPersionsResponse("","-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 保存签到欢迎语和短信
     * @param request
     */
    public void signSetting(SignSettingRequest request){
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String json = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL+"20010037";
        MontLog.i(TAG,"保存签到欢迎语和短信url : "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"保存签到欢迎语和短信成功 : "+json);
                try{
                    if (!StrUtil.isEmpty(json)){
                        SignSettingResponse response = gson.fromJson(json,SignSettingResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }

            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                call.cancel();
                // The "-1" response is posted before the log line, and the order has no effect on
                // subscribers.
                SignSettingResponse response = new SignSettingResponse("","-1",mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG,"保存签到欢迎语和短信失败: "+object);
            }
        });
    }

    /**
     * 查询签到欢迎语和短信配置
     * @param request
     */
    public void querySignSetting(QuerySignSettingRequest request) {
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String json = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL+"20010038";
        MontLog.i(TAG,"查询签到欢迎语和短信url : "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"查询签到欢迎语和短信成功 : "+json);
                try{
                    if (!StrUtil.isEmpty(json)){
                        QuerySignSettingResponse response;
                        // Only a JSON syntax error is turned into a reply here. Any other
                        // exception falls to the outer catch and posts nothing.
                        try{
                             response = gson.fromJson(json,QuerySignSettingResponse.class);
                        }catch (JsonSyntaxException e){
                            // 解析失败时返回空配置
                            response = new QuerySignSettingResponse("","0","");
                            // Code "0" with an empty Checkincfg lets subscribers show a blank
                            // configuration instead of an error, and getCheckincfg() is never null
                            // on this path.
                            Checkincfg checkincfg = new Checkincfg();
                            response.setCheckincfg(checkincfg);
                            MontLog.e(TAG,"数据解析失败"+e);
                        }
                        // Posted whether the body parsed or was replaced by the empty
                        // configuration.
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }

            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                call.cancel();
                // Network failure gives "-1", which keeps it apart from the "0"
                // empty-configuration reply above.
                QuerySignSettingResponse response = new QuerySignSettingResponse("","-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG,"查询签到欢迎语和短信失败: "+object);
            }
        });
    }

    /**
     * 获取上行历史消息
     * @param pageIndex
     * @param pageSize
     */
    public void getUplinkMessage(int pageIndex, int pageSize) {
        // Passing "" means no notice id is set on the request, so the query is not limited to one
        // notice.
        getUplinkMessage(pageIndex, pageSize,"");
    }

    /**
     * 获取上行历史消息
     * @param pageIndex
     * @param pageSize
     */
    public void getUplinkMessage(int pageIndex, int pageSize, String NoticeId) {
        // seqId and tm are reused in constructMessage below, so the envelope carries the same
        // timestamp the sign was built from.
        String seqId = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // The sign combines ufid, the app token and tm. tm must therefore not be regenerated
        // between here and constructMessage.
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), tm);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // Page values are sent as strings, e.g. pageIndex 1 and pageSize 20 become "1" and "20".
        UplinkMessageRequest request = new UplinkMessageRequest(seqId, tm, ufid, acc, sign, pageIndex + "", pageSize + "");
        // A null or empty NoticeId is left unset rather than sent blank.
        if (!TextUtils.isEmpty(NoticeId)) {
            request.setNoticeId(NoticeId);
        }
        // 构建报文
        Message message = okHttpManager.constructMessage(seqId, tm, request);
        String json = gson.toJson(message);
        // Same endpoint as the search overload below, which differs only in how the result is
        // delivered.
        String url = ConfigIP.BUSINESS_URL + "20010054";
        MontLog.i(TAG, "上行历史消息url : " + url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG, "上行历史消息 获取成功 : " + json);
                try {
                    if (!StrUtil.isEmpty(json)) {
                        UplinkMessageResponse response = gson.fromJson(json, UplinkMessageResponse.class);
                        EventBus.getDefault().post(response);
                    }
                } catch (Exception e) {
                    // 数据解析失败
                    MontLog.e(TAG, "上行历史消息 数据解析失败" + e);
                }

            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                if (call != null) {
                    call.cancel();
                }
                // The failure reply has the same shape as a parsed one, with code "-1", so list
                // screens can treat both alike.
                UplinkMessageResponse response = new UplinkMessageResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "上行历史消息 获取失败: " + object);
            }
        });
    }

    /**
     * 获取上行历史消息，用户可以根据条件进行搜索
     * @param pageIndex
     * @param pageSize
     * @param search
     * @param NoticeId
     */
    public void getUplinkMessage(int pageIndex, int pageSize, String search, String NoticeId,
                                 ICommonCallBack callBack) {
        // This overload posts nothing on the event bus. The caller's callBack receives the raw
        // JSON or the failure object and must parse it itself.
        String seqId = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), tm);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        UplinkMessageRequest request = new UplinkMessageRequest(seqId, tm, ufid, acc, sign, pageIndex + "", pageSize + "");
        // search and NoticeId are each added only when non-empty. Passing "" for search therefore
        // builds the same request as the three-argument overload.
        if (!TextUtils.isEmpty(search)) {
            request.setSearch(search);
        }
        if (!TextUtils.isEmpty(NoticeId)) {
            request.setNoticeId(NoticeId);
        }
        // 构建报文
        Message message = okHttpManager.constructMessage(seqId, tm, request);
        String json = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010054";
        MontLog.i(TAG, "上行历史消息url : " + url);
        // Parsing, cancelling and error reporting are all left to callBack here.
        okHttpManager.postJson(url, json, callBack);
    }

    /**
     * 获取上行历史未读消息数
     * @param NoticeId
     */
    public void getUplinkMsgUnReadNum(String NoticeId) {
        String seqId = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), tm);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // ufid goes in through the constructor, while acc and sign are set afterwards. All three
        // come from the same login response as the sign.
        UplinkMessageUnReadNumRequest request = new UplinkMessageUnReadNumRequest(seqId, tm, ufid);
        request.setAcc(acc);
        request.setSign(sign);
        // Unlike the history query, NoticeId is set even when null or empty.
        request.setNoticeId(NoticeId);
        // 构建报文
        Message message = okHttpManager.constructMessage(seqId, tm, request);
        String json = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010069";
        MontLog.i(TAG, "上行历史未读消息url : " + url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG, "上行历史未读消息 获取成功 : " + json);
                try {
                    if (!StrUtil.isEmpty(json)) {
                        UplinkMessageUnReadNumResponse response = gson.fromJson(json, UplinkMessageUnReadNumResponse.class);
                        EventBus.getDefault().post(response);
                    }
                } catch (Exception e) {
                    // 数据解析失败
                    MontLog.e(TAG, "上行历史消息 数据解析失败" + e);
                }

            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                if (call != null) {
                    call.cancel();
                }
                // A failed count request posts "-1" with the not-network text instead of a zero
                // count.
                UplinkMessageUnReadNumResponse response = new UplinkMessageUnReadNumResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "上行历史消息 获取失败: " + object);
            }
        });
    }

    /**
     * 获取上行历史消息红点提醒
     */
    public void getUplinkMsgTip() {
        String seqId = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), tm);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // Same request type as the unread count but with no NoticeId, sent to a different
        // endpoint.
        UplinkMessageUnReadNumRequest request = new UplinkMessageUnReadNumRequest(seqId, tm, ufid);
        request.setAcc(acc);
        request.setSign(sign);
        // 构建报文
        Message message = okHttpManager.constructMessage(seqId, tm, request);
        String json = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010070";
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG, "上行历史消息红点提醒成功 : " + json);
                try {
                    if (!StrUtil.isEmpty(json)) {
                        // The posted class is UplinkMessageRedTipRespone as declared, so
                        // subscribers must register for that exact type.
                        UplinkMessageRedTipRespone respone = gson.fromJson(json, UplinkMessageRedTipRespone.class);
                        EventBus.getDefault().post(respone);
                    }
                } catch (Exception e) {
                    // 数据解析失败
                    MontLog.e(TAG, "上行历史红点消息 数据解析失败" + e);
                }

            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                if (call != null) {
                    call.cancel();
                }
                // The red-tip failure follows the same "-1" not-network rule as every other call
                // here.
                UplinkMessageRedTipRespone respone = new UplinkMessageRedTipRespone("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(respone);
                MontLog.e(TAG, "上行历史红点消息 获取失败: " + object);
            }
        });
    }
}
