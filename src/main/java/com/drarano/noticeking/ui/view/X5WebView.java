/*
 * Wraps a platform WebView in a vertical LinearLayout, inflated from one layout together with a
 * linear progress bar, a spinning progress image and an offline view. The WebViewClient shows the
 * chosen indicator when a page starts and hides it when the page finishes. Main-frame load errors
 * hide the WebView and show the offline view, and loadUrl and reLoad switch back before loading.
 * Downloads, finished loads, titles and tel: links are forwarded to one onListener. After destroy,
 * webView is null, and only onResume and onPause check for that.
 */
package com.drarano.noticeking.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.CircularProgressDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolNetwork;

public class X5WebView extends LinearLayout {
    private String TAG="X5WebView2";
    private WebView webView;//X5WebView的webView，直接显示网页
    private WebSettings webSettings;//X5webView的webView的配置
    private onListener listener;
    private ProgressBar pbMain;//显示进度条的progressBar
    private View ivNetworkBreak;//加载断网view
    /**
     * Used for inflating the layout, reading resources and building the alert dialog.
     */
    private Context context;//构造函数的上下文
    private ImageView ivPprogressBar;//加载可旋转的转圈进度条
    private CircularProgressDrawable mProgress;//用来添加到ImageView Source上实现旋转效果的工具类
    private String cacheDirPath;//webView的缓存路径
    /**
     * Read on every page start, finish and progress event, so it should only change between loads;
     * flipping it mid-load leaves the indicator that was shown at page start visible.
     */
    private boolean isCircular=false;//是否采用旋转的加载进度条风格

