/*
 * Prepares a live broadcast for a notice. It reads the notice from the launching intent, asks for
 * its cover and its push data, and lets the user pick a cover, choose a definition, share, or
 * start pushing. Responses come in through EventBus subscriber methods on the main thread.
 * onLivePlayResp caches the push data and, if start or share was pressed before the data arrived,
 * carries on with that action by checking two flags. Cover and start taps first pass through
 * PermissionGen with request codes 102 and 103, and a picked cover is uploaded to OSS off the main
 * thread and checked before it is registered.
 */
package com.drarano.noticeking.ui.activity.notice.live;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.common.util.disyellow.DisYellowRequest;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.request.QueryLiveInfoRequest;
import com.drarano.noticeking.bean.response.LivePlayResp;
import com.drarano.noticeking.bean.response.QueryLiveCoverUrlResponse;
import com.drarano.noticeking.bean.response.UploadLiveCoverResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.live.definition.DefinitionEvent;
import com.drarano.noticeking.ui.activity.notice.live.definition.DefinitionType;
import com.drarano.noticeking.ui.activity.notice.live.definition.LiveDefinitionSelectActivity;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveActivity;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveInfo;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.PhoneUtils;
import com.drarano.noticeking.util.PhotoOrCropUtil;
import com.drarano.noticeking.util.ShareUtil.ShareToUtils;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.aliyunOSS.AliyunOSSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开始直播
 */
