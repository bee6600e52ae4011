/*
 * Abstract base for fragments that host an X5WebView. initView binds the view, registers this
 * fragment as its listener and creates a FileDownloader. loadDataOnce then applies the progress
 * flag and loads h5, or closes the host activity when h5 is empty. Web-view callbacks put titles
 * into an optional TextView, dial tel links when the activity allows it and download files. After
 * a page finishes, they call the subclass hook finishLoaded 500 ms later. Resume, pause and
 * destroy are forwarded to the web view, so initView must run before any of these.
 */
package com.drarano.noticeking.ui.fragment.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.X5WebView;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.FileDownUtil.FileDownloader;
import com.drarano.noticeking.util.FileDownUtil.OnFileDownloadListener;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OpenFileMimeUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;

public abstract class CommonWebViewFragment extends BaseFragment implements X5WebView.onListener, OnFileDownloadListener {
    private final String TAG = "CommonWebViewFragment";
    /**
     * Argument keys that subclass factories use to fill the Bundle.
     */
    protected static final String H5URL = "h5url";
    protected static final String PROGRESS = "PROGRESS";
    protected X5WebView x5WebView;
    protected TextView tvTitle;
    protected boolean isCircularProgress;
    private FileDownloader downloader;
    /**
     * Left empty unless a subclass sets it before loadDataOnce; in that case loadUrl finishes the
     * host activity.
     */
    protected String h5 = "";
    protected String tel = "";

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        x5WebView = (X5WebView) contentView.findViewById(R.id.x5webview);
        x5WebView.setListener(this);
        // Creates the downloader that onDestroy later unregisters from, so onDestroy depends on
        // this having run.
        setFileDown();
    }

    @Override
    protected void loadDataOnce() {
        if (getArguments() != null) {
            // A missing flag means false.
            isCircularProgress = getArguments().getBoolean(PROGRESS, false);
            x5WebView.setUseCircularProgress(isCircularProgress);
        }
        loadUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps the downloader from calling back into this destroyed
        // fragment.
        x5WebView.destroy();
        downloader.removeOnFileDownloadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        x5WebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        x5WebView.onPause();
    }

    public boolean canGoBack() {
        return x5WebView.canGoBack();
    }

    public void goBack() {
        x5WebView.goBack();
    }

    public WebView getWebView() {
        return x5WebView.getWebView();
    }

    /**
     * Description: 必须在加载之前设置
     */
    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    @Override
    public void onFinishListener(final WebView webView) {
        // Posted on the web view with a 500 ms delay, so finishLoaded runs on its thread after the
        // load event has passed.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoaded(webView);
            }
        }, 500);

    }

    @Override
    public void onTelListener(String tel) {
        // Dials only when the host activity's isCall returns true; otherwise the tel link is
        // ignored.
        if (((BaseActivity) getActivity()).isCall()) {
            ActivityUtil.callPhone(mContext, tel);
        }
    }

    @Override
    public void onTitleListener(String title) {
        // With no TextView set, page titles are dropped.
        if (tvTitle != null) tvTitle.setText(title);
    }

    @Override
    public void onDownListener(String url, String useragent, String contentDisposition, String mimetype, long contentLength) {
        // Only the URL is used; the headers, MIME type and length are ignored.
        startDown(url);
    }

    private void loadUrl() {
        if (!TextUtils.isEmpty(h5))
            x5WebView.loadUrl(h5);
        else
            getActivity().finish();
    }
    /**
     * Description: 调用js
     */
    protected void loadJavascript(String javascript){
        // The script goes through the same loadUrl call as a page address.
        x5WebView.loadUrl(javascript);
    }
    /**
     * Description: 刷新
     */
    protected void reLoad(){
        x5WebView.reLoad();
    }

    private void setFileDown() {
        downloader = new FileDownloader(mContext);
        downloader.addOnFileDownloadListener(this);
        // Downloaded files are saved under GlobalConstant.Config.FilePath.
        downloader.setDefaultSaveDir(GlobalConstant.Config.FilePath);
    }

    private void startDown(String filePath) {
        // Logs the target path, built from the save directory and the file name the downloader
        // keeps for this URL.
        MontLog.e(TAG, downloader.getDefaultSaveDir() + downloader.getFileStorage(filePath).getFileName());
        ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.download_start));
        downloader.download(filePath);
    }

    @Override
    public void onStatusChang(String url, int status, File file) {
        // 4: download complete, 5: download failed
        if (status == 4) {
            MontLog.e(TAG, "下载完成,打开：" + url);
            hideProgressDialog();
            // On completion, file is expected to be non-null, since its absolute path is opened
            // straight away.
            openFile(file.getAbsolutePath());
        } else if (status == 5) {
            ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.download_fail));
            // Other status values, including the in-progress ones, fall through with no action.
            hideProgressDialog();
        }
    }

    @Override
    public void onProgress(String url, int status, long downloaded, long length) {
    }


    private void openFile(String path) {
        MontLog.e(TAG, "path:" + path);
        ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.download_success));
        hideProgressDialog();
        OpenFileMimeUtil mOpenFileMimeUtil = new OpenFileMimeUtil(App.getContext());
        // The saved file is passed by path to OpenFileMimeUtil to be opened.
        mOpenFileMimeUtil.OpenFilePath(path);
    }

    /**
     * Empty hook for subclasses; it runs 500 ms after each onFinishListener call.
     */
    protected void finishLoaded(final WebView webView) {
    }
}
