/*
 * Builds and sends a file notice. The user writes text (typed, by voice or by OCR), picks up to
 * eight files that upload in the background to Alibaba OSS, chooses recipients, previews the
 * notice and sends it. Each picked file becomes a FileBean held in two parallel lists: fileList
 * drives the on-screen rows and the checks, and mFileList feeds the request, the file limit and
 * the draft cache. Upload callbacks update each bean's needUpload flag, url and progress, and
 * sendPreview will not continue while any bean is marked "1" or "-1". Sending goes through
 * sendPreview, then the preview dialog (request 103), then NoticeApi, and the
 * CreateFileNoticeResponse subscriber clears the draft and closes the screen; save and getCache
 * keep the draft in LitePal tables.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CacheFileNotice;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.request.CreateFileNoticeRequest;
import com.drarano.noticeking.bean.response.CreateFileNoticeResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.ui.activity.notice.create.setting.FileSettingsActivity;
import com.drarano.noticeking.ui.adapter.FileAdapter;
import com.drarano.noticeking.ui.popupWindow.VoiceInputWindow;
import com.drarano.noticeking.ui.view.ListViewForScrollView;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.clicklistener.OnClearClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnReUploadClickListener;
import com.drarano.noticeking.ui.view.keyboard.VoiceKeyboard;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.FileManagerUtil;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.MD5;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OpenFileMimeUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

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
import org.litepal.crud.DataSupport;

/**
 * @desc 文件公告的创建
 *
 */
public class CreateFileNoticeNewActivity extends CreateBaseNoticeActivity implements OnClearClickListener, OnReUploadClickListener {

    /**
     * TAG also names the background upload task and prefixes the keys of the upload success and
     * failure events, so changing it changes those event keys.
     */
    private static final String TAG = "CreateFileNoticeNewActivity";
    /**
     * Shows the rows of fileList; clicking a row opens that file through OpenFileMimeUtil.
     */
    private ListViewForScrollView listview_file;
    private FileAdapter fileAdapter;

    //已选择的文件
    private ArrayList<FileBean> fileList;

    /**
     * Bound to edit_content when the voice button is pressed; its speaker is released in
     * onDestroy.
     */
    private VoiceInputWindow mVoiceInputWindow;

    private View ll_selectVoice;
    private View ll_selectOcr;
    private EditText edit_content;
    /**
     * Built in sendPreview and kept here so the preview dialog's result (request 103) can set its
     * waytype and send this same object.
     */
    private CreateFileNoticeRequest request;
    /**
     * Holds the same beans as fileList in the same order, because sendFile and getCache append to
     * both and removals change both; onClearClick removes by index from both lists, so they must
     * stay aligned.
     */
    private ArrayList<FileBean> mFileList;
    /**
     * Visible only while edit_content holds text, through the watcher set up in initView; pressing
     * it asks for confirmation before clearing.
     */
    private ImageView ivDeleteContent;

    @Override
    protected int bindLayout() {
        return R.layout.activity_create_file_notice;
    }

