/*
 * Builds signed request objects for voice-template operations, posts them as JSON through
 * okHttpManager, and reports every outcome through EventBus instead of return values. Each public
 * method fills the shared fields (seqid, timestamp, account, ufid, sign) from the current login
 * response, wraps the request in a Message, and posts it to a base URL plus an operation code. A
 * success handler parses the reply into a typed response and posts it. A failure handler posts the
 * same type with ret "-1" and the no-network string. The list queries return their seqid so
 * callers can match events, and they cache the raw JSON of replies whose ret is "0" under a key
 * for each query.
 */
package com.drarano.noticeking.business.voice;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.voice.CommonVoiceTemplateRequest;
import com.drarano.noticeking.bean.voice.CommonVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.CompanyVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.CreateVoiceTemplateRequest;
import com.drarano.noticeking.bean.voice.CreateVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.MyVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.PersonVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.SearchVoiceTemplateRequest;
import com.drarano.noticeking.bean.voice.SearchVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.VoiceRequest;
import com.drarano.noticeking.bean.voice.VoiceTemplateNoticeRequest;
import com.drarano.noticeking.bean.voice.VoiceTemplateNoticeResponse;
import com.drarano.noticeking.bean.voice.VoiceTemplateRequest;
import com.drarano.noticeking.bean.voice.VoiceTemplateTypeResponse;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * <b>功能描述：</b>语音相关的接口发起方法<br>
 */
public class VoiceApi extends BaseApi2 {

    /**
     * Log tag shared by every success, failure and parse-error message in this class.
     */
    private static final String TAG = "VoiceApi";

    /**
     * Store named KEY_CACHE_PREFERENCE; this class only writes to it, from the list-query success
     * handlers, and each write replaces the previous JSON under the same key.
     */
    private ToolSharedPreference cachePreference;

    public VoiceApi(){
        // Resolves the application context through App at construction, so App must already have a
        // context when a VoiceApi is created.
        cachePreference = new ToolSharedPreference(App.getContext().getApplicationContext(), "KEY_CACHE_PREFERENCE");
    }

