/*
 * Lets the user type meeting minutes, attach up to four files and submit both for the notice
 * passed in the intent. Tapping add-file asks for storage read permission, opens the file manager,
 * and hands the chosen path to a background task. That task uploads the file to Aliyun OSS and
 * runs an image check on images. It reports back by posting an UploadMeetingSummaryEvent, which
 * getData handles on the main thread. Submitting builds a signed UploadMeetingSummaryRequest from
 * the stored login and the adapter's file list, and the server's answer arrives as an
 * UploadMeetingSummaryResponse in the other getData overload.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.common.util.EmojiFilter;
import com.common.util.disyellow.DisYellowRequest;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.UploadMeetingSummaryRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.UploadMeetingSummaryResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.UploadMeetingSummaryEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.MeetingSummaryFileAdapter;
import com.drarano.noticeking.ui.adapter.DraranoCallback;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.FileManagerUtil;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MD5;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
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

public class MeetingSummaryUploadActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MeetingSummaryUploadActivity";

    private TextView edit_text_meeting_summary;

    /**
     * Same list instance the adapter was built with; entries are appended only on the main thread
     * in afterUpload, so the adapter sees them after notifyDataSetChanged.
     */
    private List<ActFile> actFileList;
    private RecyclerView rv_main;
    private MeetingSummaryFileAdapter adapter;

    /**
     * Read from the intent in initData; getUploadMeetingSummaryRequest needs it non-null for the
     * meeting id.
     */
    private Notice mNotice;

    private NoticeApi meetingApi;

    /**
     * Created in initView but used from the background upload thread in sendFile.
     */
    private AliyunOSSUtil ossUtil;

    @Override
    protected int bindLayout() {
        return R.layout.activity_meeting_summary_upload;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initView() {
        ossUtil = new AliyunOSSUtil(getApplicationContext());
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.summary));
        ((TextView) getView(R.id.tv_right)).setText(getString(R.string.file_add1));
        findViewById(R.id.linear_back).setOnClickListener(this);
        // The right-hand title control submits the minutes via uploadSummary.
        getView(R.id.linear_right).setOnClickListener(this);

        edit_text_meeting_summary = (TextView) getView(R.id.edit_text_meeting_summary);



        getView(R.id.linear_add_file).setOnClickListener(this);

        rv_main = (RecyclerView) getView(R.id.rv_main);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_main.setLayoutManager(manager);
        actFileList = new ArrayList<>();
        adapter = new MeetingSummaryFileAdapter(mContext, actFileList);
        // ItemTouchHelper is driven by DraranoCallback over the same adapter, so touch gestures on
        // rows reach the adapter that owns the file list.
        ItemTouchHelper.Callback callback = new DraranoCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rv_main);
        rv_main.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        NoticeManager noticeManager= new NoticeManager(mContext);
        mNotice = noticeManager.getNoticeFromIntent(getIntent());

        meetingApi = new NoticeApi(mContext);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the file manager request with RESULT_OK are handled; a cancelled pick
        // does nothing.
        if (requestCode == FileManagerUtil.REQUEST_CODE && resultCode == RESULT_OK) {
            showProgressDialog();
            // The delayed hideProgress closes the dialog after 5 seconds even when no event
            // arrives, for example when sendFile returns silently for a null path or a missing
            // file.
            rv_main.postDelayed(hideProgress,5000);
            Uri uri = data.getData();
            // The path resolved from the content Uri may be null, in which case sendFile does
            // nothing.
            String filePath = FileUtil.getFilePath(this, uri);
            sendFileWithThread(filePath);
        }
    }

    private void sendFileWithThread(final String path) {
        List<ActFile> fileList = adapter.getFileList();
        // Limit check on files already in the adapter: with 4 present, a fifth pick is rejected
        // with a toast and no upload starts.
        if (fileList != null && fileList.size() >= 4) {
            ToolToast.showToast(mContext, getString(R.string.upload_summary_max));
            hideProgressDialog();
        } else {
            ToolToast.showToast(mContext, getString(R.string.file_uploading));
            // The background task is keyed by the MD5 of the path; sendFile then runs off the main
            // thread, so blocking network calls are allowed there.
            BackgroundExecutor.execute(new BackgroundExecutor.Task(MD5.encrypt(path), 0, "") {
                @Override
                public void execute() {
                    sendFile(path);
                }
            });
        }
    }


    private void sendFile(String path) {
        if (path != null) {
            final File fileUpload = new File(path);
            if (fileUpload.exists()) {
                // The limit is 20 * 1024 * 1024 = 20,971,520 bytes; a 21,000,000-byte file gets a
                // flag-2 event and is not uploaded.
                if (fileUpload.length() > 20 * 1024 * 1024) {// 20MB
                    UploadMeetingSummaryEvent e = new UploadMeetingSummaryEvent();
                    e.setSendFlag(2);
                    e.setDesc(getString(R.string.upload_20M));
                    EventBus.getDefault().post(e);
                } else {


                    // Name is everything after the last "/" and the extension everything after the
                    // last "."; "/sdcard/a/report.pdf" gives "report.pdf" and "pdf", and a name
                    // with no dot yields the whole name as extName.
                    final String filename = path.substring(path.lastIndexOf("/") + 1);
                    String extName = filename.substring(filename.lastIndexOf(".") + 1);
                    String size = String.valueOf(fileUpload.length());
                    String md5 = MD5.getFileMD5(fileUpload);
                    String type = CommonUtil.getFileType(extName);
                    // The URL starts empty and is filled in by afterUpload once the upload
                    // succeeds.
                    final ActFile actFile = new ActFile(type, filename, "", size, md5, path);
                    try {
                        String filePath2 = CommonUtil.getFilePath2();

                        // syncUpload blocks this thread until the upload finishes and returns a
                        // map whose "aliUrl" and "ALI_OBJ_KEY" entries are read below; the
                        // progress callback only logs once currentSize reaches totalSize.
                        Map keys = ossUtil.syncUpload("meet",filePath2,filename,path, new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                if (currentSize == totalSize) {
                                    MontLog.i(TAG, "上传" + filename + "成功");
                                }
                            }
                        });
                        String aliUrl = (String) keys.get("aliUrl");
                        // Images are checked synchronously against their uploaded URL; if
                        // CommonUtil.isYellow flags the response, the OSS object is deleted and no
                        // event is posted, so the file is never added to the list.
                        if (CommonUtil.isImage(filename)) {
                            DisYellowRequest disYellowRequest = new DisYellowRequest();
                            String url = aliUrl + "/" + filename;
                            Map<String, String> response = disYellowRequest.disYellowSync(url);
                            boolean yellow = CommonUtil.isYellow(response);
                            if (yellow) {
                                String aliObjKey = (String) keys.get("ALI_OBJ_KEY");
                                ossUtil.delObject(aliObjKey + "/" + filename);
                                // The dialog and toast have to be touched on the main thread,
                                // hence runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                        ToolToast.showToast(mContext, getString(R.string.yellow_filter));
                                    }
                                });

                            } else {
                                afterUpload(filename, actFile, aliUrl);
                            }
                        } else {
                            afterUpload(filename, actFile, aliUrl);
                        }

                    } catch (Exception e) {
                        // Any exception from the upload or the image check becomes a flag-2 event
                        // with the upload-failed text, which getData shows as a toast.
                        UploadMeetingSummaryEvent event = new UploadMeetingSummaryEvent();
                        event.setSendFlag(2);
                        event.setDesc(getString(R.string.upload_fail));
                        EventBus.getDefault().post(event);
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Called on the background thread. It adds the file on the main thread to actFileList, the
     * list the adapter was built with. The RecyclerView is refreshed only when the flag-1 event
     * reaches the main thread.
     */
    private void afterUpload(String filename, final ActFile actFile, String aliUrl) {
        String url = aliUrl + "/" + filename;
        actFile.setUrl(url);
        actFile.setUploadSuccess(true);

        final UploadMeetingSummaryEvent event = new UploadMeetingSummaryEvent();
        event.setSendFlag(1);
        event.setDesc(getString(R.string.upload_success));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actFileList.add(actFile);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    protected void destroy() {
        // Removes the pending 5-second hideProgress so it does not run after the screen is
        // destroyed.
        rv_main.removeCallbacks(hideProgress);
    }

    /**
     * Builds the request from the stored login: seqid is random, the signature is computed from
     * ufid, apptoken and the timestamp, and meetid comes from mNotice. Both the login response and
     * mNotice must be non-null.
     */
    public UploadMeetingSummaryRequest getUploadMeetingSummaryRequest() {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();

        LoginResponse lr = LoginResponseUtil.getLoginResonse();
        String acc = lr.getAcc();
        String ufid = lr.getUfid();
        String apptoken = lr.getApptoken();

        UploadMeetingSummaryRequest uploadMeetingSummaryRequest1 = new UploadMeetingSummaryRequest();
        uploadMeetingSummaryRequest1.setAcc(acc);
        uploadMeetingSummaryRequest1.setUfid(ufid);
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        uploadMeetingSummaryRequest1.setSign(sign);
        uploadMeetingSummaryRequest1.setSeqid(seqid);
        uploadMeetingSummaryRequest1.setTm(tm);
        uploadMeetingSummaryRequest1.setMeetid(mNotice.getNoticeid());
        // Minutes go through StrUtil.handleStr, the same processing uploadSummary validated.
        uploadMeetingSummaryRequest1.setMinutes(StrUtil.handleStr(edit_text_meeting_summary.getText()));

        return uploadMeetingSummaryRequest1;
    }
    private void uploadSummary() {
        String newSummary=StrUtil.handleStr(edit_text_meeting_summary.getText());
        // Checks run in order: empty text, then emoji; only text passing both reaches the server.
        if(StrUtil.isEmpty(newSummary)){
            ToolToast.showToast(mContext, getString(R.string.input_summary));
        }else if(EmojiFilter.containsEmoji(newSummary)){
            ToolToast.showToast(mContext, getString(R.string.content_not_emoji));
        }else {
            showProgressDialog();
            UploadMeetingSummaryRequest uploadMeetingSummaryRequest= getUploadMeetingSummaryRequest();
            List<ActFile> actFiles=adapter.getFileList();
            // A null adapter list leaves the request's files unset rather than sending an empty
            // list.
            if(actFiles!=null){
                uploadMeetingSummaryRequest.setFiles(actFiles);
            }
            // The progress dialog stays up until getData(UploadMeetingSummaryResponse) hides it.
            meetingApi.uploadMeetingSummary(uploadMeetingSummaryRequest);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(UploadMeetingSummaryResponse response) {

        hideProgressDialog();
        if (response.isSuccess()) {
            ToolToast.showToast(mContext, getString(R.string.upload_summary_success));
            MeetingSummaryUploadActivity.this.finish();
        } else {
            ToolToast.showToast(mContext, "ret : "+response.getRet()+" desc:" + response.getDesc());
            ToolToast.showToast(mContext, getString(R.string.upload_summary_fail));
        }
    }

    /**
     * Kept as one shared instance so destroy can remove exactly the callback posted in
     * onActivityResult.
     */
    Runnable hideProgress=new Runnable() {
        @Override
        public void run() {
            hideProgressDialog();
        }
    };
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(UploadMeetingSummaryEvent e){
        hideProgressDialog();
        ToolToast.showToast(mContext, e.getDesc());
        if (e.getSendFlag() == 1) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right:
                uploadSummary();
                break;
            case R.id.linear_add_file:
                // Request code 102 ties this request to the @PermissionSuccess and @PermissionFail
                // methods below.
                PermissionGen.with(MeetingSummaryUploadActivity.this)
                        .addRequestCode(102)
                        .permissions(
                                "android.permission.READ_EXTERNAL_STORAGE"
                        )
                        .request();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result is what lets PermissionGen call the annotated methods for code
        // 102.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @PermissionSuccess(requestCode = 102)
    public void doSomethingFile() {
        FileManagerUtil.OpenFileManager(this);
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingFile() {
        // When storage permission is denied, the app's system details page is opened with an
        // explanatory message.
        ActivityUtil.openAppDetails(this,getString(R.string.permission_camera_and_read_storage));
    }

}
