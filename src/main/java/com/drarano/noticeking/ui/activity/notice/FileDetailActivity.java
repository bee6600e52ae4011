/*
 * Shows one attached file's name, size and type icon from the FileBean in the "file" extra; the
 * first tap of the open button downloads the file and later taps open it. initData creates a
 * FileDownloader, registers this screen as its listener and sets the save folder. The onProgress
 * and onStatusChang callbacks then drive the progress bar, the button text and the isDownLoad
 * flag. On success the saved file is renamed inside the configured folder, and destroy removes the
 * listener.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.FileDownUtil.FileDownloader;
import com.drarano.noticeking.util.FileDownUtil.OnFileDownloadListener;
import com.drarano.noticeking.util.FileIconUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.OpenFileMimeUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;

public class FileDetailActivity extends BaseActivity implements View.OnClickListener, OnFileDownloadListener {

    private ImageView iv_file_icon;
    private LinearLayout linear_back;
    private ProgressBar progress;
    private TextView tv_file_size;
    private TextView tv_title;
    private TextView tv_file_name;
    private TextView tv_open;
    private FileDownloader downloader;
    private FileBean file;
    private static final String TAG = "FileDetailActivity";
    /**
     * Set by any progress report or by success and cleared on failure; while it is true the open
     * button opens the file instead of downloading it.
     */
    private boolean isDownLoad = false;
    /**
     * 布局文件id
     */
    @Override
    protected int bindLayout() {

        return R.layout.activity_file_detail;
    }

    /**
     * View初始化
     */
    @Override
    protected void initView() {
        iv_file_icon = (ImageView) getView(R.id.iv_file_icon);
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_file_name = (TextView) getView(R.id.tv_file_name);
        tv_file_size = (TextView) getView(R.id.tv_file_size);
        tv_open = (TextView) getView(R.id.tv_open);

        linear_back.setOnClickListener(this);
        tv_open.setOnClickListener(this);
        progress = (ProgressBar) findViewById(R.id.progressbar);
        progress.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Requires the "file" extra; the lines below use it with no fallback.
        file = (FileBean) getIntent().getSerializableExtra("file");
        tv_title.setText(getString(R.string.file));
        tv_file_name.setText(StrUtil.StringFilter(file.getName()));
        String size = file.getSize();
        // A missing or empty size is shown as 0 instead of reaching Long.valueOf.
        if (null == size || "".equals(size)) {size = "0";}
        tv_file_size.setText(StrUtil.getKB(Long.valueOf(size)));
        // Must run before the open button is used, since onClick calls the downloader directly.
        setFileDown();
        //获取图标
        FileIconUtil fileIconUtil = new FileIconUtil();
        fileIconUtil.selectIcon(iv_file_icon,file.getUrl());
    }

    /**
     * 释放资源
     */
    @Override
    protected void destroy() {
        if (downloader != null) {
            downloader.removeOnFileDownloadListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linear_back:
                finish();
                break;
            case R.id.tv_open:
                if(!isDownLoad){
                    // The button stays hidden and the bar shown until onStatusChang reports
                    // success or failure.
                    tv_open.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    // 获取下载地址url
                    String downurl = file.getUrl();
                    //下载文件
                    downloader.download(downurl);
                }else{
                    //打开文件
                    OpenFileMimeUtil open = new OpenFileMimeUtil(this);
                    open.OpenFile(file);
                }
                break;
        }
    }

    /**
     * 设置文件下载
     */
    private void setFileDown() {
        downloader = new FileDownloader(mContext);
        downloader.addOnFileDownloadListener(this);
        downloader.setDefaultSaveDir(GlobalConstant.Config.FilePath);//设置文件存储的路径
    }

    @Override
    public void onProgress(String url, int process, long downloadSize, long totalSize) {
        // Any progress report sets the flag; the button itself only reappears through the status
        // callback.
        isDownLoad=true;
        //下载进度
        progress.setProgress(process);
    }

    @Override
    public void onStatusChang(String url, int status, File saveFile) {

        // 4: download succeeded, 5: download failed
        if (status == 4) {
            isDownLoad=true;
            ToolToast.showToast(this, getString(R.string.download_success));
            tv_open.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            tv_open.setText(getString(R.string.file_open));
            // Joins the save folder with everything after the URL's last slash, so a URL ending in
            // /docs/a.pdf gives the folder path followed by "a.pdf".
            String newName = GlobalConstant.Config.FilePath + url.substring(url.lastIndexOf("/") + 1);
            File file = new File(newName);
            saveFile.renameTo(file);
        } else if (status == 5) {
            // Failure resets the flag and the button text to the download state, so the next tap
            // starts a new download.
            isDownLoad=false;
            ToolToast.showToast(this, getString(R.string.download_fail));
            tv_open.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            tv_open.setText(getString(R.string.file_download));
        }
    }
}