    public X5WebView(@NonNull Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public X5WebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public X5WebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with a null parent and then added below with MATCH_PARENT size, so the layout
        // root's own layout parameters are ignored and the content fills this view.
        View contentView= LayoutInflater.from(context).inflate(R.layout.common_web_view_x5,null);
        //实例化ProgressBar及查找控件
        pbMain=contentView.findViewById(R.id.common_web_view_x5_progress);
        pbMain.setProgress(0);
        pbMain.setVisibility(GONE);
        //实例化断网view及查找控件
        ivNetworkBreak=contentView.findViewById(R.id.common_web_view_x5_iv_network_break);
        //实例化旋转动画工具
        mProgress=new CircularProgressDrawable(context);
        mProgress.setColorSchemeColors(Color.rgb(69,154,254));
        mProgress.setStrokeWidth(8);
        //实例化旋转按钮控件
        ivPprogressBar=contentView.findViewById(R.id.common_web_view_x5_iv_progress);
        ivPprogressBar.setImageDrawable(mProgress);
        ivPprogressBar.setVisibility(GONE);

        //实例化webView及查找配置控件
        webView=contentView.findViewById(R.id.common_web_view_x5_webview);
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(getWebChromeClient());
        //下载事件回调
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Arguments are passed unchanged, in DownloadListener order: url, user agent,
                // content disposition, MIME type, content length.
                if (listener!=null) listener.onDownListener(s,s1,s2,s3,l);
            }
        });
        initWebViewSettings();
        //填充内容
        addView(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }

    private void initWebViewSettings() {
        // Connectivity is checked once, when the view is built, and the cache mode chosen below
        // does not follow later network changes. Example: a view created offline keeps
        // LOAD_CACHE_ELSE_NETWORK and prefers cached copies even after the network returns.
        boolean isConnected=ToolNetwork.isNetworkConnected(context);
        webSettings=webView.getSettings();
        // webView支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // webView支持自动打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 页面自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 应用可以有数据库
        webSettings.setDatabaseEnabled(true);
        // Sets whether the WebView requires a user gesture to play media.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // A private app directory, used only as the geolocation database path below, even though
        // geolocation itself is turned off.
        String dbPath=context.getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
        // 禁用地理定位
        webSettings.setGeolocationEnabled(false);
        // 定位数据库路径
        webSettings.setGeolocationDatabasePath(dbPath);
        // 默认的缓存路径
        cacheDirPath=context.getFilesDir().getAbsolutePath()+"/webCache";
        // 配置webView的缓存路径
        webSettings.setDatabasePath(cacheDirPath);
        // The same webCache folder under the app's files directory serves as both the database
        // path and the app cache path; the cap set below is 500*1024*1024 = 524,288,000 bytes.
        webSettings.setAppCachePath(cacheDirPath);
        // 启用或禁用缓存
        webSettings.setAppCacheEnabled(true);
        // 缓存的最大容量
        webSettings.setAppCacheMaxSize(500*1024*1024);
        // 设置是否能够访问本地文件系统 (file://)
        webSettings.setAllowFileAccess(true);
        // 根据网络状态设置缓存模式
        if (isConnected){
            // When online, normal cache rules apply. When offline, cached content is used even if
            // stale, and the network is tried only when nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    @NonNull
    private WebViewClient getWebViewClient() {
        return new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                //显示progressBar
                if (!isCircular){
                    // In linear mode the bar is reset to 0 at each page start; in circular mode
                    // the spinner animation starts instead.
                    pbMain.setProgress(0);
                    pbMain.setVisibility(VISIBLE);
                }else{
                    ivPprogressBar.setVisibility(VISIBLE);
                    mProgress.start();
                }
                //电话号码链接不加载
                if (!StrUtil.isEmpty(s)&&s.startsWith("tel:")){
                    // A tel: URL is stopped before super runs; such links reach the listener
                    // through shouldOverrideUrlLoading instead.
                    webView.stopLoading();
                    return;
                }
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // onFinishListener receives the WebView after the indicator is hidden, so the
                // finished page can be inspected there.
                super.onPageFinished(webView, s);
                //关闭progressBar
                if (!isCircular){
                    pbMain.setVisibility(GONE);
                }else{
                    ivPprogressBar.setVisibility(GONE);
                    mProgress.stop();
                }
                //回调网页加载结束
                if (listener!=null) listener.onFinishListener(webView);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (error !=null){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and later, only main-frame failures count; a failed image or
                        // script inside a working page leaves the page shown. A null error does
                        // nothing at all.
                        if (!request.isForMainFrame()){
                            return;
                        }
                        int errorCode = error.getErrorCode();
                        MontLog.e(TAG,"errorCode : "+errorCode + "error：" + error.getDescription().toString());
                        // Codes -6, -10 and -2 leave the page as it is. Every other code hides the
                        // WebView and shows the offline view until the next loadUrl or reLoad.
                        if (-6==errorCode || -10==errorCode || -2==errorCode){
                            return;
                        }
                        detectNetwork(false);
                    }else{
                        detectNetwork(false);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 the newer overload above handles errors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                // Below API 23 this overload ignores only -10; every other code shows the offline view.
                if (-10==errorCode) {
                    return;
                }
                detectNetwork(false);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                MontLog.i(TAG,"url : "+url);
                // This is the outer webView field, not the view parameter; any resource URL
                // containing this route prefix stops the current load.
                if (url!=null&&url.contains("androidamap://route?")){
                    webView.stopLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //电话号码链接回调给监听者
                if (!StrUtil.isEmpty(url)&&url.startsWith("tel:")){
                    // Strips the four-character "tel:" prefix, so "tel:12345" reaches the listener
                    // as "12345"; returning true keeps the WebView from navigating to it.
                    String tel=url.substring(4,url.length());
                    if (listener!=null) listener.onTelListener(tel);
                    return true;
                }
                //WebView检测到“<a href...>”标签时，通过loadUrl(url)重新加载网页,否则继续打开新的窗口加载
                //解决方案：loadUrl(url)
                if (!TextUtils.isEmpty(url)&&(url.startsWith("http://")||url.startsWith("https://"))){
                    // http and https links load in this same WebView. Because every URL returns
                    // true, a link with any other scheme is dropped without loading anything.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The platform default for this overload forwards the request URL to the String
                // overload above, so newer devices get the same tel:, http and https handling.
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }

    @NonNull
    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient(){
            //拦截并提示web alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                //利用提示框来提示
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.dialog_title)).setMessage(message)
                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .show();
                // Returning true tells the WebView the alert is handled here. The page's alert
                // stays blocked until OK calls result.confirm(), and because the dialog cannot be
                // cancelled, OK is the only way to close it.
                return true;
            }
            //progressBar实时进度变化
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Only the linear bar tracks progress, and at 100 it is hidden here even if
                // onPageFinished has not run yet. In circular mode the spinner runs until
                // onPageFinished.
                if (!isCircular){
                    pbMain.setProgress(i);
                    if (i>=100){
                        pbMain.setVisibility(GONE);
                    }
                }
            }
            //接受网页title标题
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The title is forwarded as received; with no listener set it is dropped.
                if (listener!=null) listener.onTitleListener(s);
            }
        };
    }

    /**
     * 檢查網絡并顯示網絡斷開頁面
     * @param breakStatus （true表示恢複連接，false表示沒有網絡）
     */
    private void detectNetwork(boolean breakStatus){
        // Only the visibility of the two views changes; nothing is reloaded here.
        if (breakStatus){
            webView.setVisibility(VISIBLE);
            ivNetworkBreak.setVisibility(GONE);
        }else{
            webView.setVisibility(GONE);
            ivNetworkBreak.setVisibility(VISIBLE);
        }
    }

    public WebView getWebView() {
        return webView;
    }
    
    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener{
        /**
         * 网页下载事件回调
         *
         * @param url
         * @param userAgent
         * @param contentDisposition
         * @param mimetype
         * @param contentLength
         */
        void onDownListener(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
        /**
         * 网页加载结束回调，可获取网页Tab标题
         *
         * @param webView
         */
        void onFinishListener(WebView webView);
        /**
         * 网页加载的Title
         *
         * @param s
         */
        void onTitleListener(String s);

        /**
         * 拨打电话
         *
         * @param tel
         */
        void onTelListener(String tel);
    }

    public void addJavascriptInterface(Object o, String s){
        // JavaScript is enabled in initWebViewSettings, so page scripts can reach the object under
        // the name s, from the next page load on.
        webView.addJavascriptInterface(o,s);
    }
    public void loadUrl(String s){
        // Restores the WebView before loading, which clears the offline view left by an earlier
        // error; if this load fails too, the error callbacks switch back.
        detectNetwork(true);
        webView.loadUrl(s);
    }
    public void reLoad(){
        detectNetwork(true);
        webView.reload();
    }

    /**
     * 销毁WebView
     */
    public void destroy() {
        // Tears the WebView down for good: the page is replaced with empty HTML, form data and
        // history are cleared, loading stops, the view is destroyed and nulled, and this layout's
        // children are removed. Afterwards getWebView returns null, and loadUrl, reLoad, release,
        // canGoBack, goBack and addJavascriptInterface must not be called.
        mProgress.stop();
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearFormData();
        webView.clearHistory();
        webView.stopLoading();
        webView.removeAllViews();
        webView.resumeTimers();
        webView.destroy();
        webView = null;
        this.removeAllViews();
        System.gc();
    }

    public void release(){
        // Unlike destroy, this keeps the WebView alive showing a blank page, so it can load again
        // later.
        webView.loadUrl("about:blank");
        webView.resumeTimers();
    }
    public void onResume(){
        // The null check lets lifecycle calls that arrive after destroy be ignored.
        if (webView!=null){
            webView.onResume();
        }
    }
    public void onPause(){
        if (webView!=null){
            webView.onPause();
        }
    }
    public boolean canGoBack(){
        return webView.canGoBack();
    }

    public void goBack(){
        webView.goBack();
    }

    public void setUseCircularProgress(boolean useCircular){
        // Takes effect from the next page event; see the rule on isCircular.
        this.isCircular=useCircular;
    }
}
