/*
 * Extends the HTML web-view fragment with a JavaScript bridge, registered as "AndroidWebView",
 * that lets the loaded page open map, image, contact, schedule and detail screens and post
 * EventBus events about the current notice. The shared notice field is filled by subclasses from
 * arguments or by jsTONoticeDataForApp, and most bridge methods return early or return "" while it
 * is null. Start_Live sends a live-info query tagged with a fresh seqid, and onLivePlayResp acts
 * only on a reply carrying that seqid and the same notice id. requestNotice and noticeCallBack
 * fetch a notice and open a detail screen chosen by source and type. Lifecycle callbacks stop and
 * resume page audio.
 */
package com.drarano.noticeking.ui.fragment.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.NoticeJs;
import com.drarano.noticeking.bean.jsbean.JsReturnBean;
import com.drarano.noticeking.bean.jsbean.Params;
import com.drarano.noticeking.bean.request.QueryLiveInfoRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByTypeRequest;
import com.drarano.noticeking.bean.response.LivePlayResp;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.SearchNoticeMainPageResponse;
import com.drarano.noticeking.bean.response.live.LivePlayBackVideoData;
import com.drarano.noticeking.bean.response.live.LivePlayBackVideoResp;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.RefreshReceiveAffairEvent;
import com.drarano.noticeking.event.RefreshReceiveMeetingEvent;
import com.drarano.noticeking.event.recivenotice.RefreshNoticeAlterTimeEvenet;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.common.CodeQrHtmlActivity;
import com.drarano.noticeking.ui.activity.common.ImagePagerActivity;
import com.drarano.noticeking.ui.activity.notice.CommonWebViewRecieveNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateNoticeScheduleActivity;
import com.drarano.noticeking.ui.activity.notice.map.MapActivity;
import com.drarano.noticeking.ui.activity.notice.send.MeetingSummaryReadActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewActivityNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewExpressNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewFileNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewMeetingNoticeDetailActivity;
import com.drarano.noticeking.ui.fragment.live.watchLive.WatchLiveActivity;
import com.drarano.noticeking.ui.fragment.live.watchVideo.WatchVideoActivity;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonWebViewHtml2Fragment extends CommonWebViewHtmlFragment {
    /**
     * Argument keys under which CommonWebViewNoticeFragment reads the Notice and the sync type.
     */
    public static final String NOTICE = "NOTICE";
    public static final String SYNCTYPE = "SYNCTYPE";
    private final String TAG = "CommonWebViewHtml2Fragment";

    protected Notice notice;
    /**
     * Defaults to "2" until a subclass overwrites it from arguments; refreshNoticeAlter copies it
     * into the posted event.
     */
    protected String mSyncType = "2";
    protected String noticeType = "1";
    /**
     * "1" lets playMusic run; the page changes it through the isClick bridge method.
     */
    protected String isClick = "1";
    /**
     * Request number of the latest Start_Live query; onLivePlayResp drops replies whose seqid
     * differs, so an older or unrelated reply is ignored.
     */
    private String seqid;


    public CommonWebViewHtml2Fragment() {
    }

    /**
     * The URL goes under "h5url", which CommonWebViewHtmlFragment.loadDataOnce reads when h5 is
     * still empty.
     */
    public static CommonWebViewHtml2Fragment newInstance(String h5) {
        CommonWebViewHtml2Fragment fragment = new CommonWebViewHtml2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("h5url", h5);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores a "PROGRESS" flag, which this file never reads.
     */
    public static CommonWebViewHtml2Fragment newInstance(String h5,boolean progress) {
        CommonWebViewHtml2Fragment fragment = new CommonWebViewHtml2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("h5url", h5);
        bundle.putBoolean("PROGRESS", progress);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Runs after super.initView so the parent's setup comes first; mContext must be an
        // Activity, or the cast throws ClassCastException.
        x5WebView.addJavascriptInterface(new JsInterface((Activity) mContext), "AndroidWebView");
    }

    @Override
    protected void loadDataOnce() {
        super.loadDataOnce();
    }


    /**
     * Empty hook; CommonWebViewNoticeFragment calls it once a notice is known, so subclasses can
     * override it to supply the page.
     */
    protected void getH5() {

    }

    private class JsInterface {

        /**
         * Held weakly so the bridge does not keep the Activity alive; callers must allow get() to
         * return null once it is gone.
         */
        private WeakReference<Activity> wfActivity;

        public JsInterface(Activity activity) {
            this.wfActivity = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public void android4JsMethod(String value) {
            // value is JSON holding a method name and params; only Open_Map, Participate_in and
            // Start_Live are handled, and any other name does nothing.
            if (StrUtil.isEmpty(value)) return;
            JsReturnBean jsReturnBean = null;
            try {
                // Malformed JSON is only printed, so jsReturnBean stays null and the next check
                // returns.
                jsReturnBean = new Gson().fromJson(value, JsReturnBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (jsReturnBean == null) return;
            String method = jsReturnBean.getMethod();
            if ("Open_Map".equals(method)) {
                Params params = jsReturnBean.getParams();
                if (params == null) return;
                String latLng = params.getLot_lat();
                String mAddressPOI = params.getAddress();
                Activity activity = wfActivity.get();
                if (activity != null) {
                    Intent intent = new Intent(activity, MapActivity.class);
                    intent.putExtra("latlng", latLng);
                    intent.putExtra("POI", mAddressPOI);
                    activity.startActivity(intent);
                }
            } else if ("Participate_in".equals(method)) {
                Params params = jsReturnBean.getParams();
                if (params == null) return;
                if (notice == null) return;
                String status = params.getStatus();
                RefreshReceiveMeetingEvent evenet = new RefreshReceiveMeetingEvent();
                evenet.joinTag = status;
                evenet.noticeId = notice.getNoticeid();
                EventBus.getDefault().post(evenet);
            }else if ("Start_Live".equals(method)){
                if (notice!=null) {
                    showProgressDialog();
                    // A new seqid is made for every press, so only the reply to the latest request
                    // is acted on.
                    seqid = RandomNumberUtil.getRandomReqNo();
                    NoticeManager manager = new NoticeManager(App.getContext().getApplicationContext());
                    QueryLiveInfoRequest request = manager.getQueryPushUrlRequest(notice, seqid, "1");
                    // No callback is passed; the progress dialog shown above is hidden in
                    // onLivePlayResp.
                    new NoticeApi(App.getContext().getApplicationContext()).queryLiveInfo(request);
                }else{
                    ToolToast.showToast(App.getContext(),getString(R.string.live_open_exception));
                }
            }
        }

        @JavascriptInterface
        public void jsTONoticeDataForApp(String json) {
            // Copies the page's notice fields into notice, then fetches the full notice from the
            // server through requestNotice.
            MontLog.e(TAG, "json = " + json);
            //跳转到详情
            NoticeJs jsNotice = new Gson().fromJson(json, NoticeJs.class);
            //组装notice
            if (notice == null) {
                // An existing notice is reused, so fields the JSON does not carry keep their
                // earlier values.
                notice = new Notice();
            }
            notice.setNoticeid(jsNotice.getNoticeid());
            notice.setNoticetype(jsNotice.getNoticetype());
            notice.setH5url(jsNotice.getH5url());
            notice.setContent(jsNotice.getContent());
            notice.setTitle(jsNotice.getTitle());
            // The sync type becomes fromWhere; 2 makes requestNotice and noticeCallBack take the
            // receive path, and any other number takes the send path.
            notice.setFromWhere(Integer.parseInt(jsNotice.getSyncType()));
            requestNotice();
        }

        @JavascriptInterface
        public void jsToUrlForApp(String url) {
            MontLog.e(TAG, "url = " + url);
            if (TextUtils.isEmpty(url)) return;
            if (!url.contains("http://") && !url.contains("https://")) {
                url = "http://" + url;
            }
            Intent intent = new Intent(mContext, CodeQrHtmlActivity.class);
            intent.putExtra("html", url);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void jsCallSchedule(String value) {
            // value is "switchStatus,noticeid"; for example, "1,123" gives switchStatus "1" and
            // noticeid "123", and any further fields are ignored.
            String[] split = value.split(",");
            String switchStatus = split[0];
            String noticeid = split[1];
            CreateNoticeScheduleActivity.startActivityFromH5Detail(wfActivity.get(), noticeid, switchStatus);
        }

        @JavascriptInterface
        public void redPointReaded() {
            // Tells listeners that the current notice has been read; does nothing without a
            // notice.
            if (notice == null) return;
            RefreshReceiveAffairEvent evenet = new RefreshReceiveAffairEvent();
            evenet.noticeId = notice.getNoticeid();
            EventBus.getDefault().post(evenet);
        }

        @JavascriptInterface
        public void imgPreview(String srcArr, String index) {
            MontLog.e(TAG, "srcArr = " + srcArr);
            MontLog.e(TAG, index);
            // srcArr is a comma-separated list of image URLs; for example, "a.jpg,b.jpg" with
            // index "1" opens on b.jpg, and an empty index falls back to 0.
            if (TextUtils.isEmpty(srcArr)) return;
            if (TextUtils.isEmpty(index)) {
                index = "0";
            }
            List<String> list = new ArrayList<String>();
            String[] split = srcArr.split(",");
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
            }
            ArrayList<String> emptyList = new ArrayList<String>();
            ImagePagerActivity.startImagePagerActivity(wfActivity.get(), list, emptyList, emptyList, Integer.parseInt(index));
        }

        @JavascriptInterface
        public void jsCallNotifier(String userids,String noticeId) {
            ActivityUtil.goContactActivity(wfActivity.get(),userids,noticeId,true);
        }

        @JavascriptInterface
        public String getUfid(){
            // Gives the page the ufid of the logged-in user.
            return LoginResponseUtil.getLoginResonse().getUfid();
        }

        @JavascriptInterface
        public String getNoticeState(){
            // Returns the notice's enroll value, or "" when no notice is set.
            if (notice!=null){
                return notice.getEnroll();
            }
            return "";
        }

        @JavascriptInterface
        public void refreshNoticeAlter(String almtm,String ntfyapp,String ntfysms,String ntfphone){
            Notice.AlterBean bean=new Notice.AlterBean();
            // An empty alarm time is sent as "0". The bean is built before the notice check, so
            // with no notice nothing is posted.
            if (TextUtils.isEmpty(almtm)){
                bean.setAlmtm("0");
            }else{
                bean.setAlmtm(almtm);
            }
            bean.setNtfphone(ntfphone);
            bean.setNtfyapp(ntfyapp);
            bean.setNtfysms(ntfysms);
            if (notice == null) return;
            RefreshNoticeAlterTimeEvenet evenet=new RefreshNoticeAlterTimeEvenet();
            evenet.setNoticeId(notice.getNoticeid());
            evenet.setAlterBean(bean);
            evenet.setNoticeType(notice.getNoticetype());
            evenet.setSyncType(mSyncType);
            EventBus.getDefault().post(evenet);
        }

        @JavascriptInterface
        public void jumpToMeetingSummary(){
            //跳转到会议纪要
            Intent intent = new Intent(mContext,MeetingSummaryReadActivity.class);
            intent.putExtra("KEY_NOTICE_DRARANO", notice);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even if mContext is not an Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void isClick(String isClick){
            MontLog.e("click","click = "+isClick);
            // Stores the page's flag on the fragment; playMusic plays only when it is "1".
            CommonWebViewHtml2Fragment.this.isClick = isClick;
        }

        @JavascriptInterface
        public String getSignCodeUrl(){
            if (notice == null) return "";
            String s="";
            // Chooses a code from the notice type: "1" gives "10002", "2" gives "10004", and any
            // other type leaves s empty.
            if ("1".equals(notice.getNoticetype())) {
                s = "10002";
            } else if ("2".equals(notice.getNoticetype())) {
                s = "10004";
            }

            // The string "TZW007", code and notice id are joined with commas and passed to
            // JiaJie.encrypt, with a key from MA.getMD5 applied to GlobalConstant.QR_CODE_KEY.
            byte[] signBytes = JiaJie.encrypt(
                    StrUtil.getQRStr(
                            new String[]{"TZW007", s, notice.getNoticeid()}, ",")
                    , MA.getMD5(GlobalConstant.QR_CODE_KEY));
            if (signBytes == null) {
                return "";
            }
            try {
                String hex = ETool.getHexString(signBytes);
                String reportUrl = notice.getH5rooturl() + "/s/" + hex + "?isskip=0";
                return reportUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public String getReportCodeUrl(){
            if (notice == null) return "";
            // Returns the notice's nh5url for the page.
            return  notice.getNh5url();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePlayResp(LivePlayResp livePlayResp) {
        // The dialog is hidden before the filters, so it closes on every reply, including ones
        // that are then ignored.
        hideProgressDialog();
        if (livePlayResp == null) return;
        if (!livePlayResp.getNoticeId().equals(notice.getNoticeid())) return;
        if (!"1".equals(livePlayResp.getFromWhere())) return;
        if (!livePlayResp.getSeqid().equals(seqid)) return;
        // A failed reply shows "ret:desc"; a success with no RTMP URL or live id shows the generic
        // live error instead.
        if (!livePlayResp.isSuccess()) {
            ToolToast.showToast(App.getContext(), livePlayResp.getRet() + ":" + livePlayResp.getDesc());
            return;
        }
        String liveRtmpUrl = livePlayResp.getRtmpurl();
        String liveid = livePlayResp.getLiveid();
        if (StrUtil.isEmpty(liveRtmpUrl)||StrUtil.isEmpty(liveid)) {
            ToolToast.showToast(App.getContext(), getString(R.string.live_open_exception));
            return;
        }
        //打开直播
        startActivity(WatchLiveActivity.newIntent(mContext, liveid, liveRtmpUrl));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePlayBackVideoResp(LivePlayBackVideoResp livePlayBackVideoResp) {
        hideProgressDialog();
        // A failed reply shows its desc; on success the last entry of reclist is played, e.g. with
        // three recordings index 2, and an empty list only hides the dialog.
        if (!livePlayBackVideoResp.isSuccess()) {
            ToolToast.showToast(App.getContext(), livePlayBackVideoResp.getDesc());
            return;
        }
        List<LivePlayBackVideoData> reclist = livePlayBackVideoResp.getReclist();
        if (reclist != null && reclist.size() > 0) {
            LivePlayBackVideoData liveVideoData = reclist.get(reclist.size() - 1);
            startActivity(WatchVideoActivity.newIntent(mContext, liveVideoData.getFilepath()));
        }
    }

    /**
     * 停止播放音频
     */
    public void stopMusic() {
        // Calls the page's own stopMusic function.
        loadJavascript("javascript:stopMusic()");
    }

    /**
     * 播放音频
     */
    public void playMusic() {
        // Audio is played only while the page's isClick flag is "1", which is the default.
        if ("1".equals(isClick)) {
            loadJavascript("javascript:playMusic()");
        }
    }

    @Override
    public void onDestroy() {
        // Audio is stopped before teardown, and again on every pause.
        stopMusic();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        playMusic();
        super.onResume();
    }

    @Override
    public void onPause() {
        stopMusic();
        super.onPause();
    }


    private void requestNotice() {
        // Builds a signed notice query from the login data; the last constructor argument is "2"
        // when the notice came from sync type 2 and "1" otherwise.
        showProgressDialog();
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timestamp = CommonUtil.getTimeStmp();
        LoginResponse reponse = LoginResponseUtil.getLoginResonse();
        String acc = reponse.getAcc();
        String ufid = reponse.getUfid();
        String apptoken = reponse.getApptoken();
        // The sign is derived from ufid, apptoken and the timestamp by CommonUtil.getSign.
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);

        QueryNoticeByTypeRequest queryNoticeByTypeRequest;
        if (notice.getFromWhere() == 2) {
            queryNoticeByTypeRequest = new QueryNoticeByTypeRequest(reqno, timestamp, ufid, acc, sign, "1", "1", notice.getNoticetype(), "", "2");
        } else {
            queryNoticeByTypeRequest = new QueryNoticeByTypeRequest(reqno, timestamp, ufid, acc, sign, "1", "1", notice.getNoticetype(), "", "1");
        }
        queryNoticeByTypeRequest.setNoticeId(notice.getNoticeid());
        // The result arrives in noticeCallBack.
        new NoticeApi(null).queryNoticeByCondition(queryNoticeByTypeRequest, noticeCallBack);
    }

    ICommonCallBack noticeCallBack = new ICommonCallBack() {
        @Override
        public void onSuccess(Call call, String responseStr) {
            // Hides the dialog without a toast before parsing; later failures call getNoticeFail
            // again with a message.
            getNoticeFail("");
            if (StrUtil.isEmpty(responseStr)) return;
            try {
                Gson gson = new Gson();
                SearchNoticeMainPageResponse searchNoticeResponse = gson.fromJson(responseStr, SearchNoticeMainPageResponse.class);
                if (searchNoticeResponse == null) {
                    getNoticeFail(App.getContext().getString(R.string.open_notice_fail));
                    return;
                }
                // Cast to ArrayList so the list can go into an Intent extra; a ClassCastException
                // lands in the catch below and shows the failure toast.
                ArrayList<Notice> notices = (ArrayList<Notice>) searchNoticeResponse.getNotices();
                if (notices == null || (notices.size() <= 0)) {
                    getNoticeFail(App.getContext().getString(R.string.open_notice_fail));
                    return;
                }
                // Source 2 opens the receive-detail screen at the first notice; otherwise the
                // first notice replaces the field and a send-detail screen is picked by its type.
                if (notice.getFromWhere() == 2) {
                    Intent intent =
                            new Intent(getActivity(), CommonWebViewRecieveNoticeDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("intent_notice_list", notices);
                    intent.putExtra("intent_notice_position", 0);
                    startActivity(intent);
                } else {
                    Notice notice = searchNoticeResponse.getNotices().get(0);
                    Intent intent = null;
                    if (notice == null) {
                        getNoticeFail(App.getContext().getString(R.string.open_notice_fail));
                        return;
                    }
                    // Later bridge calls, such as getSignCodeUrl, now use the server's copy of the
                    // notice.
                    CommonWebViewHtml2Fragment.this.notice=notice;
                    intent = new Intent();
                    // Types 1 to 4 map to meeting, activity, express and file screens; a
                    // non-numeric type throws and is caught below.
                    switch (Integer.parseInt(CommonWebViewHtml2Fragment.this.notice.getNoticetype())) {
                        case 1:
                            intent.setClass(mContext, SendNewMeetingNoticeDetailActivity.class);
                            break;
                        case 2:
                            intent.setClass(mContext, SendNewActivityNoticeDetailActivity.class);
                            break;
                        case 3:
                            intent.setClass(mContext, SendNewExpressNoticeDetailActivity.class);
                            break;
                        case 4:
                            intent.setClass(mContext, SendNewFileNoticeDetailActivity.class);
                            break;
                    }
                    intent.putExtra("KEY_NOTICE_DRARANO", CommonWebViewHtml2Fragment.this.notice);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                // Any parse or routing error is logged and shown as the failure toast.
                e.printStackTrace();
                MontLog.e(TAG, "数据解析失败" + e);
                getNoticeFail(App.getContext().getString(R.string.open_notice_fail));
            }
        }

        @Override
        public void onFailure(Call call, Object o) {
            MontLog.e(TAG, "失败: " + o);
            // Network failure shows the same failure toast.
            getNoticeFail(App.getContext().getString(R.string.open_notice_fail));
        }
    };

    private void getNoticeFail(final String value) {
        // Does nothing once the fragment has no Activity. Posting with runOnUiThread lets a
        // callback on any thread hide the dialog, and an empty value hides it without a toast.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                if (!TextUtils.isEmpty(value)) {
                    ToolToast.showToast(App.getContext(), value);
                }
            }
        });
    }
}