    @Override
    protected void initView() {
        // Set before the base view setup runs; the same value is passed to the settings screen in
        // moreSettings, while save and the refresh event write the literal "4".
        noticeType = "4";
        super.initView();

        edit_content = (EditText) getView(R.id.activity_create_file_notice_edit_content);
        findViewById(R.id.activity_create_file_notice_ll).setOnClickListener(this);
        listview_file = (ListViewForScrollView) findViewById(R.id.lv_file);
        ll_selectVoice = getView(R.id.select_voice);
        ll_selectVoice.setOnClickListener(this);
        ll_selectOcr = getView(R.id.select_ocr);
        ll_selectOcr.setOnClickListener(this);
        // The preview button is hidden; the preview dialog is reached through sendPreview instead.
        btn_preview.setVisibility(View.GONE);
        ivDeleteContent = (ImageView) getView(R.id.delete_content);
        ivDeleteContent.setOnClickListener(this);


        // These params are captured by the layout listener below, which changes only their height
        // and reapplies them.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Keyboard detection: on each layout pass the bottom of the visible window frame is
        // compared with the full root view height, and the gap is stored in the inherited
        // heightDifference field.
        edit_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                CreateFileNoticeNewActivity.this.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = CreateFileNoticeNewActivity.this.getWindow().getDecorView()
                        .getRootView().getHeight();
                //计算被键盘遮罩高度
                heightDifference = screenHeight - r.bottom;
                int oldHeight = params.height;
                // A gap over 200 px counts as an open keyboard. For example, root height 2000 and
                // visible bottom 1200 give 800, so bottomView becomes 400 px tall; with the
                // keyboard closed the gap is near 0 and the height drops to 1.
                if (heightDifference > 200) {
                    //键盘显示 重设bottomView大小
                    params.height = 400;
                } else {
                    //键盘隐藏
                    params.height = 1;
                }
                // 高度不变时不再设置，否则每次布局都会再次请求布局
                if (oldHeight != params.height) bottomView.setLayoutParams(params);
            }
        });

        // Created once per activity and reused on each voice button press.
        mVoiceInputWindow = new VoiceInputWindow(this);

        // Only afterTextChanged acts: the delete icon follows whether the box is empty.
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    ivDeleteContent.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteContent.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Both lists are created before the base initData runs and before the adapter is bound to
        // fileList.
        fileList = new ArrayList<FileBean>();
        mFileList = new ArrayList<FileBean>();
        super.initData();
        // This activity is passed as the click listeners; onClearClick and onReUploadClick read
        // the row position from the clicked view's tag.
        fileAdapter = new FileAdapter(CreateFileNoticeNewActivity.this, fileList, CreateFileNoticeNewActivity.this, this);
        listview_file.setAdapter(fileAdapter);
        listview_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenFileMimeUtil mime = new OpenFileMimeUtil(mActivity);
                // The clicked position indexes fileList directly.
                mime.OpenFile(fileList.get(position));
            }
        });

    }

    @Override
    protected void destroy() {
        super.destroy();
    }


    /**
     * Request code under which a picked file's Uri comes back to onActivityResult.
     */
    private static final int OPEN_FILE = 1000;

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent result) {
        super.onActivityResult(reqCode, resCode, result);

        // Only the three request codes below are handled here; any other result is seen only by
        // super.onActivityResult.
        switch (reqCode) {
            case OPEN_FILE:
                // Only an OK result that carries data adds a file. The limit counts mFileList, so
                // with 7 files a new one is accepted, and with 8 the limit toast is shown instead.
                if (resCode == Activity.RESULT_OK && null != result) {
                    if (mFileList.size() < 8) {
                        // sendFile returns at once if the resolved path is null.
                        sendFile(FileUtil.getFilePath(this, result.getData()));
                    } else {
                        ToolToast.showToast(CreateFileNoticeNewActivity.this, getString(R.string.file_upload_num));
                    }
                }
                break;

            case 102:
                // Voice text result: a null intent ends here, and missing text becomes "" so
                // nothing is inserted.
                if (result == null) {
                    return;
                }
                String str_voice_text = result.getStringExtra("VOICE_TEXT");
                if (TextUtils.isEmpty(str_voice_text)) {
                    str_voice_text = "";
                }
                // When the box is empty the voice text fills it and the cursor moves to the end;
                // otherwise the text is inserted at the selection start, keeping what is already
                // there.
                if (edit_content.getText().toString().isEmpty()) {
                    edit_content.setText(edit_content.getText().toString() + str_voice_text);
                    edit_content.setSelection(edit_content.getText().toString().length());
                } else {
                    //获取光标位置
                    int index = edit_content.getSelectionStart();
                    Editable editable = edit_content.getText();
                    //将文字插入到光标位置，
                    editable.insert(index, str_voice_text);
                }

                break;

            case 103:
                // The preview dialog was confirmed. Its send type (3 when the extra is absent)
                // overrides the value set in sendPreview: 3 maps to waytype "1" and any other
                // value to "2", the same mapping as createCreateFileNoticeRequest. The progress
                // dialog shown here is hidden in createFileNoticeResult.
                if (resCode == Activity.RESULT_OK) {
                    showProgressDialog();
                    sendType = result.getIntExtra("KEY_SEND_TYPE", 3);
                    if (sendType == 3) {
                        request.setWaytype("1");
                    } else {
                        request.setWaytype("2");
                    }
                    // request is the field built in sendPreview just before the dialog opened, so
                    // this branch depends on sendPreview having reached the dialog.
                    NoticeApi noticeApi = new NoticeApi(this);
                    noticeApi.createFileNotice(request);
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first; the cases below cover only this screen's
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_voice:
                // The voice panel opens only when VoiceKeyboard.checkPermission returns true;
                // otherwise the press does nothing here.
                if (VoiceKeyboard.checkPermission(getActivity())) {
                    mVoiceInputWindow.bingEditText(edit_content);
                    mVoiceInputWindow.showAtBottom();
                }
                break;
            case R.id.select_ocr:
                ActivityUtil.goOCR(this, false);

                break;
            case R.id.delete_content:
                isClearContent(getString(R.string.dialog_is_clear));
                break;
            case R.id.activity_create_file_notice_ll:
                // Read permission for storage is requested before the file manager opens.
                // PermissionGen reports the outcome to the methods annotated with request code
                // 102; that code is separate from the activity-result code 102 used for voice
                // text.
                PermissionGen.with(this)
                        .addRequestCode(102)
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request();
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the storage permission is granted and opens the file manager.
     */
    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        FileManagerUtil.OpenFileManager(this);
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {
        // Runs when the permission is refused and sends the user to the app details screen with a
        // storage permission message.
        ActivityUtil.openAppDetails(this, getString(R.string.permission_write_storage));
    }

    @Override
    protected void sendPreview(int sendType) {
        // sendType is stored before any check, so createCreateFileNoticeRequest and the result
        // handler read the type chosen last, even if a check below stops this attempt.
        this.sendType = sendType;
        // The checks run in this order: blank text, no files, no recipients, a file still
        // uploading or failed, too many receivers. Each failure shows a toast or returns without
        // building a request.
        if (StrUtil.StringNoSpaceAndN(edit_content.getText().toString()).length() == 0) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.file_input_content));
            return;
        } else if (edit_content.getText().toString().equals("")) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.file_input_content));
            return;
        } else if (fileList.size() <= 0) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.file_upload));
            return;
        } else {
            // A send needs at least one copy number or at least one participant; a null list
            // counts as empty.
            if ((copyPhoneList != null && copyPhoneList.size() != 0) || (participants != null && participants.size() != 0)) {
                for (int i = 0; i < fileList.size(); i++) {
                    // "1" is set when an upload fails and "-1" is set by onReUploadClick while a
                    // retry runs; either blocks the preview. Completion sets "0".
                    if ("1".equals(fileList.get(i).getNeedUpload()) || "-1".equals(fileList.get(i).getNeedUpload())) {
                        ToolToast.showToast(CreateFileNoticeNewActivity.this, getString(R.string.file_uploading));
                        return;
                    }
                }
                // isSendMaxPeople is checked with the current receiverCount, and a true result
                // stops the send.
                if (isSendMaxPeople(receiverCount)) //如果超过上限，直接返回
                {
                    return;
                }
                // Built from mFileList and the current text, and kept in the field so case 103 can
                // send it.
                request = createCreateFileNoticeRequest();
                Intent toPreviewDialog = new Intent(mContext, SendPreviewDialog.class);
                toPreviewDialog.putExtra("KEY_CREATE_MEETING_REQUEST", request);
                toPreviewDialog.putExtra("totalnum", receiverCount);
                toPreviewDialog.putExtra("KEY_SEND_TYPE", sendType);
                // The dialog receives the request, the receiver count and the send type; its
                // result returns under 103.
                startActivityForResult(toPreviewDialog, 103);

                AnimUtil.fromDownToUp(mActivity);
            } else {
                ToolToast.showToast(mContext, getString(R.string.select_people));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createFileNoticeResult(CreateFileNoticeResponse createFileNoticeResponse) {
        // Success requires ret to equal "0"; a null or any other value takes the failure branch,
        // which shows the server's desc.
        String ret = createFileNoticeResponse.getRet();
        String desc = createFileNoticeResponse.getDesc();
        if (ret != null && "0".equals(ret)) {
            // A group is created from the returned notice id and the notice text.
            createGroup(createFileNoticeResponse.getNoticeid(), edit_content.getText().toString());
            // SMS is sent only for send type 2, using the returned message list and the protect
            // list tagged "1".
            if (sendType == 2) {
                sendSMS(createFileNoticeResponse.getNoticemsglist(), new ProtectNameList(createFileNoticeResponse.getProtectList(), "1"));
            }
            // Clears the cached draft and the selected people, so reopening the screen does not
            // restore a notice already sent.
            delete();

            // Tag 100 with notice type "4" is posted on the default EventBus for any subscriber
            // that shows the notice list.
            RefreshNoticeFragmentEvent refreshFragmentEvent = new RefreshNoticeFragmentEvent();
            refreshFragmentEvent.setRefreshTag(100);
            refreshFragmentEvent.setNoticeType("4");
            EventBus.getDefault().post(refreshFragmentEvent);

            hideProgressDialog();
            ToolToast.showToast(CreateFileNoticeNewActivity.this, getString(R.string.file_success));
            finish();
        } else {
            hideProgressDialog();
            ToolToast.showToast(getActivity(), desc);
        }
    }

    /**
     * Adds one picked file and starts its upload. A null path, a path already in fileList, a
     * missing file and a file over the size limit are each rejected before any bean is created.
     */
    private void sendFile(String filePath) {
        if (filePath == null) {
            return;
        }
        // Duplicates are found by comparing tempPath, which sendFile sets on every bean it
        // creates.
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).getTempPath().equals(filePath)) {
                ToolToast.showToast(this, getString(R.string.file_upload_has));
                return;
            }
        }
        final File file = new File(filePath);
        if (file.exists()) {
            // The limit is 20 × 1024 × 1024 = 20,971,520 bytes; a file of exactly that size is
            // accepted.
            if (file.length() > 20 * 1024 * 1024) {
                ToolToast.showToast(CreateFileNoticeNewActivity.this, getString(R.string.file_too_large));
            } else {
                // The name is the text after the last "/", e.g. "/sdcard/Download/Report.PDF"
                // gives "Report.PDF".
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());

                // "Report.PDF" gives "pdf". A name with no dot gives lastIndexOf -1, so the
                // extension is the whole name lowercased, e.g. "README" becomes "readme".
                String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1,
                        fileName.length()).toLowerCase();

                String fileSize = file.length() + "";

                // The upload time is in seconds since the epoch, not milliseconds.
                String fileUploadTime = (System.currentTimeMillis() / 1000) + "";

                // The MD5 is computed here, on the calling thread, before the background upload
                // begins.
                String md5 = MD5.getFileMD5(file);

                // The type codes come from exact lowercase matches: "1" for the listed document
                // extensions, "2" for images, "3" for audio and video, "4" for anything else. So
                // "docx" and "jpeg" are not listed and get "4".
                String fileType = "";

                /**
                 * 文档：txt doc hlp wps rtf html pdf
                 */
                if ("txt".equals(fileExtension) || "doc".equals(fileExtension)
                        || "hlp".equals(fileExtension) || "wps".equals(fileExtension)
                        || "rtf".equals(fileExtension) || "html".equals(fileExtension)
                        || "pdf".equals(fileExtension)) {
                    fileType = "1";
                  /*
                  图片：bmp gif jpg pic png tif heic
                   */
                } else if ("bmp".equals(fileExtension) || "gif".equals(fileExtension)
                        || "jpg".equals(fileExtension) || "pic".equals(fileExtension)
                        || "png".equals(fileExtension) || "tif".equals(fileExtension) || "heic".equals(fileExtension)) {
                    fileType = "2";
                /*
                音频：wav aif au mp3 ram wma mmf amr aac flac
                 */
                } else if ("wav".equals(fileExtension) || "aif".equals(fileExtension)
                        || "au".equals(fileExtension) || "mp3".equals(fileExtension)
                        || "ram".equals(fileExtension) || "wma".equals(fileExtension)
                        || "mmf".equals(fileExtension) || "amr".equals(fileExtension)
                        || "aac".equals(fileExtension) || "flac".equals(fileExtension)
                        /** 视频：rm avi mp4 mpg mov swf */
                        || "rm".equals(fileExtension) || "avi".equals(fileExtension)
                        || "mp4".equals(fileExtension) || "mpg".equals(fileExtension)
                        || "mov".equals(fileExtension) || "swf".equals(fileExtension)){
                    // Audio and video share type "3".
                    fileType = "3";
                } else {
                    fileType = "4";
                }

                // The local path goes into both the path argument and tempPath; tempPath is what
                // the progress and failure callbacks use to find this row. Progress starts at 0.
                final FileBean fileBean = new FileBean(fileName, filePath, fileType, fileSize, md5, fileUploadTime, "-1");
                fileBean.setProgress(0);
                fileBean.setTempPath(filePath);

                // The bean is appended to both lists together, and the adapter is refilled from
                // fileList so the new row appears before the upload starts.
                fileList.add(fileBean);
                fileAdapter.clear();
                fileAdapter.addAll(fileList);
                mFileList.add(fileBean);

                // ossUtil.syncUpload blocks this background task until it finishes; any exception
                // it throws is handled in the catch below.
                BackgroundExecutor.execute(new BackgroundExecutor.Task(TAG, 0, "") {
                    @Override
                    public void execute() {
                        try {
                            // A new object name is taken from CommonUtil.getFilePath2 for each
                            // upload.
                            String objectName = CommonUtil.getFilePath2();
                            ossUtil.syncUpload("fnot", objectName, fileName, filePath, new OSSProgressCallback<PutObjectRequest>() {

                                @Override
                                public void onProgress(final PutObjectRequest request, long currentSize, long totalSize) {
                                    MontLog.i(TAG, currentSize + "/" + totalSize);
                                    // The float division gives a whole-number percentage: 512 of
                                    // 2048 bytes gives 0.25 × 100 = 25. If totalSize is 0, 0/0 is
                                    // NaN, and casting NaN to int gives 0.
                                    final int progress = (int) (((float) currentSize / (float) totalSize) * 100);
                                    // The upload counts as finished only when currentSize equals
                                    // totalSize. The public URL is then built from the request's
                                    // bucket name and object key and passed through ConfigIP.at.
                                    if (currentSize == totalSize) {
                                        final String url = ConfigIP.at("http://" + request.getBucketName() + ".oss-cn-shanghai.aliyuncs.com/" + request.getObjectKey());
                                        // The bean itself is updated, so rows added or removed on
                                        // the UI thread meanwhile do not change which file is
                                        // marked.
                                        fileBean.setNeedUpload("0");
                                        fileBean.setUrl(url);

                                        // The content scan runs synchronously inside this progress
                                        // callback, on the upload thread. Its result map is kept
                                        // on the bean, and CommonUtil.isYellow decides whether the
                                        // file is rejected.
                                        Map<String, String> stringStringMap = imageSyncScanRequest.disYellowSync(url);

                                        fileBean.setDisYellow(stringStringMap);
                                        boolean isYellow = CommonUtil.isYellow(stringStringMap);
                                        // A rejected file is removed from both lists by object on
                                        // the UI thread, so rows added or removed in the meantime
                                        // do not cause the wrong row to be removed.
                                        if (isYellow) {
                                            CreateFileNoticeNewActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mFileList.remove(fileBean);
                                                    fileList.remove(fileBean);
                                                    fileAdapter.clear();
                                                    fileAdapter.addAll(fileList);
                                                    ToolToast.showToast(mContext, getString(R.string.photo_violation));

                                                }
                                            });
                                        } else {
                                            // A file that passes the scan triggers a success event
                                            // keyed TAG + "uploadsuc" with the file name in its
                                            // message.
                                            EventBus.getDefault().post(new Event.SucDealEvent(TAG + "uploadsuc", fileName + getString(R.string.upload_success), ""));
                                        }


                                    }

                                    // A progress update is posted for every callback, including
                                    // the final one. The row is looked up by tempPath, so if the
                                    // file has already been removed no row matches and nothing
                                    // changes.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < fileList.size(); i++) {
                                                if (fileList.get(i).getTempPath().equals(filePath)) {
                                                    fileList.get(i).setProgress(progress);
                                                    fileAdapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        }
                                    });

                                }
                            });
                        } catch (Exception e) {
                            // A failed upload marks the matching row "1" from this background
                            // thread. That blocks sendPreview and makes
                            // createCreateFileNoticeRequest skip the bean until a re-upload
                            // succeeds.
                            for (int i = 0; i < fileList.size(); i++) {
                                if (fileList.get(i).getTempPath().equals(filePath)) {

                                    fileList.get(i).setNeedUpload("1");
                                    break;
                                }
                            }
                            MontLog.e(TAG, "上传失败：" + e);
                            EventBus.getDefault().post(new Event.FailDealEvent(TAG + "uploadfail", fileName + getString(R.string.upload_fail), ""));
                        }
                    }
                });
                // This toast appears as soon as the upload is scheduled, before any progress is
                // reported.
                ToolToast.showToast(CreateFileNoticeNewActivity.this, getString(R.string.file_uploading));

            }
        } else {
            ToolToast.showToast(CreateFileNoticeNewActivity.this, getString(R.string.file_not_exist));
        }

    }

    /**
     * 重新上传指定位置的文件
     *
     * @param filePath 文件路径
     * @param position 文件在列表中的位置
     */
    private void reUploadFile(final String filePath, final int position) {
        // The name is the last path segment of the given path, used in the upload and in the
        // result messages.
        final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        // The bean is taken from mFileList at the clicked row's index in fileList, so this depends
        // on the two lists staying in the same order.
        final FileBean fileBean = mFileList.get(position);
        // The upload runs as a plain Runnable on BackgroundExecutor and follows the same steps as
        // sendFile: progress, URL, content scan, then either removal or a success event, with
        // retry messages instead.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String objectName = CommonUtil.getFilePath2();
                    ossUtil.syncUpload("fnot", objectName, fileName, filePath, new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(final PutObjectRequest request, long currentSize, long totalSize) {
                            MontLog.i(TAG, currentSize + "/" + totalSize);
                            // Same percentage arithmetic as in sendFile; for example 1024 of 4096
                            // bytes gives 25.
                            final int progress = (int) (((float) currentSize / (float) totalSize) * 100);
                            if (currentSize == totalSize) {
                                MontLog.i(TAG, "重新上传" + fileName + "成功");
                                String url = ConfigIP.at("http://" + request.getBucketName() + ".oss-cn-shanghai.aliyuncs.com/" + request.getObjectKey());
                                // The bean is taken when the retry starts, so rows removed from
                                // the lists while the upload runs do not change which file is updated.
                                fileBean.setNeedUpload("0");
                                fileBean.setUrl(url);
                                Map<String, String> stringStringMap = imageSyncScanRequest.disYellowSync(url);

                                fileBean.setDisYellow(stringStringMap);
                                boolean isYellow = CommonUtil.isYellow(stringStringMap);
                                // A file rejected on retry is removed from both lists by object,
                                // on the UI thread.
                                if (isYellow) {
                                    CreateFileNoticeNewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mFileList.remove(fileBean);
                                            fileList.remove(fileBean);
                                            fileAdapter.clear();
                                            fileAdapter.addAll(fileList);
                                            ToolToast.showToast(mContext, getString(R.string.photo_violation));

                                        }
                                    });
                                } else {
                                    EventBus.getDefault().post(new Event.SucDealEvent(TAG + "uploadsuc", fileName + getString(R.string.file_reupload_success), ""));
                                }

                            }

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < fileList.size(); i++) {
                                        // The progress row is the one whose tempPath equals the
                                        // path given to this method.
                                        if (fileList.get(i).getTempPath().equals(filePath)) {
                                            fileList.get(i).setProgress(progress);
                                            fileAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }

                                }
                            });


                        }
                    });
                } catch (Exception e) {
                    // A failed retry sets "1" again, so the file blocks sendPreview until another
                    // retry succeeds or the row is cleared.
                    for (int i = 0; i < fileList.size(); i++) {
                        if (fileList.get(i).getTempPath().equals(filePath)) {

                            fileList.get(i).setNeedUpload("1");
                            break;
                        }
                    }
                    MontLog.e(TAG, "重新上传失败：" + e);
                    EventBus.getDefault().post(new Event.FailDealEvent(TAG + "uploadfail", fileName + getString(R.string.file_reupload_fail), ""));

                }
            }
        });
        // Shown as soon as the retry is scheduled.
        ToolToast.showToast(CreateFileNoticeNewActivity.this, getString(R.string.file_reuploading));


    }

    @Override
    public void onClearClick(View v) {
        // The tag holds the row index, and the same index is removed from both lists, which works
        // only while they stay aligned.
        int position = (int) v.getTag();
        mFileList.remove(position);
        fileList.remove(position);
        fileAdapter.clear();
        fileAdapter.addAll(fileList);
    }

    @Override
    public void onReUploadClick(View v) {

        int position = (int) v.getTag();
        // "-1" marks the row as uploading, so sendPreview refuses to continue until completion
        // sets "0" or a failure sets "1". The path passed on is the bean's url value.
        fileList.get(position).setNeedUpload("-1");
        reUploadFile(fileList.get(position).getUrl(), position);

    }

    private CreateFileNoticeRequest createCreateFileNoticeRequest() {
        // seqid is random and tm is in seconds; CommonUtil.getSign combines ufid, apptoken and tm
        // into the signature.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = (System.currentTimeMillis() / 1000) + "";
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        String title = edit_content.getText().toString();
        //标题字数最多20个
        if (title.length() > 20) {
            title = title.substring(0, 20);
        }
        List<FileBean> fileBeens = new ArrayList<FileBean>();
        // Beans marked "1" are left out. Because sendPreview already stops on "1" or "-1" in
        // fileList, aligned lists normally reach this point with every bean at "0".
        for (FileBean fileBean : mFileList) {
            if ("1".equals(fileBean.getNeedUpload())) {
                continue;
            }
            fileBeens.add(fileBean);
        }

        String ntfysms = "1";
        // smsNotice 1 gives ntfysms "2"; any other value gives "1".
        if (1 == smsNotice) {
            ntfysms = "2";
        }
        CreateFileNoticeRequest request = new CreateFileNoticeRequest();
        request.setSeqid(seqid);
        //            请求时间戳，精确到秒
        request.setTm(tm);
        //            登陆用户ufid
        request.setUfid(ufid);
        //            登录用户acc
        request.setAcc(acc);
        request.setSign(sign);
        //            群成员列表
        request.setParticipants(getSenderMember());
        //            是否获取app端确认信息
        request.setNtfyapp("2");
        //            是否发送短信
        request.setNtfysms(ntfysms);
        request.setNoticeid("");
        //            标题
        request.setTitle(title);
        //            发送内容
        request.setContent(edit_content.getText().toString());
        //            文件数组
        request.setFilelist(fileBeens);
        //            邀请函海报图片url
        request.setPosterurl(posterurl == null ? "" : posterurl);
        //语言类型
        request.setLangtype(getLanguage());

        // The same send type mapping as case 103: 3 gives waytype "1", any other value gives "2".
        if (sendType == 3) {
            request.setWaytype("1");
        } else {
            request.setWaytype("2");
        }

        //设备号
        request.setDevice("2");

        return request;
    }

    @Override
    public boolean getIsCancel() {
        // Returns true and deletes the cached draft only when the trimmed text is empty and there
        // are no files, participants or copy numbers. Both recipient lists are read without a null
        // check here.
        if (StrUtil.isEmpty(edit_content.getText().toString().trim()) && fileList.size() <= 0 && participants.size() <= 0 && copyPhoneList.size() <= 0) {
            delete();
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void setOcrWords(String words) {
        // Uses the same insertion rule as the voice result: the text fills an empty box, and
        // otherwise it is inserted at the cursor.
        String str_ocr_words = words;
        if (TextUtils.isEmpty(words)) {
            str_ocr_words = "";
        }
        if (edit_content.getText().toString().isEmpty()) {
            edit_content.setText(edit_content.getText().toString() + str_ocr_words);
            edit_content.setSelection(edit_content.getText().toString().length());
        } else {
            //获取光标位置
            int index = edit_content.getSelectionStart();
            Editable editable = edit_content.getText();
            //将文字插入到光标位置，
            editable.insert(index, str_ocr_words);
        }

    }

    @Override
    public void getCache() {
        // Restores the most recent cached notice; without one, nothing is restored and
        // super.getCache is not called.
        CacheFileNotice cacheFileNotice = DataSupport.findLast(CacheFileNotice.class);
        if (cacheFileNotice == null) {
            return;
        }

        // Content is restored only when it is non-empty, but the SMS flag and the group flag are
        // restored even when they hold defaults.
        if (!TextUtils.isEmpty(cacheFileNotice.getContent())) {
            edit_content.setText(cacheFileNotice.getContent());
        }

        //是否短信通知
        smsNotice = cacheFileNotice.getNtfysms();

        //是否直接创建分组群聊
        isCreateGroup = cacheFileNotice.isCreateGroup();
        showSendStatu();

        if (!TextUtils.isEmpty(cacheFileNotice.getPosterurl())) {
            posterurl = cacheFileNotice.getPosterurl();
        }

        // Every cached FileBean is appended to both lists in the same order, keeping them aligned,
        // and the base class restores its part last.
        List<FileBean> temp = DataSupport.findAll(FileBean.class);
        if (temp != null) {
            fileList.addAll(temp);
            mFileList.addAll(temp);
        }

        receiverCount = cacheFileNotice.getReceiverCount();

        super.getCache();
    }

    @Override
    public void save() {

        // The table holds one draft: old rows are deleted, and assignBaseObjId(0) makes LitePal
        // treat the object as new, so save inserts a fresh row. Title and content both store the
        // full untruncated text.
        CacheFileNotice cacheFileNotice = new CacheFileNotice();
        cacheFileNotice.setNoticeType("4");
        cacheFileNotice.setTitle(edit_content.getText().toString());
        cacheFileNotice.setContent(edit_content.getText().toString());
        cacheFileNotice.setNtfysms(smsNotice);
        cacheFileNotice.setPosterurl(posterurl);
        cacheFileNotice.setReceiverCount(receiverCount);
        cacheFileNotice.setCreateGroup(isCreateGroup);
        DataSupport.deleteAll(CacheFileNotice.class);
        cacheFileNotice.assignBaseObjId(0);
        cacheFileNotice.save();

        // The file table is rebuilt from mFileList. Each bean's id is reset so it is inserted
        // again after deleteAll, instead of being saved as an update to a row that no longer
        // exists.
        DataSupport.deleteAll(FileBean.class);
        if (mFileList != null) {
            for (FileBean fileBean : mFileList) {
                fileBean.assignBaseObjId(0);
                fileBean.save();
            }
        }

        super.save();
    }

    @Override
    public void delete() {
        // Called after a successful send and by getIsCancel when everything is empty; it clears
        // both cache tables and the selected people.
        DataSupport.deleteAll(CacheFileNotice.class);
        DataSupport.deleteAll(FileBean.class);
        deleteSelectPeople();
    }

    @Override
    protected void deleteContent() {
        // Clearing the text also hides the delete icon, through the watcher in initView.
        edit_content.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The voice speaker is released after the base teardown.
        mVoiceInputWindow.destorySpeaker();
    }

    @Override
    public void moreSettings() {
        // The current receiver count is copied into receiverCountMoreGroup before the settings
        // screen opens, together with the notice type, the SMS flag and the group flag.
        receiverCountMoreGroup = receiverCount;
        Intent intent = new Intent(mContext, FileSettingsActivity.class);
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
        intent.putExtra("smsNotice", smsNotice);
        intent.putExtra("totalnum", receiverCountMoreGroup);
        intent.putExtra("create_group", isCreateGroup);
        startActivityForResult(intent, REQUEST_CODE_MORE_SETTING);
    }
}
