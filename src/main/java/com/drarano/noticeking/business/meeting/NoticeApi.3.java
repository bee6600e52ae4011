package com.drarano.noticeking.business.meeting;
import android.text.TextUtils;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.CheckKeyWordRequest;
import com.drarano.noticeking.bean.request.CreateFileNoticeRequest;
import com.drarano.noticeking.bean.request.CreateNoticeSheduleRequest;
import com.drarano.noticeking.bean.request.CreateNoticeTransactionRequest;
import com.drarano.noticeking.bean.request.GetFileNoticeDetailRequest;
import com.drarano.noticeking.bean.request.GetNoticeSheduleRequest;
import com.drarano.noticeking.bean.request.LaunchUrlRequest;
import com.drarano.noticeking.bean.request.ReplyAffairHasReadRequest;
import com.drarano.noticeking.bean.request.SearchFileNoticeDraftRequest;
import com.drarano.noticeking.bean.request.SendFileNoticeCommentRequest;
import com.drarano.noticeking.bean.response.CreateFileNoticeResponse;
import com.drarano.noticeking.bean.response.CreateNoticeAffairResponse;
import com.drarano.noticeking.bean.response.CreateNoticeTransactionResponse;
import com.drarano.noticeking.bean.response.GetNoticeScheduleResponse;
import com.drarano.noticeking.bean.response.GetRecvFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.GetSendFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.KeywordResp;
import com.drarano.noticeking.bean.response.LaunchUrlResponse;
import com.drarano.noticeking.bean.response.ReplyAffairHasReadeResponse;
import com.drarano.noticeking.bean.response.SaveFileNoticeDraftResponse;
import com.drarano.noticeking.bean.response.SearchFileNoticeDraftResponse;
import com.drarano.noticeking.bean.response.SendFileNoticeCommentResponse;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Every call here is fire-and-forget: the result reaches callers only as an EventBus event of the
 * response class, so subscribers tell the endpoints apart by that class alone.
 */
public class NoticeApi extends BaseApi2 {
    private String TAG = "NoticeApi";

    /**
     * 获取屏蔽词语
     */
    public void checkKeyWord(CheckKeyWordRequest request) {
        // The request's own seqid and tm go into the envelope, so a request must carry both before
        // any of these methods is called.
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode = gson.toJson(msg);
        // The endpoint is the business base URL plus a numeric code. Changing the code or the base
        // changes which server function is hit.
        String URL_CHECK_KEYWORD = ConfigIP.BUSINESS_URL + "20000014";
        okHttpManager.postJson(URL_CHECK_KEYWORD, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                // An empty body posts nothing, so a subscriber waiting on KeywordResp gets no
                // event at all.
                if (!TextUtils.isEmpty(response)) {
                    // This parse has no try/catch, so malformed JSON throws out of onSuccess and
                    // no event is posted.
                    KeywordResp keywordResp = gson.fromJson(response, KeywordResp.class);
                    // The checked text is copied onto the response so the subscriber can tell
                    // which content this verdict belongs to. The callback reads it from the
                    // captured request.
                    keywordResp.setGroupIMTxt(request.getContent());
                    EventBus.getDefault().post(keywordResp);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                // Failure is reported as an event with code "-1" and the no-connection text, so
                // the UI can use the same subscriber for both outcomes. This needs mContext to be
                // set.
                KeywordResp keywordResp = new KeywordResp("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(keywordResp);
            }
        });
    }