public class StartLiveActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "StartLiveActivity";
    private View layout_add;
    private ImageView image_view_cover_;
    /**
     * Screen width in pixels from PhoneUtils. It is used as both width and height when Glide loads
     * the cover, so the cover is decoded as a square centre crop.
     */
    private int widthSize;
    private NoticeApi noticeApi;
    private NoticeManager noticeManager;
    private Notice mNotice;
    /**
     * Holds the path of the picked cover. The picker callback clears it before adding, so it holds
     * at most one path when handed to uploadfile.
     */
    private ArrayList<String> imageList;
    /**
     * Created lazily on the upload thread the first time an uploaded cover is checked, then reused
     * for later checks.
     */
    DisYellowRequest disYellowRequest;

    /**
     * Built in initData. onActivityResult forwards every result to it, and its listener receives
     * the chosen image file.
     */
    private PhotoOrCropUtil photoOrCropUtil;

    /**
     * 封面上传oss操作对象
     */
    private AliyunOSSUtil ossUtil;
    /**
     * 清晰度
     */
    private int mDefinitionType = 100;
    private TextView mTvDefinition;
    /**
     * Set only by onLivePlayResp, and only from a successful response that has both a push URL and
     * a live id. Once it is non-null, start and share use it directly instead of querying again.
     */
    private LivePlayResp mLivePlayResp;
    /**
     * 是否点击了开始直播按钮
     */
    private boolean isStartLiveButton = false;
    /**
     * 是否点击了分享按钮
     */
    private boolean isStartShareButton = false;
    /**
     * Shows the push URL from the last accepted LivePlayResp. copyRtmp reads its text back, so
     * empty text means no URL has been received yet.
     */
    private TextView tv_rtmp;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ossUtil = new AliyunOSSUtil(this.getApplicationContext());
        widthSize = PhoneUtils.getScreenWidth(mContext);
    }

    @Override
    protected int bindLayout() {
        return R.layout.start_live_activity;
    }

    @Override
    protected void initView() {
        // Every clickable view here routes to onClick. The cover image and the add layout share
        // one branch, so tapping either starts the picker flow.
        getView(R.id.linear_back).setOnClickListener(this);
        findViewById(R.id.btn_start_live).setOnClickListener(this);
        getView(R.id.ll_definition).setOnClickListener(this);
        layout_add = getView(R.id.layout_add);
        layout_add.setOnClickListener(this);
        image_view_cover_ = (ImageView) getView(R.id.image_view_cover);
        image_view_cover_.setOnClickListener(this);
        getView(R.id.layout_share).setOnClickListener(this);
        mTvDefinition = (TextView) getView(R.id.tv_definition);
        tv_rtmp = (TextView) getView(R.id.tv_rtmp);
    }

    @Override
    protected void initData() {
        noticeApi = new NoticeApi(mContext);
        noticeManager = new NoticeManager(mContext);
        // The notice comes from the launching intent. Both queries below, the cover registration
        // and the share titles all read from it, so it must be resolved before them.
        mNotice = noticeManager.getNoticeFromIntent(getIntent());
        imageList = new ArrayList<>();
        //查询直播封面
        noticeApi.queryCoverUrl(noticeManager.getQueryLiveCoverUrl(mNotice));

//        查询直播地址
        showProgressDialog();
        // The progress dialog shown just before this call is hidden in onLivePlayResp. Neither
        // flag is set yet, so this first answer only fills the push URL view.
        getLivePlayData();

        photoOrCropUtil = new PhotoOrCropUtil(this);
        photoOrCropUtil.setPhotoURLListener(new PhotoOrCropUtil.PhotoURLListener() {
            @Override
            public void uploadFile(final File imagefile) {
                // A null file means the pick or crop gave nothing, so nothing is shown or
                // uploaded.
                if (imagefile == null) {
                    return;
                }
                final String file = imagefile.getPath();

                if (imageList == null) {
                    imageList = new ArrayList<>();
                } else {
                    // Clearing first keeps a single path in the list. The local file is shown at
                    // once, with the default background as placeholder, and then uploaded.
                    imageList.clear();
                    imageList.add(file);
                    Glide.with(mContext)
                            .load(new File(imageList.get(0)))
                            .placeholder(R.drawable.start_live_bg)
                            .override(widthSize, widthSize)
                            .centerCrop()
                            .into(image_view_cover_);
                    uploadfile(imageList);
                }

            }

            @Override
            public void uploadFiles(List<File> phothList) {
                List<String> photoPathList = new ArrayList<>();
                if (phothList != null && phothList.size() > 0) {
                    for (int i = 0; i < phothList.size(); i++) {
                        photoPathList.add(phothList.get(i).getPath());
                    }
                }
            }
        });

    }

    /**
     * 查询直播地址
     */
    private void getLivePlayData() {
        // Builds the push-data query for this notice. The first load and the retries from start
        // and share all use this same request, and onLivePlayResp handles the answer.
        QueryLiveInfoRequest queryPushUrlRequest = noticeManager.getQueryPushUrlRequest(mNotice, "3");
        noticeApi.queryLiveInfo(queryPushUrlRequest);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.btn_start_live:
                // Starting asks for camera and microphone first. Request code 103 ties the outcome
                // to doSomethingCamera or doFailSomethingCamera.
                PermissionGen.with(StartLiveActivity.this)
                        .addRequestCode(103)
                        .permissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                        ).request();

                break;
            case R.id.ll_definition://清晰度方案：标清  高清 超清
                // The selection screen gets the current type. The new choice comes back as a
                // DefinitionEvent, not as an activity result.
                startActivity(LiveDefinitionSelectActivity.newIntent(this, mDefinitionType));
                break;
            case R.id.image_view_cover:
            case R.id.layout_add:
                // Request code 102 ties the storage and camera outcome to doSomethingPic or
                // doFailSomethingPic.
                PermissionGen.with(StartLiveActivity.this)
                        .addRequestCode(102)
                        .permissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        ).request();
                break;
            case R.id.layout_share://工作群-直播-发布-分享
                // Sharing needs the H5 URL from the push data. If no usable response is cached,
                // the share flag is set and the query repeated, and onLivePlayResp then opens the
                // share dialog when valid data arrives.
                if (mLivePlayResp == null
                        || TextUtils.isEmpty(mLivePlayResp.getPushurl())
                        || TextUtils.isEmpty(mLivePlayResp.getLiveid())) {
                    showProgressDialog();
                    startLiveOrShareButtonStatus(false);
                    getLivePlayData();
                } else {
                    toShareUI();
                }
                break;

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen must receive the system result here to call the annotated handler whose
        // request code matches. Without this call none of the success or fail methods runs.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 相机访问、麦克风访问 权限授权成功
     */
    @PermissionSuccess(requestCode = 103)
    public void doSomethingCamera() {
        List<String> requestPermissionList = new ArrayList<>();
        requestPermissionList.add(Manifest.permission.CAMERA);
        requestPermissionList.add(Manifest.permission.RECORD_AUDIO);
        // Both permissions are checked again inside the success callback. The launch runs only if
        // both are held; otherwise a toast names the refused permissions.
        if (ActivityUtil.hasPermission(this, requestPermissionList)) {
            startLive();
        } else {
            ToolToast.showToast(this, getString(R.string.permission_camera_and_audio_open) + getString(R.string.permission_refuse));
        }
    }

    /**
     * 相机访问、麦克风访问 权限授权失败
     */
    @PermissionFail(requestCode = 103)
    public void doFailSomethingCamera() {
        // On denial the user is sent to the app details page, with a message naming camera and
        // audio.
        ActivityUtil.openAppDetails(this, getString(R.string.permission_camera_and_audio));
    }

    /**
     * 相册访问、相机访问 权限授权成功
     */
    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        List<String> requestPermissionList = new ArrayList<>();
        requestPermissionList.add(Manifest.permission.CAMERA);
        requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The gallery opens only when all three permissions are held.
        if (ActivityUtil.hasPermission(this, requestPermissionList)) {
            photoOrCropUtil.gallery();
        } else {
            ToolToast.showToast(this,
                    getString(R.string.permission_open_camera)
                            + getString(R.string.permission_refuse)
            );
        }
    }

    /**
     * 相册访问、相机访问 权限授权失败
     */
    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_camera_and_read_storage));
    }

    /**
     * 查询直播封面
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryLiveCoverUrlResponse response) {

        if (response == null) {
            ToolToast.showToast(mContext, response.getDesc());
            return;
        }
        // The remote cover is drawn only for a successful response with a non-empty URL. Otherwise
        // the view keeps what it already shows.
        if (response.isSuccess()) {
            String coverurl = response.getCoverurl();
            if (!StrUtil.isEmpty(coverurl)) {
                Glide.with(mContext)
                        .load(coverurl)
                        .placeholder(R.drawable.start_live_bg)
                        .override(widthSize, widthSize)
                        .centerCrop()
                        .into(image_view_cover_);
            }
        }
    }

    /**
     * Only logs the result of registering the cover on the server. The displayed image is not
     * changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(UploadLiveCoverResponse response) {

        MontLog.i("uploadLiveCoverUrl : ", "response : " + response.getRet());
        if (response == null) {
            ToolToast.showToast(mContext, response.getDesc());
            return;
        }
        if (response.isSuccess()) {
            MontLog.i(TAG, "上传直播封面成功");
        }
    }

    /**
     * 获取图片寻址
     *
     * @param requestCode 寻址返回码
     * @param resultCode  返回结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets PhotoOrCropUtil finish its gallery or crop step and then call the
        // listener set in initData.
        photoOrCropUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传文件到oss
     *
     * @param paths 文件路径集合
     */
    private void uploadfile(final ArrayList<String> paths) {

        // The dialog is hidden from the progress callback once all bytes are reported, or from the
        // catch block when a step throws.
        showProgressDialog();

        // The upload and the image check below block until they return, so they run on
        // BackgroundExecutor. Every view change from inside is posted back with runOnUiThread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    final String path = paths.get(i);
                    try {
                        // Example: the path /sdcard/a/cover.jpg gives filename cover.jpg and
                        // fileType jpg, so the object key is CommonUtil.getFilePath2() followed by
                        // ".jpg". A name without a dot gives lastIndexOf of -1, and the whole name
                        // becomes the type.
                        final String filename = path.substring(path.lastIndexOf("/") + 1);
                        String fileType = filename.substring(filename.lastIndexOf(".") + 1);
                        String objectKey = CommonUtil.getFilePath2() + "." + fileType;

                        //同步上传
                        Map<String, String> resUrl = ossUtil.syncUpload(
                                "noticeimg",
                                objectKey,
                                path,
                                new OSSProgressCallback<PutObjectRequest>() {
                                    @Override
                                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                        //上传完成时关闭进度框
                                        if (currentSize == totalSize) {
                                            MontLog.i(TAG, "上传" + filename + "成功");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideProgressDialog();
                                                }
                                            });
                                        }
                                    }
                                });
                        // The map gives aliUrl, the uploaded URL used for the check and for
                        // registration, and ALI_OBJ_KEY, the key used to delete the object.
                        String imgAliUrl = resUrl.get("aliUrl");
                        MontLog.i(TAG, "上传" + filename + "成功.url : " + imgAliUrl);
                        if(disYellowRequest==null) {
                            disYellowRequest = new DisYellowRequest();
                        }
                        // A rejected image is reset to the default background and removed from
                        // OSS, so it is never registered as the cover. An accepted one is sent to
                        // the server through NoticeApi.
                        if (CommonUtil.isYellow(disYellowRequest.disYellowSync(imgAliUrl))) {//图片审核不通过
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    ToolToast.showToast(mContext, getString(R.string.photo_violation));
                                    image_view_cover_.setImageResource(R.drawable.start_live_bg);
                                }
                            });
                            //删除oss上错误的文件
                            ossUtil.delObject(resUrl.get("ALI_OBJ_KEY"));
                        } else {
                            /**
                             * 上传直播封面
                             */
                            noticeApi.uploadLiveCover(noticeManager.getUploadLiveCoverRequest(mNotice, imgAliUrl));
                        }

                    } catch (Exception e) {
                        // Each path has its own try, so one failure shows an upload-fail toast and
                        // the loop goes on to the next path.
                        MontLog.e(TAG, "上传失败：" + e);
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                ToolToast.showToast(mContext, getString(R.string.upload_fail));
                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * 开始直播
     */
    private void startLive() {
        // Without cached push data, the start flag is set and the query repeated, and
        // onLivePlayResp then opens the push screen. Only null is checked here, because a cached
        // response always has both the URL and the id.
        if (mLivePlayResp == null) {
            showProgressDialog();
            startLiveOrShareButtonStatus(true);
            getLivePlayData();
        } else {
            toLivePushUI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePlayResp(LivePlayResp livePlayResp) {
        // Hiding the dialog comes first, so every response ends the wait, including ones ignored
        // below.
        hideProgressDialog();
        // Responses for a different notice are dropped by comparing the response's notice id with
        // the loaded notice.
        if (livePlayResp == null || !livePlayResp.getNoticeId().equals(mNotice.getNoticeid())) {
            return;
        }
        if (livePlayResp.isSuccess()) {
            // A success without a push URL or live id is not cached, so the next start or share
            // tap queries again.
            if (TextUtils.isEmpty(livePlayResp.getPushurl())
                    || TextUtils.isEmpty(livePlayResp.getLiveid())) {
                ToolToast.showToast(mContext, getString(R.string.unget_rtmp));
                return;
            }
            mLivePlayResp = livePlayResp;
            tv_rtmp.setText(livePlayResp.getPushurl());
            // The two flags are never both true, because startLiveOrShareButtonStatus sets one as
            // the negation of the other. Both are false until the user taps start or share without
            // cached data.
            if (isStartLiveButton) {
                toLivePushUI();
            }
            if (isStartShareButton) {
                toShareUI();
            }
        }
    }

    /**
     * 跳转直播推流界面
     */
    private void toLivePushUI() {
        // The share data travels inside LaunchLiveInfo with the live id, push URL and chosen
        // definition, so the push screen can offer the same H5 link.
        ShareBean shareBean = new ShareBean();
        shareBean.setContent(getString(R.string.share_start_live));
        shareBean.setUrl(mLivePlayResp.getH5url());
        shareBean.setTitle(mNotice.getTitle());
        LaunchLiveInfo info = new LaunchLiveInfo(mLivePlayResp.getLiveid(),
                mLivePlayResp.getPushurl());
        info.setDefinitionType(mDefinitionType);
        info.setShareBean(shareBean);
        info.setTitle(mNotice.getTitle());
        startActivity(LaunchLiveActivity.newIntent(this, info));
    }

    /**
     * 打开分享对话框
     */
    private void toShareUI() {
        // Relies on mLivePlayResp being non-null. Both callers reach this only after a response
        // has been cached.
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(mNotice.getTitle());
        shareBean.setContent(getString(R.string.share_start_live));
        shareBean.setUrl(mLivePlayResp.getH5url());
        ShareToUtils.toShareDialog(this, shareBean);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefinitionEvent(DefinitionEvent event) {
        // Stores the type for the next launch and shows its text from DefinitionType.
        mDefinitionType = event.getType();
        String strPrompt = DefinitionType.getStrPrompt(event.getType());
        mTvDefinition.setText(strPrompt);
    }

    /**
     * 重置分享按钮标记
     *
     * @param isStartLive 是否点击了开始直播
     *                     true : 点击了开始直播
     *                     false : 点击了分享直播
     */
    private void startLiveOrShareButtonStatus(boolean isStartLive) {
        // Exactly one flag is true after each call, so a later response continues only the user's
        // most recent request.
        isStartLiveButton = isStartLive;
        isStartShareButton = !isStartLive;
    }

    /**
     * Empty, so nothing is released here when the activity is torn down.
     */
    @Override
    protected void destroy() {

    }

    /**
     * Public and taking a View, the form used by an android:onClick attribute. Nothing in this
     * class calls it.
     */
    public void copyRtmp(View view) {
        // Reads the URL from the text view rather than from mLivePlayResp, so it copies whatever
        // onLivePlayResp last displayed.
        String rtmp = tv_rtmp.getText().toString().trim();
        if(StrUtil.isEmpty(rtmp)){
            ToolToast.showToast(mContext,getString(R.string.unget_rtmp));
            return;
        }
        ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // A null label is passed, so only the trimmed URL text goes on the clipboard.
        cbm.setPrimaryClip(ClipData.newPlainText((CharSequence) null, rtmp));

        ToolToast.showToast(mContext,getString(R.string.copy_success));

    }
}