    /**
     * 创建语音模板的方法，传入模板 id 时为修改模板
     */
    public void createVoiceTemplate(CreateVoiceTemplateRequest createVoiceTemplateRequest,String tmplId) {

        //1.设置公共参数
        setCommonRequestParams(createVoiceTemplateRequest);
        // Set after the common fields so the same request object carries the template id; a null
        // or empty value here also selects the create endpoint below.
        createVoiceTemplateRequest.setTmplId(tmplId);
        // Wraps the request with the seqid and tm filled in by setCommonRequestParams, so that
        // call must come first or the envelope gets null values.
        Message msg = okHttpManager.constructMessage(createVoiceTemplateRequest.getSeqid(),
                createVoiceTemplateRequest.getTm(), createVoiceTemplateRequest);
        String json = gson.toJson(msg);
        String url = null;
        //2.请求
        if(tmplId==null||tmplId.isEmpty()) {
            // A null or empty id routes to operation 60020001; any other id routes to 60020013
            // with the same request body.
            url = ConfigIP.VOICE_NOTICE_URL + "60020001";
        }else{
            url = ConfigIP.VOICE_NOTICE_URL + "60020013";
        }
        // The callback runs after this method has returned, so callers get the result only by
        // subscribing to CreateVoiceTemplateResponse; no seqid is attached, so overlapping calls
        // cannot be told apart.
        okHttpManager.postJson(url, json,new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "创建语音模板成功 : "+result);
                // A null result posts nothing; in that case subscribers get no event at all for
                // this request. A parse exception is logged and then handled like a failure.
                if(result!=null){
                    try {
                        CreateVoiceTemplateResponse createVoiceTemplateResponse = gson.fromJson(result, CreateVoiceTemplateResponse.class);

                        EventBus.getDefault().post(createVoiceTemplateResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败"+e);
                        // A parse error therefore reaches subscribers as ret "-1" with the
                        // no-network message, even though the server did answer.
                        onFailure(call, e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "创建语音模板失败: "+object);
                // Failure responses use an empty first field, ret "-1" and a string from mContext
                // resources; subscribers should branch on ret rather than on the message text.
                CreateVoiceTemplateResponse createVoiceTemplateResponse = new CreateVoiceTemplateResponse("",
                        "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(createVoiceTemplateResponse);
            }
        });
    }

    /**
     * 获取我提交的语音模板
     */
    public String getMySubmitTemplate(){
        // Comes back with fresh common fields but no op; requestAuditTemplate sets the op before
        // sending.
        VoiceTemplateRequest voiceTemplateRequest = createVoiceTemplateRequest();
        // Op "1" selects the list of submitted templates on the shared 60020004 endpoint.
        requestAuditTemplate("1",voiceTemplateRequest,new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "查询我提交的语音模板列表成功:  result="+result);
                if(result!=null){
                    try {
                        MyVoiceTemplateResponse getMySubmitVoiceTemplateResponse = gson.fromJson(result, MyVoiceTemplateResponse.class);

                        //回传请求的 SeqId，用于区分相同类型的 event
                        getMySubmitVoiceTemplateResponse.setSeqid(voiceTemplateRequest.getSeqid());

                        // Posted before the cache write, so subscribers receive the response
                        // whether or not ret is "0".
                        EventBus.getDefault().post(getMySubmitVoiceTemplateResponse);
                        //缓存数据
                        if("0".equals(getMySubmitVoiceTemplateResponse.getRet())){
                            // Only a ret of "0" is cached, and the raw result string is stored
                            // rather than the parsed object.
                            cachePreference.saveStringData("KEY_VOICE_TEMPLATE_CACHE", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike createVoiceTemplate, a parse error here posts no event, so a
                        // caller waiting for this seqid never hears back.
                        MontLog.e(TAG, "数据解析失败"+e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "查询我提交的语音模板列表失败: object="+object);

                MyVoiceTemplateResponse getMySubmitVoiceTemplateResponse = new MyVoiceTemplateResponse("",
                        "-1", mContext.getResources().getString(R.string.not_network_connection));

                //回传请求的 SeqId，用于区分相同类型的 event
                getMySubmitVoiceTemplateResponse.setSeqid(voiceTemplateRequest.getSeqid());

                EventBus.getDefault().post(getMySubmitVoiceTemplateResponse);
            }
        });

        // Returned immediately, before any response arrives; the caller compares it with the seqid
        // on later MyVoiceTemplateResponse events.
        return voiceTemplateRequest.getSeqid();
    }

    /**
     * 获取个人模板
     */
    public String getPersonTemplate(){
        VoiceTemplateRequest voiceTemplateRequest = createVoiceTemplateRequest();
        // Op "2" selects personal templates on the same endpoint as the other two list queries.
        requestAuditTemplate("2",voiceTemplateRequest,new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "查询个人语音模板列表成功:  result="+result);
                if(result!=null){
                    try {
                        PersonVoiceTemplateResponse getPersonVoiceTemplateResponse = gson.fromJson(result, PersonVoiceTemplateResponse.class);
                        //回传请求的 SeqId，用于区分相同类型的 event
                        getPersonVoiceTemplateResponse.setSeqid(voiceTemplateRequest.getSeqid());

                        EventBus.getDefault().post(getPersonVoiceTemplateResponse);
                        //缓存数据
                        if("0".equals(getPersonVoiceTemplateResponse.getRet())){
                            // Cache key ends in "1" so personal results never overwrite the
                            // submitted-list cache.
                            cachePreference.saveStringData("KEY_VOICE_TEMPLATE_CACHE1", result);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败"+e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "查询个人语音模板列表失败: object="+object);

                PersonVoiceTemplateResponse getPersonVoiceTemplateResponse = new PersonVoiceTemplateResponse("",
                        "-1", mContext.getResources().getString(R.string.not_network_connection));

                //回传请求的 SeqId，用于区分相同类型的 event
                getPersonVoiceTemplateResponse.setSeqid(voiceTemplateRequest.getSeqid());

                EventBus.getDefault().post(getPersonVoiceTemplateResponse);
            }
        });

        // Lets callers filter PersonVoiceTemplateResponse events by the request they issued.
        return voiceTemplateRequest.getSeqid();
    }

    /**
     * 获取企业模板
     */
    public String getCompanyTemplate(){
        VoiceTemplateRequest voiceTemplateRequest = createVoiceTemplateRequest();
        // Op "3" selects company templates.
        requestAuditTemplate("3",voiceTemplateRequest,new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "查询企业语音模板列表成功:  result="+result);
                if(result!=null){
                    try {
                        CompanyVoiceTemplateResponse getCompanyVoiceTemplateResponse = gson.fromJson(result, CompanyVoiceTemplateResponse.class);
                        //回传请求的 SeqId，用于区分相同类型的 event
                        getCompanyVoiceTemplateResponse.setSeqid(voiceTemplateRequest.getSeqid());

                        EventBus.getDefault().post(getCompanyVoiceTemplateResponse);
                        //缓存数据
                        if("0".equals(getCompanyVoiceTemplateResponse.getRet())){
                            // Key suffix "2" keeps company results apart from the other two list
                            // caches.
                            cachePreference.saveStringData("KEY_VOICE_TEMPLATE_CACHE2", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败"+e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "查询企业语音模板列表失败: object="+object);

                CompanyVoiceTemplateResponse getCompanyVoiceTemplateResponse = new CompanyVoiceTemplateResponse("",
                        "-1", mContext.getResources().getString(R.string.not_network_connection));

                //回传请求的 SeqId，用于区分相同类型的 event
                getCompanyVoiceTemplateResponse.setSeqid(voiceTemplateRequest.getSeqid());

                EventBus.getDefault().post(getCompanyVoiceTemplateResponse);
            }
        });

        // Returned before the asynchronous reply, as in the other list queries.
        return voiceTemplateRequest.getSeqid();
    }

    /**
     * 语音公共模版列表
     *
     * @param index 一级分类编号
     */
    public String getCommonVoiceTemplate( final String index) {
        // Declared final because the callback reads its seqid after this method has returned.
        final CommonVoiceTemplateRequest voiceTemplateRequest = new CommonVoiceTemplateRequest();

        //1.设置公共参数
        setCommonRequestParams(voiceTemplateRequest);
        voiceTemplateRequest.setSortLvl1(index);
        // Integer.MAX_VALUE becomes the string "2147483647", asking for the whole category in one
        // page.
        voiceTemplateRequest.setCount(String.valueOf(Integer.MAX_VALUE));
        Message msg = okHttpManager.constructMessage(voiceTemplateRequest.getSeqid(),
                voiceTemplateRequest.getTm(), voiceTemplateRequest);
        String json = gson.toJson(msg);

        // Uses VOICE_URL, not the VOICE_NOTICE_URL used by the create and list calls.
        String url = ConfigIP.VOICE_URL + "60020003";
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "查询语音公共模板列表成功:  result="+result);
                if(result!=null){
                    try {
                        CommonVoiceTemplateResponse getCommonVoiceTemplateResponse = gson.fromJson(result, CommonVoiceTemplateResponse.class);
                        //回传请求的 SeqId，用于区分相同类型的 event
                        getCommonVoiceTemplateResponse.setSeqid(voiceTemplateRequest.getSeqid());

                        EventBus.getDefault().post(getCommonVoiceTemplateResponse);
                        //缓存数据
                        if("0".equals(getCommonVoiceTemplateResponse.getRet())){
                            // The cache key carries the category, so index "3" is stored under
                            // KEY_COMMON_VOICE_TEMPLATE_CACHE3; a null index gives the suffix
                            // "null" through string concatenation.
                            cachePreference.saveStringData("KEY_COMMON_VOICE_TEMPLATE_CACHE"+index, result);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "查询语音公共模板列表 数据解析失败"+e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "查询语音公共模板列表失败: object="+object);

                CommonVoiceTemplateResponse getCommonVoiceTemplateResponse = new CommonVoiceTemplateResponse("",
                        "-1", mContext.getResources().getString(R.string.not_network_connection));

                //回传请求的 SeqId，用于区分相同类型的 event
                getCommonVoiceTemplateResponse.setSeqid(voiceTemplateRequest.getSeqid());

                EventBus.getDefault().post(getCommonVoiceTemplateResponse);
            }
        });

        // Callers use this seqid to pick their category's CommonVoiceTemplateResponse, since
        // several categories may be loading at once.
        return voiceTemplateRequest.getSeqid();
    }

    /**
     * 语音模版信息分类查询
     */
    public void getVoiceTemplateType() {
        // Plain VoiceRequest with no extra fields; only the common signed fields are sent.
        VoiceRequest voiceRequest = new VoiceRequest();

        //1.设置公共参数
        setCommonRequestParams(voiceRequest);

        Message msg = okHttpManager.constructMessage(voiceRequest.getSeqid(),
                voiceRequest.getTm(), voiceRequest);
        String json = gson.toJson(msg);

        String url = ConfigIP.VOICE_URL + "60020002";
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "语音模板分类查询接口 成功:  result="+result);
                if(result!=null){
                    try {
                        VoiceTemplateTypeResponse getVoiceTemplateTypeResponse = gson.fromJson(result, VoiceTemplateTypeResponse.class);

                        // No seqid is set on this response, so concurrent calls cannot be told
                        // apart, and the method returns nothing to match on.
                        EventBus.getDefault().post(getVoiceTemplateTypeResponse);
                        //缓存数据
                        if("0".equals(getVoiceTemplateTypeResponse.getRet())){
                            // Only a successful type list is cached, under a single fixed key.
                            cachePreference.saveStringData("KEY_VOICE_TEMPLATE_TYPE", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "语音模板分类查询接口 数据解析失败"+e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "语音模板分类查询接口 失败: object="+object);

                VoiceTemplateTypeResponse getVoiceTemplateTypeResponse = new VoiceTemplateTypeResponse("",
                        "-1", mContext.getResources().getString(R.string.not_network_connection));

                EventBus.getDefault().post(getVoiceTemplateTypeResponse);
            }
        });
    }