    /**
     * 获取消息启动页url地址
     */
    public void launchUrl(LaunchUrlRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode = gson.toJson(msg);
        String URL_LAUNCH_IMAGE = ConfigIP.BUSINESS_URL + "20000017";
        okHttpManager.postJson(URL_LAUNCH_IMAGE, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The raw response body is written to the log at error level.
                    MontLog.e(TAG, "启动页url : " + response);
                    LaunchUrlResponse launchUrlResponse = gson.fromJson(response, LaunchUrlResponse.class);
                    EventBus.getDefault().post(launchUrlResponse);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                // A failed request still posts a LaunchUrlResponse, carrying code "-1".
                LaunchUrlResponse launchUrlResponse = new LaunchUrlResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(launchUrlResponse);
            }
        });
    }


    /**
     * 新增通知日程
     */
    public void createNoticeShedule(CreateNoticeSheduleRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);
        final String URL_CREATE = ConfigIP.BUSINESS_URL + "20010055";
        MontLog.i(TAG, "新增通知日程 url : " + URL_CREATE);
        okHttpManager.postJson(URL_CREATE, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "新增通知日程 : " + response);
                // If parsing throws, only a log line is written and no event is posted, so
                // subscribers must not rely on getting a reply.
                try {
                    // An empty body is skipped silently, the same as a parse error.
                    if (!StrUtil.isEmpty(response)) {
                        // The schedule result is posted as CreateNoticeTransactionResponse, so any
                        // subscriber to that class receives it.
                        CreateNoticeTransactionResponse respnse = gson.fromJson(response, CreateNoticeTransactionResponse.class);
                        EventBus.getDefault().post(respnse);
                    }
                }catch (Exception ex){
                    MontLog.e(TAG,"数据解析失败"+ex);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                // The code "-1" marks a local network failure rather than a server answer. The
                // same value is used by every failure branch in this class.
                CreateNoticeTransactionResponse response = new CreateNoticeTransactionResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "新增通知日程失败: " + exceptionObj);
            }
        });
    }

    /**
     * 获取通知日程
     */
    public void getNoticeShedule(GetNoticeSheduleRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);

        String encode =  gson.toJson(msg);
        final String URL_GET = ConfigIP.BUSINESS_URL + "20010056";
        // The full endpoint URL is logged before each call.
        MontLog.i(TAG, "获取通知日程 url : " + URL_GET);
        okHttpManager.postJson(URL_GET, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "获取通知日程 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        // A parsed schedule is posted only when the body is non-empty and valid
                        // JSON.
                        GetNoticeScheduleResponse respnse = gson.fromJson(response, GetNoticeScheduleResponse.class);
                        EventBus.getDefault().post(respnse);
                    }
                }catch (Exception ex){
                    MontLog.e(TAG,"数据解析失败"+ex);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                GetNoticeScheduleResponse response = new GetNoticeScheduleResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "获取通知日程失败: " + exceptionObj);
            }
        });
    }

    /**
     * 创建事务通知
     */
    public void createNoticeTransaction(CreateNoticeTransactionRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        final String URL_CREATE = ConfigIP.BUSINESS_URL + "20010057";
        MontLog.i(TAG, "创建事务通知 url : " + URL_CREATE);
        okHttpManager.postJson(URL_CREATE, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "创建事务通知成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        // This endpoint posts CreateNoticeAffairResponse, not
                        // CreateNoticeTransactionResponse, so its subscribers differ from those of
                        // createNoticeShedule.
                        CreateNoticeAffairResponse respnse = gson.fromJson(response, CreateNoticeAffairResponse.class);
                        EventBus.getDefault().post(respnse);
                    }
                }catch (Exception ex){
                    MontLog.e(TAG,"创建事务通知  数据解析失败"+ex);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                CreateNoticeAffairResponse response = new CreateNoticeAffairResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "创建事务通知成功 失败: " + exceptionObj);
            }
        });
    }

    /**
     * 回复通知事务已读
     */
    public void replyAffairHasRead(ReplyAffairHasReadRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        final String URL_REPLY = ConfigIP.BUSINESS_URL + "20010059";
        MontLog.i(TAG, "回复通知事务已读 url : " + URL_REPLY);
        okHttpManager.postJson(URL_REPLY, encode, new ICommonCallBack() {

            // A successful reply posts no event; only a network failure produces a
            // ReplyAffairHasReadeResponse.
            @Override
            public void onSuccess(Call call, String response) {

            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "创建文件通知失败: " + exceptionObj);

                // The failure event carries "-1" and the no-connection text, like the other
                // failure branches.
                ReplyAffairHasReadeResponse replyAffairHasReadeResponse
                        = new ReplyAffairHasReadeResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(replyAffairHasReadeResponse);
            }
        });
    }


    /**
     * 创建文件通知
     */
    public void createFileNotice(CreateFileNoticeRequest request) {

        // The time is logged with the request seqid before sending and again with the response
        // seqid on success, giving two entries per send.
        writeTimeToLog(request.getSeqid());

        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        // The file notice endpoints share one code family, with the suffix selecting the
        // operation.
        final String URL_CREATE = ConfigIP.BUSINESS_URL + "20040001";
        okHttpManager.postJson(URL_CREATE, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "创建文件通知成功 : " + response);
                try {
                    // There is no empty-body check here. Gson returns null for an empty string,
                    // and the null check below then skips posting.
                    CreateFileNoticeResponse objResp = gson.fromJson(response, CreateFileNoticeResponse.class);
                    if (objResp != null) {
                        // This runs only when parsing succeeded, so a failed or unparseable call
                        // leaves only the first time entry.
                        writeTimeToLog(objResp.getSeqid());
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "创建文件通知失败: " + exceptionObj);
                CreateFileNoticeResponse resp = new CreateFileNoticeResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));

                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 保存文件通知草稿
     */
    @Deprecated
    public void saveFileNoticeDraft(CreateFileNoticeRequest request) {
        // Drafts reuse the create request type, so the same fields are sent to the draft endpoint.
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);
        final String URL_CREATE = ConfigIP.BUSINESS_URL + "20040005";
        okHttpManager.postJson(URL_CREATE, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "保存文件通知草稿成功 : " + response);
                try {
                    SaveFileNoticeDraftResponse objResp = gson.fromJson(response, SaveFileNoticeDraftResponse.class);
                    if (objResp != null) {
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "保存文件通知草稿失败: " + exceptionObj);
                SaveFileNoticeDraftResponse resp = new SaveFileNoticeDraftResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 接收人查看文件通知详情
     */
    public void getRecvFileNoticeDetail(GetFileNoticeDetailRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        // The receiver view uses its own endpoint and response class, separate from the sender
        // view.
        final String URL_GET = ConfigIP.BUSINESS_URL + "20040002";
        okHttpManager.postJson(URL_GET, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "接收人查看文件通知详情成功 : " + response);
                try {
                    GetRecvFileNoticeDetailResponse objResp =
                            gson.fromJson(response, GetRecvFileNoticeDetailResponse.class);
                    if (objResp != null) {
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "接收人查看文件通知详情失败: " + exceptionObj);
                // The detail fields are filled with empty strings and nulls, so subscribers should
                // check the code before reading them.
                GetRecvFileNoticeDetailResponse resp = new GetRecvFileNoticeDetailResponse("",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection),
                        "", "", "", "", null, null);
                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 发出人查看文件通知详情
     */
    public void getSendFileNoticeDetail(GetFileNoticeDetailRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        // The sender view posts GetSendFileNoticeDetailResponse, which receiver subscribers do not
        // get.
        final String URL_GET = ConfigIP.BUSINESS_URL + "20040003";
        okHttpManager.postJson(URL_GET, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "发出人查看文件通知详情成功 : " + response);
                // A parse error is printed but not sent through MontLog, and no event follows.
                try {
                    GetSendFileNoticeDetailResponse objResp =
                            gson.fromJson(response, GetSendFileNoticeDetailResponse.class);
                    if (objResp != null) {
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "发出人查看文件通知详情失败: " + exceptionObj);
                // The detail fields stay empty or null on failure. Read them only after checking
                // the code.
                GetSendFileNoticeDetailResponse resp = new GetSendFileNoticeDetailResponse("",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection),
                        "", "", "", "", "", null, null, null, null);
                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 提交文件通知评论
     */
    public void sendFileNoticeComment(SendFileNoticeCommentRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        final String URL_SEND = ConfigIP.BUSINESS_URL + "20040004";
        okHttpManager.postJson(URL_SEND, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "提交文件通知评论成功 : " + response);
                try {
                    SendFileNoticeCommentResponse objResp = gson.fromJson(response, SendFileNoticeCommentResponse.class);
                    if (objResp != null) {
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "提交文件通知评论失败: " + exceptionObj);
                // The last field stays an empty string on failure.
                SendFileNoticeCommentResponse resp = new SendFileNoticeCommentResponse("",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection),
                        "");
                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 查询文件通知草稿
     */
    @Deprecated
    public void searchFileNoticeDraft(SearchFileNoticeDraftRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        final String URL_GET = ConfigIP.BUSINESS_URL + "20040006";
        okHttpManager.postJson(URL_GET, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "查询文件通知草稿成功 : " + response);
                try {
                    SearchFileNoticeDraftResponse objResp = gson.fromJson(response, SearchFileNoticeDraftResponse.class);
                    if (objResp != null) {
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "查询文件通知草稿失败: " + exceptionObj);
                // All draft fields are blank or null on failure. Read the code first.
                SearchFileNoticeDraftResponse resp = new SearchFileNoticeDraftResponse("",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection),
                        "", "", null, null, "", "");
                EventBus.getDefault().post(resp);
            }
        });
    }
}
