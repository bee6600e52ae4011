/*
 * Shows the HTML detail page of a notice in a WebView and connects that page to the native app in
 * both directions. The notice comes from the launching intent. loadUrl uses its type to build the
 * page URL and title. Once a page finishes loading, the activity injects notice, schedule and
 * sign-up data with delayed evaluateJavascript calls. The page calls back through the JsInterface
 * bridge, which opens maps, images, contacts and live video and posts EventBus events. On back,
 * the activity writes read-state extras into the launching intent and may query the server before
 * it closes; the @Subscribe handlers then decide whether to finish or show a dialog. initView must
 * create the WebView and title view before initData calls loadUrl.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.ScheduleBean;
import com.drarano.noticeking.bean.jsbean.JsReturnBean;
import com.drarano.noticeking.bean.jsbean.Params;
import com.drarano.noticeking.bean.request.QueryLiveInfoRequest;
import com.drarano.noticeking.bean.response.LivePlayResp;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.bean.response.live.LivePlayBackVideoData;
import com.drarano.noticeking.bean.response.live.LivePlayBackVideoResp;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.RefreshReceiveMeetingEvent;
import com.drarano.noticeking.event.recivenotice.RefreshNoticeAlterTimeEvenet;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.ImagePagerActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateNoticeScheduleActivity;
import com.drarano.noticeking.ui.activity.notice.map.MapActivity;
import com.drarano.noticeking.ui.activity.notice.send.MeetingSummaryReadActivity;
import com.drarano.noticeking.ui.fragment.live.watchLive.WatchLiveActivity;
import com.drarano.noticeking.ui.fragment.live.watchVideo.WatchVideoActivity;
import com.drarano.noticeking.ui.popupWindow.notice.AlterJoinAndTimeConflictWindow;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolNetwork;
import com.drarano.noticeking.util.ToolToast;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公共的WebViewActivity
 */
