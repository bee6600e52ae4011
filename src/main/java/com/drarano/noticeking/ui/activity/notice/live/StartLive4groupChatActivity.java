/*
 * Lets a user set a title, pick a cover image and choose a definition for a live stream, then
 * requests a push address and opens the streaming screen. A picked image goes from
 * PhotoOrCropUtil's listener into uploadfile, which uploads it on a background thread, runs an
 * image check on the uploaded URL, and stores the accepted URL in coverUrl on the main thread.
 * Tapping start asks for camera and audio permissions, and on success startLive sends a signed
 * request through NoticeApi behind a progress dialog. Responses and definition changes arrive
 * through EventBus subscriber methods on the main thread. The live-info handler opens
 * LaunchLiveActivity, posts a Live4GroupChatBean and finishes.
 */
package com.drarano.noticeking.ui.activity.notice.live;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.common.util.disyellow.DisYellowRequest;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Live4GroupChatBean;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.request.CreateLivePushUrlReq;
import com.drarano.noticeking.bean.response.QueryLiveCoverUrlResponse;
import com.drarano.noticeking.bean.response.QueryLiveInfo4GroupChatResponse;
import com.drarano.noticeking.bean.response.UploadLiveCoverResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.BackgroundExecutor;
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
import com.drarano.noticeking.util.RandomNumberUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartLive4groupChatActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "StartLive4groupChatActivity";
    /**
     * Created in onCreate and used from the upload worker thread, both for the upload and for
     * deleting the stored object when the check rejects it.
     */
    private AliyunOSSUtil ossUtil;

    private PhotoOrCropUtil photoOrCropUtil;
    /**
     * Holds at most one local path: uploadFile clears it before adding the picked file, so
     * uploadfile receives a one-element list.
     */
    private ArrayList<String> imageList;
    private TextView tv_articulation;
    /**
     * Starts at 100 and is replaced by each DefinitionEvent; the current value is passed to
     * LiveDefinitionSelectActivity and later to LaunchLiveInfo.
     */
    private int mDefinitionType = 100;//清晰度

    private EditText ed_live_title;

    private ImageView image_view_cover_;
    /**
     * Stays null until an upload check ends, and is null again after a rejected or failed upload;
     * startLive turns null into an empty string before sending it.
     */
    private String coverUrl;
    /**
     * Created lazily on the upload thread the first time an image is checked, then reused for
     * later checks.
     */
    DisYellowRequest disYellowRequest;
    private NoticeApi noticeApi;
    private View layout_add;
    /**
     * Screen width in pixels, read in onCreate; both Glide loads use it as a square width-by-width
     * target.
     */
    private int widthSize ;

    @Override
    protected int bindLayout()
    {
        return R.layout.start_live_4_group_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ossUtil = new AliyunOSSUtil(getApplicationContext());
        widthSize = PhoneUtils.getScreenWidth(mContext);
    }

    @Override
    protected void initView() {
        getView(R.id.linear_back).setOnClickListener(this);

        findViewById(R.id.btn_start_live).setOnClickListener(this);
        getView(R.id.ll_definition).setOnClickListener(this);
        layout_add = getView(R.id.layout_add);
        layout_add.setOnClickListener(this);

        image_view_cover_ = getView(R.id.image_view_cover);
        image_view_cover_.setOnClickListener(this);
        ed_live_title = getView(R.id.ed_live_title);

        getView(R.id.layout_share).setOnClickListener(this);

        tv_articulation = getView(R.id.tv_definition);


        // Giving the add-cover area focus at start keeps the title field from holding the initial
        // focus.
        layout_add.setFocusable(true);
        layout_add.setFocusableInTouchMode(true);
        layout_add.requestFocus();
    }

    @Override
    protected void initData()
    {
        noticeApi = new NoticeApi(mContext);

        imageList = new ArrayList<>();

        // The helper is given this activity so it can start the gallery pick; the pick's activity
        // result is handed back to it in onActivityResult.
        photoOrCropUtil = new PhotoOrCropUtil(this);
        photoOrCropUtil.setPhotoURLListener(new PhotoOrCropUtil.PhotoURLListener()
        {
            @Override
            public void uploadFile(File iconFile)
            {
                // A null file is ignored, leaving the previous preview and coverUrl unchanged.
                if (null == iconFile)
                {
                    return;
                }
                String fileUrl = iconFile.getPath();
                // If the list is null it is recreated, but this pick is dropped without a preview
                // or an upload.
                if (imageList == null)
                {
                    imageList = new ArrayList<>();
                    return;
                }
                imageList.clear();
                imageList.add(fileUrl);

                // Shows the local file straight away, cropped to a screen-wide square, while the
                // upload runs in the background.
                Glide.with(mContext)
                        .load(new File(imageList.get(0)))
                        .placeholder(R.drawable.start_live_bg)
                        .override(widthSize, widthSize)
                        .centerCrop()
                        .into(image_view_cover_);

                uploadfile(imageList);
            }

            @Override
            public void uploadFiles(List<File> iconFiles)
            {
                ArrayList<String> fileUrls = new ArrayList<>();
                if (null != iconFiles && iconFiles.size() > 0)
                {
                    for (int i = 0; i < iconFiles.size(); i++)
                    {
                        fileUrls.add(iconFiles.get(i).getPath());
                    }
                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryLiveCoverUrlResponse response) {
        MontLog.i("queryLiveCoverUrl : " , "response : " + response.getRet());
        if (response == null)
        {
            ToolToast.showToast(mContext, response.getDesc());
            return;
        }
        if (response.isSuccess())
        {
            MontLog.i(TAG,"查询直播封面成功：" + response.getCoverurl());
            String coverurl = response.getCoverurl();
            // Loads the server's cover into the same square view with an error drawable as
            // placeholder; coverUrl is not set from this response, so startLive still sends only a
            // cover uploaded on this screen.
            if (!StrUtil.isEmpty(coverurl))
            {
                Glide.with(mContext)
                        .load(coverurl)
                        .placeholder(R.drawable.mis_default_error)
                        .override(widthSize, widthSize)
                        .centerCrop()
                        .into(image_view_cover_);
            }
        }

    }
    /**
     * Uploads each path on a background thread, then runs the image check. coverUrl is written
     * on the main thread once the check ends and later read there by startLive. The progress
     * dialog is shown on the calling thread and is hidden on the main thread after the check or
     * a failure.
     */
    private void uploadfile(final ArrayList<String> wareArray)
    {
        // Shown before the worker starts; each pass of the loop posts exactly one hide, from
        // either the success branch or the catch branch.
        showProgressDialog();
        BackgroundExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < wareArray.size(); i++)
                {
                    String filePath = wareArray.get(i);
                    try
                    {
                        // For /sdcard/pics/a.b.jpg, file_uuid is a.b.jpg and fileSuffix is jpg, so
                        // the stored name is getFilePath2() plus .jpg. A name without a dot makes
                        // lastIndexOf return -1, so the whole name becomes the suffix, and a path
                        // without a slash keeps the whole path as the name.
                        String file_uuid = filePath.substring(filePath.lastIndexOf("/") + 1);
                        String fileSuffix = file_uuid.substring(file_uuid.lastIndexOf(".") + 1);
                        String ossSaveFileName = CommonUtil.getFilePath2() + "." + fileSuffix;
                        // Blocks this worker thread until the upload returns; the map supplies the
                        // public URL under aliUrl and the stored object's key under ALI_OBJ_KEY.
                        Map<String, String> resultMap = ossUtil.syncUpload("noticeimg", ossSaveFileName, filePath, new OSSProgressCallback<PutObjectRequest>()
                        {
                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize, long totalSize)
                            {
                                // Logs once the reported bytes reach the total. The dialog stays
                                // shown until the image check has finished.
                                if (currentSize == totalSize)
                                {
                                    MontLog.i(TAG, "上传" + file_uuid + "成功");
                                }
                            }
                        });
                        String aliUrl = resultMap.get("aliUrl");
                        MontLog.i(TAG, "上传" + file_uuid + "成功.url : " + aliUrl);

                        if (null == disYellowRequest)
                        {
                            disYellowRequest = new DisYellowRequest();
                        }
                        // The check runs on the uploaded URL rather than the local file, so the
                        // object has to exist in storage before it can be judged.
                        Map<String, String> disYellow = disYellowRequest.disYellowSync(aliUrl);
                        final boolean violating = CommonUtil.isYellow(disYellow);
                        // A rejected image gets a toast and a reset preview on the main thread,
                        // while its stored object is deleted here on the worker thread right after
                        // that post.
                        if (violating)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    ToolToast.showToast(StartLive4groupChatActivity.this.mContext, getString(R.string.photo_violation));
                                    image_view_cover_.setImageResource(R.drawable.start_live_bg);
                                }
                            });
                            ossUtil.delObject(resultMap.get("ALI_OBJ_KEY"));
                        }
                        // Posted after any violation message, so on the main thread the toast and
                        // reset run before coverUrl is written and the dialog is hidden.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A rejected image leaves coverUrl null, so startLive sends an
                                // empty cover instead of the URL of the deleted object.
                                coverUrl = violating ? null : aliUrl;
                                hideProgressDialog();
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        // Any exception from naming, uploading or checking lands here; the preview
                        // is reset and coverUrl cleared so startLive sends no cover from this
                        // attempt.
                        MontLog.e(TAG, "上传失败：" + e);
                        e.printStackTrace();
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                coverUrl = null;
                                image_view_cover_.setImageResource(R.drawable.start_live_bg);
                                hideProgressDialog();
                            }
                        });
                    }
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(UploadLiveCoverResponse response)
    {
        if (response != null)
        {
            response.isSuccess();
        }
        else
        {
            ToolToast.showToast(mContext, response.getDesc());
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefinitionEvent(DefinitionEvent event) {
        // Keeps the chosen type for the later launch and shows the matching prompt text from
        // DefinitionType.
        mDefinitionType = event.getType();
        String title = DefinitionType.getStrPrompt(event.getType());
        tv_articulation.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the gallery pick started through photoOrCropUtil.gallery() can be completed
        // by that helper.
        photoOrCropUtil.onActivityResult(requestCode, resultCode, data);
    }




    private void startLive() {
        // An empty or whitespace-only title falls back to the live_notice string;
        // QueryLiveInfo4GroupChat repeats this same fallback when it launches the stream.
        String liveTitle = ed_live_title.getText().toString().trim();
        if (TextUtils.isEmpty(liveTitle)) {
            liveTitle = getString(R.string.live_notice);
        }

        String liveDesc = getString(R.string.live_desc);

        // Writing the empty string back into the field means the later response handler also puts
        // an empty cover, not null, into Live4GroupChatBean.
        if ( coverUrl == null )
        {
            coverUrl = "";
        }

        CreateLivePushUrlReq pushUrlReq = new CreateLivePushUrlReq();
        String seqid = RandomNumberUtil.getRandomReqNo();
        // Seconds, not milliseconds: 12345678 ms gives "12345". The same tm string goes into both
        // the request and the signature, so the two must stay identical.
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        // The signature is computed from ufid, apptoken and tm, so those values must match the
        // ones set on the request below.
        String sign = CommonUtil.getSign(ufid,apptoken,tm);

        pushUrlReq.setSeqid(seqid);
        pushUrlReq.setTm(tm);
        pushUrlReq.setUfid(ufid);
        pushUrlReq.setAcc(acc);
        pushUrlReq.setSign(sign);

        pushUrlReq.setLivename(liveTitle);
        pushUrlReq.setLivetext(liveDesc);
        pushUrlReq.setLivecoverurl(coverUrl);

        // The dialog stays up until the QueryLiveInfo4GroupChatResponse handler hides it.
        this.showProgressDialog();
        noticeApi.createLivePushUrl(pushUrlReq);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void QueryLiveInfo4GroupChat(QueryLiveInfo4GroupChatResponse queryLiveInfoResponse)
    {
        hideProgressDialog();
        // A failed response or an empty push URL only shows a toast, and the activity stays open
        // so the user can tap start again.
        if (!queryLiveInfoResponse.isSuccess() || TextUtils.isEmpty(queryLiveInfoResponse.getPushurl())) {
            ToolToast.showToast(mContext, getString(R.string.unget_rtmp));
        } else {
            String rtmpPushUrl = queryLiveInfoResponse.getPushurl();

            String liveid = queryLiveInfoResponse.getLiveid();
            // 初始化分享对象
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(getString(R.string.share_start_live));
            shareBean.setUrl(queryLiveInfoResponse.getH5url());
            shareBean.setContent(getString(R.string.share_welcome_live));

            String liveTitle = ed_live_title.getText().toString().trim();
            if (TextUtils.isEmpty(liveTitle)) {
                liveTitle = getString(R.string.live_notice);
            }

            // 开播
            LaunchLiveInfo info = new LaunchLiveInfo(liveid, rtmpPushUrl);
            info.setDefinitionType(mDefinitionType);
            info.setShareBean(shareBean);
            info.setTitle(liveTitle);

            startActivity(LaunchLiveActivity.newIntent(StartLive4groupChatActivity.this, info));
            Live4GroupChatBean live4GroupChatBean = new Live4GroupChatBean();
            live4GroupChatBean.setCoverUrl(coverUrl);
            live4GroupChatBean.setH5url(queryLiveInfoResponse.getH5url());
            live4GroupChatBean.setLiveDesc(queryLiveInfoResponse.getDesc());
            live4GroupChatBean.setLiveTitle(liveTitle);
            live4GroupChatBean.setPushUrl(queryLiveInfoResponse.getPushurl());
            live4GroupChatBean.setRtmUrl(queryLiveInfoResponse.getRtmpurl());
            live4GroupChatBean.setLiveId(queryLiveInfoResponse.getLiveid());
            // Posts the live details, with coverUrl as startLive left it, to EventBus subscribers;
            // finishing afterwards means leaving the streaming screen does not return to this
            // setup screen.
            EventBus.getDefault().post(live4GroupChatBean);

            finish();
        }
    }

    @Override
    protected void destroy()
    {

    }

    @Override
    public void onClick(View v) {
        // Each view given this listener in initView is handled here; the cover image and the add
        // area share one case.
        switch (v.getId()) {
            case R.id.layout_share:
                ShareBean sb = new ShareBean();
                sb.setTitle(getString(R.string.app_name));
                sb.setContent(getString(R.string.live_starting));
                ShareToUtils.toShareDialog(StartLive4groupChatActivity.this, sb);

                break;
            case R.id.btn_start_live:
                // Request code 103 routes the outcome to doSomethingCamera or
                // doFailSomethingCamera.
                PermissionGen
                        .with(this)
                        .addRequestCode(103)
                        .permissions(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                        .request();
                break;
            case R.id.linear_back:
                finish();
                break;

            case R.id.layout_add:
            case R.id.image_view_cover:
                // Request code 102 routes the outcome to the picture handlers; the camera
                // permission is asked for together with both storage permissions.
                PermissionGen.with(StartLive4groupChatActivity.this).addRequestCode(102).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).request();
                break;
            case R.id.ll_definition:
                // Passes the current type to the chooser; it is started with startActivity, so the
                // choice comes back as a DefinitionEvent rather than through onActivityResult.
                startActivity(LiveDefinitionSelectActivity.newIntent(StartLive4groupChatActivity.this,
                        mDefinitionType));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // PermissionGen needs the raw result to call the annotated method whose requestCode
        // matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        List<String> permsResult = new ArrayList<>();
        permsResult.add(Manifest.permission.CAMERA);
        permsResult.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permsResult.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Rechecks the three permissions through ActivityUtil before opening the gallery, and
        // shows a refusal toast otherwise.
        if (ActivityUtil.hasPermission(this, permsResult)) {
            photoOrCropUtil.gallery();
        } else {
            // 权限拒绝后的提示
            ToolToast.showToast(this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {
        // Opens the app's settings page, with a message about the camera and storage permissions.
        ActivityUtil.openAppDetails(this, getString(R.string.permission_camera_and_read_storage));
    }

    @PermissionSuccess(requestCode = 103)
    public void doSomethingCamera() {
        List<String> permsResult = new ArrayList<>();
        permsResult.add(Manifest.permission.CAMERA);
        permsResult.add(Manifest.permission.RECORD_AUDIO);
        // Rechecks camera and audio before startLive, so a request only goes out when both are
        // reported as granted.
        if (ActivityUtil.hasPermission(this, permsResult)) {
            startLive();
        } else {
            // 权限拒绝后的提示
            ToolToast.showToast(this, getString(R.string.permission_camera_and_audio_open) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 103)
    public void doFailSomethingCamera() {
        // Opens the app's settings page, with a message about the camera and audio permissions.
        ActivityUtil.openAppDetails(this, getString(R.string.permission_camera_and_audio));
    }

}