    /**
     * 发送语音通知发送接口
     */
    public void sendVoiceTemplateNotice(VoiceTemplateNoticeRequest voiceTemplateNoticeRequest) {
        // Fills the same five fields as setCommonRequestParams, but inline, so any change to
        // signing or shared fields must be made in both places.
        final String seqId = RandomNumberUtil.getRandomReqNo();
        final String tm = CommonUtil.getTimeStmp();
        final String acc = LoginResponseUtil.getLoginResonse().getAcc();
        final String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        final String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // The sign is computed from ufid, apptoken and this exact tm, so tm must not be
        // regenerated without recomputing the sign.
        final String sign = CommonUtil.getSign(ufid, apptoken, tm);

        voiceTemplateNoticeRequest.setTm(tm);
        voiceTemplateNoticeRequest.setAcc(acc);
        voiceTemplateNoticeRequest.setSeqid(seqId);
        voiceTemplateNoticeRequest.setUfid(ufid);
        voiceTemplateNoticeRequest.setSign(sign);

        Message msg = okHttpManager.constructMessage(voiceTemplateNoticeRequest.getSeqid(),
                voiceTemplateNoticeRequest.getTm(), voiceTemplateNoticeRequest);
        String json = gson.toJson(msg);

        // Posts to BUSINESS_URL with operation 20020020, a different base from the other calls in
        // this class.
        String url = ConfigIP.BUSINESS_URL + "20020020";
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "发送语音通知发送接口 成功:  result="+result);
                if(result!=null){
                    try {
                        VoiceTemplateNoticeResponse voiceTemplateNoticeResponse = gson.fromJson(result, VoiceTemplateNoticeResponse.class);
                        // No seqid is set and nothing is cached; subscribers receive every
                        // VoiceTemplateNoticeResponse.
                        EventBus.getDefault().post(voiceTemplateNoticeResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "发送语音通知发送接口 数据解析失败"+e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "发送语音通知发送接口 失败: object="+object);

                VoiceTemplateNoticeResponse voiceTemplateNoticeResponse = new VoiceTemplateNoticeResponse("",
                        "-1", mContext.getResources().getString(R.string.not_network_connection));

                EventBus.getDefault().post(voiceTemplateNoticeResponse);
            }
        });
    }

    /**
     * 搜索语音模板信息
     */
    public void searchVoiceTemplate(String searchContent,int index,int count) {
        // Declared final like the other request objects, although its callback does not read it.
        final SearchVoiceTemplateRequest searchVoiceTemplateRequest = new SearchVoiceTemplateRequest();

        //1.设置公共参数
        setCommonRequestParams(searchVoiceTemplateRequest);

        //2.设置特殊参数：搜索内容
        searchVoiceTemplateRequest.setSearchContent(searchContent);
        // Paging values are sent as strings, so index 0 and count 20 become "0" and "20".
        searchVoiceTemplateRequest.setIndex(String.valueOf(index));
        searchVoiceTemplateRequest.setCount(String.valueOf(count));

        Message msg = okHttpManager.constructMessage(searchVoiceTemplateRequest.getSeqid(),
                searchVoiceTemplateRequest.getTm(), searchVoiceTemplateRequest);
        String json = gson.toJson(msg);

        String url = ConfigIP.VOICE_URL + "60020014";
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG, "搜索语音模板信息 成功:  result="+result);
                if(result!=null){
                    try {
                        SearchVoiceTemplateResponse searchVoiceTemplateResponse = gson.fromJson(result, SearchVoiceTemplateResponse.class);
                        // Posted without a seqid, so a subscriber that starts a new search cannot
                        // tell a late reply from an earlier search apart from the new one.
                        EventBus.getDefault().post(searchVoiceTemplateResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "搜索语音模板信息 数据解析失败"+e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "搜索语音模板信息 失败: object="+object);

                SearchVoiceTemplateResponse searchVoiceTemplateResponse = new SearchVoiceTemplateResponse("",
                        "-1", mContext.getResources().getString(R.string.not_network_connection));

                EventBus.getDefault().post(searchVoiceTemplateResponse);
            }
        });
    }

    /**
     * Used only by the three list queries so that each one gets its own fresh seqid before the op
     * is set.
     */
    private VoiceTemplateRequest createVoiceTemplateRequest() {
        final VoiceTemplateRequest getVoiceTemplateRequest = new VoiceTemplateRequest();

        //1.设置公共参数
        setCommonRequestParams(getVoiceTemplateRequest);
        return getVoiceTemplateRequest;
    }

    /**
     * Each call generates a new seqid and timestamp, so calling it twice on the same request
     * replaces the seqid a caller may already hold. It reads the login response three times, so a
     * user must be logged in before any request is built.
     */
    private void setCommonRequestParams(VoiceRequest getVoiceTemplateRequest) {
        final String seqId = RandomNumberUtil.getRandomReqNo();
        final String tm = CommonUtil.getTimeStmp();
        final String acc = LoginResponseUtil.getLoginResonse().getAcc();
        final String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        final String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // Signature over ufid, apptoken and tm; it stays valid only while tm is the value set just
        // below.
        final String sign = CommonUtil.getSign(ufid, apptoken, tm);

        getVoiceTemplateRequest.setSeqid(seqId);
        getVoiceTemplateRequest.setTm(tm);
        getVoiceTemplateRequest.setUfid(ufid);
        getVoiceTemplateRequest.setAcc(acc);
        getVoiceTemplateRequest.setSign(sign);
    }

    /**
     * 按操作码查询语音模板列表（"1" 我提交的，"2" 个人，"3" 企业）
     */
    private void requestAuditTemplate(String ret,VoiceTemplateRequest voiceTemplateRequest,ICommonCallBack ICommonCallBack) {
        // Overwrites any earlier op; this value is the only thing that separates the three list
        // queries on one endpoint.
        voiceTemplateRequest.setOp(ret);//设置操作码

        Message msg = okHttpManager.constructMessage(voiceTemplateRequest.getSeqid(),
                voiceTemplateRequest.getTm(), voiceTemplateRequest);
        String json = gson.toJson(msg);

        // The submitted, personal and company queries all share operation 60020004.
        String url = ConfigIP.VOICE_NOTICE_URL + "60020004";
        // The callback is passed straight through, so the caller's handler alone decides the event
        // type, the seqid tagging and the cache key.
        okHttpManager.postJson(url, json,ICommonCallBack);
    }
}