@Deprecated
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initView and set to null in destroy, which is why onResume, onPause and the
     * delayed injection runnable check it for null first.
     */
    protected WebView webView;

    /**
     * Filled by onProgressChanged and hidden once progress reaches 100.
     */
    protected ProgressBar pbMain;
    /**
     * Replaces the WebView on screen when detectNetwork(false) runs after a main-frame load error.
     */
    private View ivNetworkBreak;

    protected TextView tvTitle;

    protected LinearLayout fullBack;

    private WebSettings webSettings;

    protected View linearRight;
    protected LinearLayout rootView;
    protected TextView tvRight;

    /**
     * When non-null, serialized into a defineSign(...) call after each page load; nothing in this
     * class assigns it, so it is only injected if other code sets it.
     */
    protected List<CustomSignUpBean> customSignUpBeanList;
    /**
     * When non-null, each entry is copied with its times turned into date strings and injected
     * through schedTab(...); nothing in this class assigns it.
     */
    protected List<ScheduleBean> resultList;

    /**
     * Taken from the KEY_NOTICE_DRARANO intent extra; while it is null, loadUrl returns without
     * loading anything and the bridge's notice-based calls have no data.
     */
    protected Notice notice;

    private String TAG = CommonWebViewActivity.class.getSimpleName();

    /**
     * URL of the detail page built in loadUrl; isSameHost also uses it to decide which links stay
     * inside this WebView, and an empty value makes loadUrl finish the activity.
     */
    public String h5 = "";

    /**
     * Keeps the same files/webCache path that initView passes to the database and app-cache
     * settings.
     */
    private String cacheDirPath;

    /**
     * 手机号码
     * 网页中设置为小写tel
     */
    private String tel = "";
    /**
     * Reused three-slot array of notice id, user ufid and sync type, serialized by getTransaction
     * as a JSON array.
     */
    private String[] tabData = new String[3];
    /**
     * initData overwrites this default with the KEY_SYNC_TYPE_DRARANO extra; handlerBackClick only
     * runs the server detail query when it equals "2", and the value is also sent to the page and
     * in alert-time events.
     */
    public String mSyncType = "2";

    /**
     * Chooses the page URL and title in loadUrl ("1" meeting, "2" activity, "3" express, "4" file
     * by the title strings), the back-press behaviour, and whether returnReadPoitState sets a
     * result.
     */
    protected String noticeType = "1";
    /**
     * 列表的位置，做了为了返回时刷新红点的位置
     */
    private int mPositionFrom = -1;
    /**
     * 记录是否已读，如果已读，返回时会更新列表的状态
     */
    private boolean mAffairHasRead;

    /**
     * Written from page JavaScript through the bridge's isClick method; this class stores it but
     * does not read it.
     */
    protected String isClick = "1";

    @Override
    protected int bindLayout() {
        // The layout must contain every id that initView looks up, including webView and
        // iv_network_break.
        return R.layout.common_web_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SoftHideKeyBoardUtil.assistActivity is called right after super.onCreate, so it is
        // already applied to this activity before the page loads.
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    protected void initView() {
        // Connectivity is checked only once, when the view is set up; the result chooses the cache
        // mode further down.
        boolean isLink = ToolNetwork.isNetworkConnected(getApplicationContext());

        rootView = getView(R.id.title_content_root);
        pbMain = getView(R.id.pb_main);
        pbMain.setProgress(0);
        ivNetworkBreak = getView(R.id.iv_network_break);
        getView(R.id.linear_back).setOnClickListener(this);
        tvTitle = getView(R.id.tv_title);
        linearRight = getView(R.id.linear_right);
        linearRight.setVisibility(View.INVISIBLE);
        tvRight = getView(R.id.tv_right);
        tvRight.setVisibility(View.GONE);
        fullBack = getView(R.id.fullscreen_back);

        // The WebView's clients are attached before any URL is loaded, so the tel: handling, error
        // handling and injections below cover the first page too.
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(getWebChromeClient());
        webSettings = webView.getSettings();
        // JavaScript must be enabled for both the evaluateJavascript injections and the
        // AndroidWebView bridge to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);//设置适应Html5 的一些方法

        webSettings.setDatabaseEnabled(true);//应用可以有数据库
        webSettings.setMediaPlaybackRequiresUserGesture(false);//设置当H5页面需要自动播放声音

        // The app-private "database" directory, used here only as the geolocation database path.
        String dir = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();

        // 开启 Geolocation 是否可用
        webSettings.setGeolocationEnabled(false);
        String cacheDir = getFilesDir().getAbsolutePath() + "/webCache";
        webSettings.setGeolocationDatabasePath(dir);


        cacheDirPath = cacheDir;
        // The database path and the app-cache path both point at the same files/webCache
        // directory.
        webSettings.setDatabasePath(cacheDir);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);//开启缓存
        // 1024 * 1024 * 500 = 524,288,000 bytes, which is 500 MiB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 500);//缓存大小
        webSettings.setAllowFileAccess(true);//允许访问文件

        // When online, pages load normally; when offline, cached copies are used even if stale,
        // and the network is tried only for content that is not cached.
        if (isLink) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Exposes JsInterface to page scripts as window.AndroidWebView; every method marked
        // @JavascriptInterface can be called from any page loaded in this WebView.
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

    }
    //接口名称 thingTab <通知/会议/活动：JSON格式>
    //参数 [ "<任务id(通知id,会议id,活动id)>", "<用户id>" ,"<同步类型>"]

    /**
     * 获取任务id,用户id
     *
     * @return
     */
    public String getTransaction() {
        // Meeting ("1") and activity ("2") notices build the same call, e.g. id n1, user u9, sync
        // type 2 gives javascript:thingTab(["n1","u9","2"]); any other type, or no notice, returns
        // an empty script.
        if (notice != null) {
            Gson gson = new Gson();
            if ("1".equals(notice.getNoticetype())) {
                tabData[0] = notice.getNoticeid();
                tabData[1] = LoginResponseUtil.getLoginResonse().getUfid();
                tabData[2] = mSyncType;
                return "javascript:thingTab(" + gson.toJson(tabData) + ")";
            } else if ("2".equals(notice.getNoticetype())) {
                tabData[0] = notice.getNoticeid();
                tabData[1] = LoginResponseUtil.getLoginResonse().getUfid();
                tabData[2] = mSyncType;
                return "javascript:thingTab(" + gson.toJson(tabData) + ")";
            }
        }
        return "";
    }

    /**
     * 获取议程信息
     *
     * @return
     */
    public String getNoitceSechdule() {
        if (resultList != null) {
            Gson gson = new Gson();
            List<ScheduleBean> tmpSchedules = new ArrayList<>();
            for (ScheduleBean schedule : resultList) {
                // A JSON round-trip makes an independent copy, so replacing the times with date
                // strings does not change the entries in resultList.
                ScheduleBean copy = gson.fromJson(gson.toJson(schedule), ScheduleBean.class);
                copy.setBeginTime(DateUtil.timeStamp2Date(schedule.getBeginTime(), ""));
                copy.setEndTime(DateUtil.timeStamp2Date(schedule.getEndTime(), ""));
                tmpSchedules.add(copy);
            }

            return "javascript:schedTab(" + gson.toJson(tmpSchedules) + ")";
        }

        return "";
    }

    /**
     * 获取签到内容
     *
     * @return
     */
    public String getCustomSignUpBean() {
        // Serializes the whole list as a JSON array argument, e.g. javascript:defineSign([...]).
        if (customSignUpBeanList != null) {
            Gson gson = new Gson();
            return "javascript:defineSign(" + gson.toJson(customSignUpBeanList) + ")";
        }

        return "";
    }

    /**
     * 获取参与状态
     *
     * @return
     */
    public String reqestJoinState(String value) {
        // Wraps the raw value in single quotes, so "1" becomes javascript:joinStatus('1'); an
        // empty value gives an empty script.
        MontLog.e(TAG, "reqestJoinState value : " + value);
        if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            String str = gson.toJson(value);
            str = String.format("javascript:joinStatus('%s')", value);
            MontLog.e(TAG, "String : " + str);
            return str;
        }
        return "";
    }

    @NonNull
    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // tel: links are stopped here so that no page-start hook runs for them; dialing is
                // handled in shouldOverrideUrlLoading.
                if (!StrUtil.isEmpty(url) && url.startsWith("tel:")) {
                    view.stopLoading();
                    return;
                }

                // Subclass hook that runs before the base page-start handling.
                beforePageFinish();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The four scripts are run 500 ms after the page finishes, in this order: the
                // subclass script, thingTab, schedTab, defineSign. The null check covers a destroy
                // that happens during the delay, and an empty script is passed on when a getter
                // has nothing to inject.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != webView) {
                            webView.evaluateJavascript(getScript(), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    MontLog.e(TAG, "value : " + value);
                                }
                            });

                            webView.evaluateJavascript(getTransaction(), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    MontLog.e(TAG, "evaluateJavascript Transaction value : " + value);
                                }
                            });

                            webView.evaluateJavascript(getNoitceSechdule(), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    MontLog.e(TAG, "evaluateJavascript sechdule value : " + value);
                                }
                            });

                            webView.evaluateJavascript(getCustomSignUpBean(), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    MontLog.e(TAG, "evaluateJavascript CustomSignUpBean value : " + value);
                                }
                            });
                        }
                    }
                }, 500);

                // Runs right away, before the delayed injections above have happened.
                afterPageFinish();
            }

            /**
             * this method will be called when the WebView's http
             * request finish and got error happen.
             *
             * */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures change the screen; errors in sub-resources such as
                // images are ignored.
                if (error != null && request.isForMainFrame()) {
                    //only support for api >= 23
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int errorCode = error.getErrorCode();
                        MontLog.e(TAG, "errorCode : " + errorCode);
                        // On API 23 and later, host-lookup, unsupported-scheme and connect errors
                        // leave the WebView visible; any other main-frame error hides it behind
                        // the network-break image.
                        if (WebViewClient.ERROR_HOST_LOOKUP == errorCode || WebViewClient.ERROR_UNSUPPORTED_SCHEME == errorCode
                            || WebViewClient.ERROR_CONNECT == errorCode) {
                            return;
                        }

                        detectNetwork(false);
                    } else {
                        //早期版本没有很精确的错误判断
                        detectNetwork(false);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The legacy callback only acts below API 23, so on newer devices the
                // request-based overload above handles each error and it is not handled twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                    detectNetwork(false);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                MontLog.i(TAG, "url : " + url);
                if (url != null) {
                    if (url.contains("androidamap://route?")) {
                        webView.stopLoading();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Drops the 4-character "tel:" prefix, so "tel:123" stores "123"; it dials only
                // when isCall() is true, and returning true keeps the WebView from trying to load
                // the tel: URL.
                if (!StrUtil.isEmpty(url) && url.startsWith("tel:")) {
                    tel = url.substring(4, url.length());
                    if (isCall()) {
                        ActivityUtil.callPhone(mContext, tel);
                    }
                    return true;
                }

                // http(s) links on the same host as h5 load in this WebView; links on other hosts
                // open through an ACTION_VIEW intent. Any other scheme is swallowed, because the
                // method returns true in every case.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    if (isSameHost(url)) {
                        view.loadUrl(url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }

                return true;
            }

            // The default WebViewClient passes the request's URL to the String overload, so all
            // routing rules live in that method.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //只修改shouldOverrideUrlLoading(WebView view, String url)，
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }

    @NonNull
    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {

            @Override
            //对于JS界面的调用
            // 处理JavaScript Alert请求
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The dialog cannot be cancelled and only OK confirms the result; returning true
                // stops the WebView from showing its own alert, and the page script waits until
                // confirm() is called.
                new AlertDialog.Builder(mContext)
                        .setTitle(getString(R.string.dialog_title))
                        .setMessage(message).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbMain.setProgress(newProgress);
                if (newProgress >= 100) {
                    pbMain.setVisibility(View.GONE);
                }
            }

        };
    }

    private boolean isSameHost(String url) {
        // Hosts are compared case-insensitively, so "Foo" and "foo" match; if h5 has no host (for
        // example while it is still ""), every link counts as foreign.
        String host = Uri.parse(h5).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Only called with false in this class, which swaps the WebView for the network-break image.
     */
    private void detectNetwork(boolean isConnectedNetwork) {
        if (isConnectedNetwork) {
            webView.setVisibility(View.VISIBLE);
            ivNetworkBreak.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            ivNetworkBreak.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        // A position of -1 means the screen was not opened from a list, and returnReadPoitState
        // then sets no result; loadUrl is called even without a notice extra and returns early in
        // that case.
        Intent intent = getIntent();
        if (null != intent) {
            mPositionFrom = intent.getIntExtra("item_position", -1);
            mSyncType = intent.getStringExtra("KEY_SYNC_TYPE_DRARANO");

            Serializable serializable = intent.getSerializableExtra("KEY_NOTICE_DRARANO");
            if (null != serializable) {
                notice = (Notice) serializable;
                // noticeType takes the notice's own type, replacing the "1" default, and this
                // drives loadUrl and the back handling.
                noticeType = notice.getNoticetype();
            }
            loadUrl();
        }
    }

    protected void loadUrl() {
        if (null == notice) {
            return;
        }
        String title = getString(R.string.notice);
        String isjoin = "";
        if ("1".equals(noticeType)) {
            title = getString(R.string.meet_notice);
            //如果状态为9，说明完全取消了。就可以得到会议取消的结果
            isjoin = "9".equals(notice.getNoticestatus()) ? "4" : notice.getIsjoin();
            h5 = CommonUtil.getMeetingDetailH5(notice);
            h5 = h5 + "&2&" + isjoin;
        } else if ("2".equals(noticeType)) {
            title = getString(R.string.activity_notice);
            h5 = CommonUtil.getActivityDetailH5WithSuffix(notice);
        } else if ("3".equals(noticeType)) {
            title = getString(R.string.express_notice);
            h5 = notice.getH5url();
            // Express notices append the user ufid and the notice subtype, giving
            // <h5url>&2&<ufid>&<subtype>.
            h5 = h5 + "&2&" + LoginResponseUtil.getLoginResonse().getUfid() + "&" + notice.getSubtype();
        } else if ("4".equals(noticeType)) {
            // File notices set only the title; h5 keeps its earlier value, which is "" on a first
            // load, so the empty check below finishes the activity.
            title = getString(R.string.file_notice);
        }

        tvTitle.setText(title);

        // An empty URL closes the screen instead of showing a blank page.
        if (StrUtil.isEmpty(h5)) {
            finish();
        } else {
            MontLog.e(TAG, "h5 : " + h5);
            webView.loadUrl(h5);
        }
    }

    @Override
    protected void destroy() {
        // 清空WebView释放资源
        ViewGroup parent = (ViewGroup) webView.getParent();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        parent.removeAllViews();

        // Removes every pending callback and message on mHandler.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After destroy the field is null, so lifecycle calls skip it instead of reaching a
        // destroyed WebView.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_back) {
            // The result extras are written before handlerBackClick runs, so they are already in
            // place whether the screen finishes now or after the server responds.
            returnReadPoitState();
            handlerBackClick();

        }
    }

    /**
     * The screen stays open only for sync type "2" with a meeting or activity notice that
     * checkMeetingNoticeNoNeedAlter accepts; then a detail query is sent and the response handlers
     * below finish the screen or show a dialog. Every other case finishes at once.
     */
    private void handlerBackClick() {
        //同步会议的时候
        if ("2".equals(mSyncType)) {
            //如果是会议，弹框
            switch (noticeType) {
                case "1":
                    //检查状态，如果是已经结束或者是会议已经取消
                    if (checkMeetingNoticeNoNeedAlter(notice)) {
                        //获取服务器的参与数据。演讲和参会的数据，找到自己
                        new NoticeManager(App.getContext()).queryMeetingNoticeDetail(getIntent(), mSyncType);
                    } else {
                        this.finish();
                    }
                    break;
                case "2":
                    //检查状态，如果是已经结束或者是会议已经取消
                    if (checkMeetingNoticeNoNeedAlter(notice)) {
                        //获取服务器的参与数据。演讲和参会的数据，找到自己
                        NoticeManager noticeManager = new NoticeManager(App.getContext());
                        // The request is built by NoticeManager from the notice and sync type and
                        // sent through NoticeApi; getActivityNotitceDetailRespons handles the
                        // QueryActivityNoticeDetailResponse event.
                        new NoticeApi(App.getContext()).queryActivityNoticeDetail(noticeManager.getQueryActivityNoticeDetailRequest(notice, mSyncType));
                    } else {
                        this.finish();
                    }
                    break;
                default:
                    this.finish();
                    break;
            }
        } else {
            this.finish();
        }
    }

    /**
     * 检测会议是否已经取消或者结束
     *
     * @param notice 通知
     * @return 是否需要弹框
     */
    private boolean checkMeetingNoticeNoNeedAlter(Notice notice) {
        // Despite the name, true means a dialog may be needed. A null notice, or status "9" or
        // "7", gives false; any other status gives true while the end time has not yet passed.
        if (null == notice) {
            return false;
        }

        //如果是服务器全部取消，不需要弹框
        boolean isNeedAlter = false;
        switch (notice.getNoticestatus()) {
            //如果是服务器全部取消和管理员取消，不需要弹框
            case "9":
            case "7":
                break;
            default:
                //如果没有结束，就可以弹框，反之就不能
                long endtm = Long.valueOf(notice.getEndtm());
                long nowTime = Calendar.getInstance().getTime().getTime() / 1000;

                isNeedAlter = endtm >= nowTime;
                break;
        }

        return isNeedAlter;
    }

    @Override
    public void onBackPressed() {
        // The read-state result is written on every back press, including presses that only step
        // back through the WebView history.
        returnReadPoitState();
        //按下设备回退键的行为
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return;
        }

        super.onBackPressed(); // 退出Activity
    }

    /**
     * 返回时通知更新已读状态
     */
    private void returnReadPoitState() {
        // The launching intent itself receives the extras and is returned as the result; this only
        // happens when the screen came from a list position (0 or more) and the notice is a
        // meeting or an activity.
        Intent intent = getIntent();
        if (mPositionFrom >= 0) {
            String noticeId = "";
            if (null != notice) {
                noticeId = notice.getNoticeid();
            }
            // A missing notice or a null id is sent as "" so the receiver always gets a string.
            if (TextUtils.isEmpty(noticeId)) {
                noticeId = "";
            }

            intent.putExtra("item_position", mPositionFrom);
            if ("1".equals(noticeType) || "2".equals(noticeType)) {
                intent.putExtra("KEY_NOTICE_ID_DRARANO", noticeId);
                intent.putExtra("boolen_affair_has_read", mAffairHasRead);
                setResult(Activity.RESULT_OK, intent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePlayResp(LivePlayResp livePlayResp) {
        // The progress dialog from Start_Live is dismissed for every event, even one that belongs
        // to another notice.
        hideProgressDialog();
        if (livePlayResp == null || !livePlayResp.getNoticeId().equals(notice.getNoticeid())) {
            return;
        }

        if (!livePlayResp.isSuccess()) {
            ToolToast.showToast(App.getContext(), livePlayResp.getRet() + ":" + livePlayResp.getDesc());
            return;
        }
        String rtmpUrl = livePlayResp.getRtmpurl();
        String liveId = livePlayResp.getLiveid();
        // Both the stream URL and the live id are needed to open WatchLiveActivity; if either is
        // empty, an error toast is shown instead.
        if (!StrUtil.isEmpty(rtmpUrl) && !StrUtil.isEmpty(liveId)) {
            startActivity(WatchLiveActivity.newIntent(mContext, liveId, rtmpUrl));
        } else {
            ToolToast.showToast(App.getContext(), getString(R.string.live_open_exception));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePlayBackVideoResp(LivePlayBackVideoResp livePlayBackVideoResp) {

        // A failed response shows its description as a toast and nothing is played.
        if (!livePlayBackVideoResp.isSuccess()) {
            ToolToast.showToast(App.getContext(), livePlayBackVideoResp.getDesc());
            return;
        }

        List<LivePlayBackVideoData> livePlayBackVideoDatas = livePlayBackVideoResp.getReclist();
        if (livePlayBackVideoDatas != null && livePlayBackVideoDatas.size() > 0) {

            // The last entry in the recording list is the one played; an empty or null list does
            // nothing.
            LivePlayBackVideoData livePlayBackVideoData = livePlayBackVideoDatas.get(livePlayBackVideoDatas.size() - 1);
            startActivity(WatchVideoActivity.newIntent(getActivity(), livePlayBackVideoData.getFilepath()));
        }
    }

    /**
     * 员工获取活动通知详情
     *
     * @param queryActivityNoticeDetailResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityNotitceDetailRespons(final QueryActivityNoticeDetailResponse queryActivityNoticeDetailResponse) {
        // The screen finishes in every case except one: a successful response, enroll status "1",
        // and a notice marked as overlapping. Then the conflict window is shown, its join callback
        // does nothing, and the activity stays open.
        if (queryActivityNoticeDetailResponse == null) {
            finish();
            return;
        }
        if (queryActivityNoticeDetailResponse.getRet() != null && queryActivityNoticeDetailResponse.getRet().equals("0")) {
            //活动是否报名，1是报名
            if (queryActivityNoticeDetailResponse.getEnrollstatus().equals("1")) {
                // 有时间冲突
                if (notice.getIsOverlapping().equals(Notice.STATE_OVER_LAPPING_TRUE)) {
                    AlterJoinAndTimeConflictWindow showConflict = new AlterJoinAndTimeConflictWindow(CommonWebViewActivity.this, notice);
                    showConflict.setCallJoin(new AlterJoinAndTimeConflictWindow.CallJoinListener() {
                        @Override
                        public void OnCall(String joinKey) {
                        }
                    });
                    showConflict.showAtCenter();

                } else {
                    finish();
                }
            } else {
                //未报名隐藏
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 员工获取会议通知详情
     *
     * @param queryMeetingNoticeDetailResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMeetNoticeDetailResponse(final QueryMeetingNoticeDetailResponse queryMeetingNoticeDetailResponse) {
        // A missing or failed response finishes the screen. When participation is "1" or "2" it
        // finishes; "3" shows the join dialog; an empty or other value leaves the screen open.
        if (queryMeetingNoticeDetailResponse == null) {
            finish();
            return;
        }

        if (queryMeetingNoticeDetailResponse.getRet() != null && queryMeetingNoticeDetailResponse.getRet().equals("0")) {
            String isparticipate = queryMeetingNoticeDetailResponse.getIsparticipated();
            if (TextUtils.isEmpty(isparticipate)) {
                return;
            }
            switch (isparticipate) {
                case "1":
                    finish();
                    break;
                case "2":
                    finish();
                    break;
                case "3":
                    //弹框，去改变参会状态
                    AlterJoinAndTimeConflictWindow alter = new AlterJoinAndTimeConflictWindow(CommonWebViewActivity.this, notice);
                    alter.showAtCenter();
                    //判断状态，改变参会状态
                    alter.setJoinStateChangeListener(new AlterJoinAndTimeConflictWindow.JoinStateChangeListener() {
                        @Override
                        public void onStateChange(final String state) {
                            CommonWebViewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //状态改变了，重新获取参与的状态
                                    RefreshReceiveMeetingEvent refreshReceiveMeetingEvent = new RefreshReceiveMeetingEvent();
                                    refreshReceiveMeetingEvent.joinTag = state;
                                    EventBus.getDefault().post(refreshReceiveMeetingEvent);
                                }
                            });
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }

    }

    /**
     * Empty hooks around page loading and the injection script; subclasses override them, and the
     * string from getScript runs first among the four injected scripts.
     */
    public void beforePageFinish() {
    }

    public void afterPageFinish() {
    }

    public String getScript() {
        return "";
    }

    private class JsInterface {
        private WeakReference<Activity> wfActivity;

        public JsInterface(Activity activity) {
            wfActivity = new WeakReference<>(activity);
        }

        @JavascriptInterface//定义外部app合法调用标识
        public void android4JsMethod(String param) {
            // param is JSON with a method name and a params object; empty input, malformed JSON,
            // or a null result are ignored without any effect on the page.
            if (StrUtil.isEmpty(param)) {
                return;
            }

            Gson gson = new Gson();
            JsReturnBean jsReturnBean = null;
            try {
                jsReturnBean = gson.fromJson(param, JsReturnBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if (jsReturnBean == null) {
                return;
            }

            String method = jsReturnBean.getMethod();
            //判断如果是地图
            if ("Open_Map".equals(method)) {
                Params params = jsReturnBean.getParams();
                if (params == null) {
                    return;
                }

                String latlng = params.getLot_lat();
                String place = params.getAddress();
                Activity activity = wfActivity.get();
                if (activity != null) {
                    Intent i2 = new Intent(activity, MapActivity.class);
                    i2.putExtra("latlng", latlng);
                    i2.putExtra("POI", place);
                    activity.startActivity(i2);
                }

            }
            //如果是参会状态改变, 通知Activity找到那个通知，并刷新列表的红点
            else if ("Participate_in".equals(method)) {
                Params params = jsReturnBean.getParams();
                if (params == null) {
                    return;
                }
                //如果参加状态改变了,通知Activity找到那个通知，并刷新列表的数据
                RefreshReceiveMeetingEvent refreshReceiveMeetingEvent = new RefreshReceiveMeetingEvent();
                refreshReceiveMeetingEvent.joinTag = params.getStatus();
                EventBus.getDefault().post(refreshReceiveMeetingEvent);
            }
            //直播通知启动直播
            else if ("Start_Live".equals(method)) {
                // Start_Live shows the progress dialog and sends a live-info request for this
                // notice with "1"; onLivePlayResp later hides the dialog and opens the stream.
                // Without a notice it only shows a toast.
                if (null != notice) {
                    showProgressDialog();
                    //获取直播推流地址
                    NoticeManager manager = new NoticeManager(App.getContext().getApplicationContext());
                    QueryLiveInfoRequest request = manager.getQueryPushUrlRequest(notice, "1");
                    new NoticeApi(App.getContext().getApplicationContext()).queryLiveInfo(request);
                } else {
                    ToolToast.showToast(App.getContext(), getString(R.string.live_open_exception));
                }
            }
        }

        @JavascriptInterface
        public void jsCallSchedule(String param1) {
            // 第一个参数是会议标题，第二个是会议id
            String[] split = param1.split(",");
            String title = split[0];
            String id = split[1];
            CreateNoticeScheduleActivity.startActivityFromH5Detail(wfActivity.get(), id, title);
        }

        @JavascriptInterface
        public void redPointReaded() {
            // The page reports that the notice was read; returnReadPoitState sends this flag back
            // as boolen_affair_has_read.
            mAffairHasRead = true;
        }

        @JavascriptInterface
        public void imgPreview(String srcArr, String position) {
            MontLog.e(TAG, "srcArr = " + srcArr);
            MontLog.e(TAG, position);
            // srcArr is a comma-separated list of image URLs and position is a decimal index into
            // it, defaulting to "0"; "a.jpg,b.jpg" with "1" opens the pager on b.jpg.
            if (TextUtils.isEmpty(srcArr)) {
                return;
            }
            if (TextUtils.isEmpty(position)) {
                position = "0";
            }
            List<String> srcList = new ArrayList<>();
            String[] srcArray = srcArr.split(",");
            for (int i = 0; i < srcArray.length; i++) {
                srcList.add(srcArray[i]);
            }
            ArrayList<String> smallList = new ArrayList<>();
            // The same empty list is passed for both of the pager's extra list arguments.
            ImagePagerActivity.startImagePagerActivity(wfActivity.get(), srcList, smallList, smallList, Integer.parseInt(position));
        }

        @JavascriptInterface
        public void jsCallNotifier(String id, String name) {
            // The id and name come straight from the page and are passed on with true to
            // ActivityUtil.goContactActivity.
            ActivityUtil.goContactActivity(wfActivity.get(), id, name, true);
        }

        @JavascriptInterface
        public String getUfid() {
            // Returns the signed-in user's ufid to the page, the same value that getTransaction
            // injects.
            return LoginResponseUtil.getLoginResonse().getUfid();
        }

        /**
         * 获取通知的报名状态
         *
         * @return 当前状态
         */
        @JavascriptInterface
        public String getNoticeState() {
            // Gives the page the notice's enroll value, or "" when there is no notice.
            if (null != notice) {
                return notice.getEnroll();
            } else {
                return "";
            }
        }

        /**
         * 提醒时间改变了,发送事件刷新列表
         *
         * @param time 时间戳
         */
        @JavascriptInterface
        public void refreshNoticeAlter(String time, String ntfyalm, String ntfysms, String ntfphone) {

            // Only screens opened from a list position post the event. An empty time is sent as
            // "0", ntfyalm is stored as the app-notify flag, and the event carries the notice id,
            // type, position and sync type so the list can update that row.
            if (mPositionFrom >= 0) {

                Notice.AlterBean alterTime = new Notice.AlterBean();
                if (TextUtils.isEmpty(time)) {
                    //防止空指针问题
                    alterTime.setAlmtm("0");
                } else {
                    alterTime.setAlmtm(time);
                }
                alterTime.setNtfphone(ntfphone);
                alterTime.setNtfyapp(ntfyalm);
                alterTime.setNtfysms(ntfysms);
                RefreshNoticeAlterTimeEvenet eventBus = new RefreshNoticeAlterTimeEvenet();
                eventBus.setNoticeId(notice.getNoticeid());
                eventBus.setPostionfrom(mPositionFrom);
                eventBus.setAlterBean(alterTime);
                eventBus.setNoticeType(notice.getNoticetype());
                eventBus.setSyncType(mSyncType);
                EventBus.getDefault().post(eventBus);
            }
        }

        @JavascriptInterface
        public void jumpToMeetingSummary() {
            // The whole notice is passed as the KEY_NOTICE_DRARANO extra, the same key that
            // initData reads.
            Intent intent = new Intent(mContext, MeetingSummaryReadActivity.class);
            intent.putExtra("KEY_NOTICE_DRARANO", notice);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void isClick(String isClick) {
            MontLog.e("click", "click = " + isClick);
            // Stores the page's flag on the activity's isClick field, not on a field of this
            // bridge.
            CommonWebViewActivity.this.isClick = isClick;
        }

        @JavascriptInterface
        public String getSignCodeUrl() {
            // Meeting and activity notices map to the codes "10002" and "10004"; any other type
            // leaves the code empty.
            String notice_type = "";
            if ("1".equals(notice.getNoticetype())) {
                notice_type = "10002";
            } else if ("2".equals(notice.getNoticetype())) {
                notice_type = "10004";
            }

            // The literal tag, the type code and the notice id are joined with "," by
            // StrUtil.getQRStr, then passed to JiaJie.encrypt with a key from
            // MA.getMD5(GlobalConstant.QR_CODE_KEY); a null result returns "".
            byte[] cip = JiaJie.encrypt(StrUtil.getQRStr(new String[]{"TZW007", notice_type, notice.getNoticeid()}, ","), MA.getMD5(GlobalConstant.QR_CODE_KEY));
            if (cip == null) {
                return "";
            }
            try {
                // The bytes go through ETool.getHexString, giving <h5rooturl>/s/<string>?isskip=0;
                // any exception returns "" instead of a URL.
                String st_1 = ETool.getHexString(cip);
                return notice.getH5rooturl() + "/s/" + st_1 + "?isskip=0";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public String getReportCodeUrl() {
            // Returns the notice's nh5url exactly as stored, without the URL building done for
            // sign codes.
            return notice.getNh5url();
        }
    }
}
