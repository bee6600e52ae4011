/*
 * Lets the user write feedback text of up to 300 characters and attach up to four images, which
 * are shown in a grid, uploaded to object storage as soon as they are picked, and screened by a
 * content check before the text and the surviving URLs are sent through MineApi. Picking runs
 * addImage, then the permission callback, then PhotoOrCropUtil's gallery, then the
 * PhotoURLListener, then setImages, then uploadFile. Three lists are kept in step:
 * originalImagePathList holds local paths, imageBeans holds grid cells (selected images of type
 * 16, followed by one plus cell of type 32 while fewer than four are chosen), and ossUrl holds
 * uploaded URLs. uploadGeneration tags each upload batch so that the main thread drops results
 * from a batch that a newer selection has replaced. The server's reply reaches getData as a
 * FeedbackEvent on the main thread.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.common.util.disyellow.DisYellowRequest;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.FeedBackImageBean;
import com.drarano.noticeking.bean.request.FeedbackRequest;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.FeedbackEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.CommonZoomImageActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ImageUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.PhoneUtils;
import com.drarano.noticeking.util.PhotoOrCropUtil;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意见反馈界面
 */

public class FeedbackActivity extends BaseActivity  implements View.OnClickListener{
    private static final String TAG = "FeedbackActivity";
    private EditText edit_text;
    private TextView tv_text;
    private TextView tv_send;//发送反馈
    private GridView gridView;  //选择图片控件
    private LinearLayout linear_back; //返回界面
    private TextView tv_title,tv_pic; //页面标题
    private GridViewAdapter simpleAdapter;  //图片adapter
    /**
     * Created on the first call to dialog and reused for every later delete dialog.
     */
    private CustomDialog.Builder builder = null;
    /**
     * True while a delete dialog is open, so a second tap on a close icon does nothing; both
     * dialog buttons reset it.
     */
    private boolean isDialogShow = false;
    //记录相册选择图片
    private ArrayList<FeedBackImageBean> imageBeans;
    /**
     * Opens the gallery, keeps its own record of selected originals, and reports picked files back
     * through the PhotoURLListener set in initView.
     */
    private PhotoOrCropUtil photoOrCropUtil;
    // 原图path集合
    private ArrayList<String> originalImagePathList;
    //最多只能选择多少张图片
    private final int MAX_COUNT_IMAGES = 4;
    //反馈内容长度限制
    private final int MAX_TEXT_LENGTH = 300;
    /**
     * Created lazily on the upload background thread the first time a path is uploaded.
     */
    private AliyunOSSUtil ossUtil;  //用于上传服务器
    /**
     * Created lazily on the upload background thread and used synchronously, once per uploaded
     * URL.
     */
    private DisYellowRequest disYellowRequest;  //判断图片是否黄图广告图
    /**
     * Uploaded URLs in the order their uploads finished, only for the current batch;
     * createModifyFeedbackRequest joins them into the request.
     */
    private List<String> ossUrl;
    /**
     * Side of each square thumbnail in the grid, a quarter of the screen width.
     */
    private int widthSize;
    /**
     * Cleared when any upload in a batch fails; while false the send button only shows a failure
     * toast. Tapping the plus cell sets it back to true.
     */
    private boolean isUpdataSuccess = true;
    /**
     * Incremented at the start of each uploadFile call; callbacks compare their captured value
     * with it to tell whether their batch is still the latest.
     */
    private int uploadGeneration;

    @Override
    protected int bindLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        linear_back = (LinearLayout) getView(R.id.linear_back);
        linear_back.setOnClickListener(this);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_title.setText(getString(R.string.feedback));
        tv_text = (TextView) getView(R.id.activity_feedback_tv_text);
        tv_pic = (TextView) getView(R.id.activity_feedback_tv_pic);
        edit_text = (EditText) getView(R.id.activity_feedback_edit_text);
        tv_send = (TextView) getView(R.id.activity_feedback_tv_send);
        tv_send.setOnClickListener(this);

        // The counter starts at zero because the field starts empty.
        tv_text.setText(String.valueOf("0") + "/" + MAX_TEXT_LENGTH);
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int textCount=s.toString().length();
                if (s.toString().length() > MAX_TEXT_LENGTH) {
                    // The caret position is read before setText, because setText resets the
                    // selection.
                    int editEnd = Selection.getSelectionEnd(s);
                    String tempEdit = s.toString().substring(0, MAX_TEXT_LENGTH);
                    // setText runs this watcher again; with exactly 300 characters that nested
                    // call takes the else branch.
                    edit_text.setText(tempEdit);
                    Editable editable = edit_text.getText();
                    int len = editable.length();
                    // Clamps the old caret to the shortened text so that setSelection gets a valid
                    // index.
                    if(editEnd > len){
                        editEnd = editable.length();
                    }
                    Selection.setSelection(editable, editEnd);
                    tv_text.setText(String.valueOf(len) + "/" + MAX_TEXT_LENGTH);
                } else {
                    String num = textCount + "/" + MAX_TEXT_LENGTH;
                    tv_text.setText(num);
                }
            }
        });
        initGridView();
        photoOrCropUtil = new PhotoOrCropUtil(FeedbackActivity.this);
        // Lets the picker return at most four files, matching MAX_COUNT_IMAGES.
        photoOrCropUtil.setExtarSelectCount(MAX_COUNT_IMAGES);
        photoOrCropUtil.setExtarSelectMode(1);
        photoOrCropUtil.setPhotoURLListener(new PhotoOrCropUtil.PhotoURLListener() {
            @Override
            public void uploadFile(File file) {
                ArrayList<String> list = new ArrayList<>();
                if (file == null)
                    return;
                if (file.length() > 10485760) {//10485760 = 10 * 1024 * 1024 单位为byte
                    ToolToast.showToast(App.getContext(), getString(R.string.credentials_photo_up_10M));
                    return;
                }
                list.add(file.getPath());
                setImages(list);
            }

            @Override
            public void uploadFiles(List<File> files) {
                ArrayList list = new ArrayList();
                if (files != null && files.size() > 0) {
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).exists()&&files.get(i).length() > 10485760) {//10485760 = 10 * 1024 * 1024 单位为byte
                            ToolToast.showToast(App.getContext(), getString(R.string.credentials_photo_up_10M));
                            return;
                        }
                        list.add(files.get(i).getPath());
                    }
                }
                setImages(list);
            }
        });
    }


    /**
     * The grid starts with only the plus cell, so the user can add images before any are chosen.
     */
    private void initGridView() {
        gridView = (GridView) findViewById(R.id.gridView);
        // For example, a screen 1080 pixels wide gives thumbnails of 270 by 270.
        widthSize = PhoneUtils.getScreenSize(mContext).x / 4;
        MontLog.i(TAG,"widthSize : "+widthSize);
        imageBeans = new ArrayList<>(0);
        FeedBackImageBean imageBean = new FeedBackImageBean();
        imageBean.setType(32);//32: 添加图片的加号
        imageBeans.add(imageBean);
        simpleAdapter = new GridViewAdapter(mContext);
        gridView.setAdapter(simpleAdapter);
    }
    @Override
    protected void initData() {
        // setImages and uploadFile read and change these lists, so both must exist before any
        // image is picked.
        ossUrl = new ArrayList<>();
        originalImagePathList = new ArrayList<>();
    }

    /**
     * Shows progress, builds the signed request and hands it to MineApi; the result comes back
     * later through getData, which hides the progress.
     */
    public void ModifyFeedback() {
        showProgressDialog();
        FeedbackRequest request = createModifyFeedbackRequest();
        MontLog.i(TAG, "ModifyPassword:" + request);
        MineApi mineApi = new MineApi(this);
        mineApi.feedback(request);
    }

    /**
     * Uploads a snapshot of the selected paths one at a time. For each path it takes the extension
     * from the file name, uploads the file and reads the returned URL. It records the URL on the
     * main thread, runs the content check, and deletes any flagged object from storage. Once the
     * loop ends, flagged images are removed from all three lists on the main thread.
     */
    private void uploadFile() {
        // Uploads run off the main thread because syncUpload and disYellowSync block until they
        // finish. The lists are changed only on the main thread.
        final int generation = ++uploadGeneration;
        // The background thread reads only this copy, never the live list that the main thread
        // changes.
        final ArrayList<String> paths = new ArrayList<>(originalImagePathList);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> delPath = new ArrayList<>(0);
                final ArrayList<String> delUrl = new ArrayList<>(0);
                for (int i = 0; i < paths.size(); i++) {
                    final String path = paths.get(i);
                    try {
                        //文件在阿里云的object对象名称
                        String filename = path.substring(path.lastIndexOf("/")+1);
                        String fileType =  filename.substring(filename.lastIndexOf(".") + 1);
                        if(ossUtil == null)
                            ossUtil = new AliyunOSSUtil(mContext);
                        // Stores the file under "user" with the name from
                        // CommonUtil.getFilePath2() plus the original extension. The call blocks,
                        // and the progress callback only logs once the whole file has been sent.
                        Map<String, String> pathmap = ossUtil.syncUpload("user", CommonUtil.getFilePath2() + '.' + fileType, path, new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                                if (currentSize == totalSize)
                                    MontLog.i(TAG, "上传" + filename + "成功");
                            }
                        });

                        final String aliUrl = pathmap.get("aliUrl");
                        // A missing URL marks the batch as failed and stops it, so later paths in
                        // the snapshot are not uploaded.
                        if (TextUtils.isEmpty(aliUrl)){
                            isUpdataSuccess = false;
                            hideProgressDialog();
                            ToolToast.showToast(FeedbackActivity.this,getString(R.string.file_upload_fail));
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The URL is kept only if this batch is still current and the user
                                // has not removed that path in the meantime.
                                if (generation == uploadGeneration && originalImagePathList.contains(path))
                                    ossUrl.add(aliUrl);
                                // Progress is hidden once there are as many URLs as selected
                                // paths; with three paths, that happens when the third URL
                                // arrives.
                                if (originalImagePathList.size() == ossUrl.size())
                                    hideProgressDialog();
                            }
                        });
                        if(disYellowRequest == null)
                            disYellowRequest = new DisYellowRequest();
                        // The check runs synchronously on the uploaded URL, and
                        // CommonUtil.isYellow decides from its result whether the image is
                        // flagged.
                        if(CommonUtil.isYellow(disYellowRequest.disYellowSync(aliUrl))){//是否为黄图
                            //删除阿里服务器上上传的图片
                            ossUtil.delObject(pathmap.get("ALI_OBJ_KEY"));
                            delPath.add(path);
                            delUrl.add(aliUrl);
                        }
                    } catch (Exception e) {
                        // Any exception, from the upload or from the check, fails and stops the
                        // whole batch in the same way as an empty URL.
                        isUpdataSuccess = false;
                        hideProgressDialog();
                        e.printStackTrace();
                        ToolToast.showToast(FeedbackActivity.this,getString(R.string.file_upload_fail));
                        return;
                    }
                }
                // Lists are rebuilt only when at least one image was flagged; otherwise the
                // per-URL callbacks above have already done all the work.
                if (delPath.size()>0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // A batch that a newer selection has replaced must not remove entries
                            // from the newer lists.
                            if (generation != uploadGeneration)
                                return;
                            //删除违规图片
                            ossUrl.removeAll(delUrl);
                            originalImagePathList.removeAll(delPath);
                            ArrayList<FeedBackImageBean> delData = new ArrayList<>(0);
                            // Grid cells are matched to flagged images by file path, because
                            // positions may have shifted.
                            for (FeedBackImageBean feedBackImageBean:
                                    imageBeans) {
                                for (String delPaths://要删除的单独路径
                                    delPath) {
                                    if (delPaths.equals(feedBackImageBean.getFilePath()))
                                        delData.add(feedBackImageBean);
                                }
                            }
                            imageBeans.removeAll(delData);
                            // Adds the plus cell back when there is room and none is present, so
                            // the counter is the cell count minus one. Otherwise the plus cell is
                            // subtracted only if it exists.
                            if (imageBeans.size()<MAX_COUNT_IMAGES&&!isHasAdd(imageBeans)){
                                FeedBackImageBean imageBean1 = new FeedBackImageBean();
                                imageBean1.setType(32);
                                imageBeans.add(imageBean1);
                                tv_pic.setText(imageBeans.size() - 1 + "/"+MAX_COUNT_IMAGES);
                            }else{
                                tv_pic.setText(imageBeans.size() - (isHasAdd(imageBeans) ? 1 : 0) + "/"+MAX_COUNT_IMAGES);
                            }
                            simpleAdapter.notifyDataSetChanged();
                            ToolToast.showToast(mContext,getString(R.string.photo_violation));
                        }
                    });
                }
            }
        });
    }

    /**
     * 集合中是否已有添加图片的加号
     */
    private boolean isHasAdd(List<FeedBackImageBean> imageBeans){
        for (FeedBackImageBean feedBackImageBean :imageBeans ){
            if (feedBackImageBean.getType() == 32)
                return true;
        }
        return false;
    }
    /**
     * Posted with a five-second delay each time images are set, so progress is hidden even if
     * uploads take longer; destroy removes it.
     */
    Runnable hideProgress =  new Runnable() {
        @Override
        public void run() {
            hideProgressDialog();
        }
    };
    /**
     * 功能描述：创建意见反馈请求对象
     *
     * @return 返回意见反馈请求对象
     */
    private FeedbackRequest createModifyFeedbackRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();//获取消息ID
        String stmp = CommonUtil.getTimeStmp();//获取时间戳
        String ufId = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufId, getLoginResponse().getApptoken(), stmp);
        FeedbackRequest feedbackRequest = new FeedbackRequest(reqno,stmp,ufId);
        feedbackRequest.setSign(sign);
        feedbackRequest.setContent(edit_text.getText().toString());
        feedbackRequest.setDevice("2");
        feedbackRequest.setAppver("V" + CommonUtil.getVersionVer(mContext));
        feedbackRequest.setPicurl(StrUtil.listToString(ossUrl));
        MontLog.e("FeedbackActivity",StrUtil.listToString(ossUrl));
        return feedbackRequest;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(FeedbackEvent response) {
        hideProgressDialog();
        if ("0".equals(response.getCode())) {
            ToolToast.showToast(mContext,getString(R.string.feedback_success));
            finish();
        } else {
            ToolToast.showToast(mContext,response.getDesc());
        }
    }

    /**
     * 接收从图库或拍照回调地址   集合
     *
     * @param obj
     */
    private void setImages(ArrayList<String> obj) {
        if (obj == null)
            return;
        // ossUrl is cleared along with the paths, because every image in the new selection is
        // uploaded again.
        originalImagePathList.clear();
        originalImagePathList.addAll(obj);
        ossUrl.clear();
        imageBeans.clear();
        if (originalImagePathList.size() > 0) {
            for (int i = 0; i < originalImagePathList.size(); i++) {
                if (i > 3) {//选择图片超过4张不添加进集合
                    originalImagePathList.remove(i);
                } else {
                    FeedBackImageBean mImageBean = new FeedBackImageBean();
                    mImageBean.setFilePath(originalImagePathList.get(i));
                    mImageBean.setType(16);//16: 已选图片
                    imageBeans.add(mImageBean);
                }
            }
        }
        // The plus cell appears only while fewer than four images are chosen, and it is left out
        // of the counter.
        if (imageBeans.size() < MAX_COUNT_IMAGES) {
            FeedBackImageBean mImageBean = new FeedBackImageBean();
            mImageBean.setType(32);
            imageBeans.add(mImageBean);
            tv_pic.setText(imageBeans.size() - 1 + "/"+MAX_COUNT_IMAGES);
        }else{
            tv_pic.setText(imageBeans.size() + "/"+MAX_COUNT_IMAGES);
        }
        simpleAdapter.notifyDataSetChanged();
        //立即上传图片到阿里云
        showProgressDialog();
        // Fallback that hides progress after 5000 ms even if the upload callbacks have not hidden
        // it yet.
        gridView.postDelayed(hideProgress,5000);
        uploadFile();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoOrCropUtil handles the picker result and then calls the PhotoURLListener set up in
        // initView.
        photoOrCropUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.activity_feedback_tv_send:
                if (!isUpdataSuccess){
                    ToolToast.showToast(FeedbackActivity.this,getString(R.string.file_upload_fail));
                    return;
                }
                String editStr = edit_text.getText().toString();
                if (edit_text.getText().toString().length() >= 0 && StrUtil.StringNoSpaceAndN(editStr).length() != 0) {
                        ModifyFeedback();
                }else{
                    ToolToast.showToast(getApplicationContext(),getString(R.string.feedback_content_hint));
                }
                break;
        }
    }
    /**
     * Asks for storage and camera permissions under request code 102; PermissionGen then calls the
     * method annotated with that code for success or failure.
     */
    private void addImage() {
        PermissionGen.with(this)
                .addRequestCode(102)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to PermissionGen, which calls doSomethingPic or doFailSomethingPic.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        List<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if(ActivityUtil.hasPermission(this, permissions)){
            photoOrCropUtil.gallery();
        }else{
            ToolToast.showToast(this,getString(R.string.permission_open_camera)+getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {
        ActivityUtil.openAppDetails(this,getString(R.string.permission_camera_and_read_storage));
    }
    /**
     * Asks before removing the image at position. On confirm, that index is taken out of the
     * paths, the cells, the URLs when such an index exists, and the picker's own selection, then
     * the plus cell is added back if missing. Example: four images and no plus cell, deleting
     * index 1 leaves three image cells plus a new plus cell, and the counter shows "3/4".
     */
    protected void dialog(final int position) {
        if (builder == null) {
            builder = new CustomDialog.Builder(getActivity());
        }
        if (isDialogShow) {
            return;
        }
        builder.setTitle(getString(R.string.dialog_is_delete_image));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isDialogShow = false;
                originalImagePathList.remove(position);
                imageBeans.remove(position);
                if (position < ossUrl.size())
                    ossUrl.remove(position);
                photoOrCropUtil.removeSelectOriginal(position);
                boolean isHasAdd = false;
                for (FeedBackImageBean feedBackImageBean :imageBeans){
                    if (feedBackImageBean.getType() == 32){
                        isHasAdd = true;
                        break;
                    }
                }
                if (!isHasAdd){
                    FeedBackImageBean imageBean1 = new FeedBackImageBean();
                    imageBean1.setType(32);
                    imageBeans.add(imageBean1);

                }
                // After the plus cell is restored it always exists, so the counter is the cell
                // count minus one.
                tv_pic.setText(imageBeans.size() - 1 + "/"+MAX_COUNT_IMAGES);
                simpleAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isDialogShow = false;
            }
        });
        isDialogShow = true;
        // The flag is set before showing, so taps that arrive while the dialog is open return
        // early.
        builder.create().show();
    }

    @Override
    protected void destroy() {
        // Removes a pending hideProgress so it cannot run after the screen is torn down.
        gridView.removeCallbacks(hideProgress);
    }

    /**
     * Builds grid cells straight from imageBeans; the grid uses only getCount and getView, so
     * getItem and getItemId return fixed values.
     */
    private class GridViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public GridViewAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imageBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call, so no listener or image is carried over from
            // an earlier cell.
            convertView = mInflater.inflate(R.layout.grid_view_item, null);
            final FeedBackImageBean bean = imageBeans.get(position);
            final ImageView img = (ImageView) convertView.findViewById(R.id.imageView);
            ImageView iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
            switch (bean.getType()) {
                // A selected image shows a thumbnail loaded by Glide at widthSize square. Tapping
                // it opens the zoom screen with the file path under "FILE_PATH_drarano", and the
                // close icon opens the delete dialog for this position.
                case 16://有图片可以移除

                    iv_close.setVisibility(View.VISIBLE);
                    final File outPutFile = new File(bean.getFilePath());
                    Glide.with(mContext)
                            .load(outPutFile)
                            .crossFade()
                            .error(R.drawable.mis_default_error)
                            .override(widthSize,widthSize)
                            .centerCrop()
                            .into(img);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CommonZoomImageActivity.class);
                            intent.putExtra("FILE_PATH_drarano", bean.getFilePath());
                            startActivity(intent);
                        }
                    });
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog(position);

                        }
                    });
                    break;
                // The plus cell shows the add image scaled to the thumbnail size and has no close
                // icon.
                case 32://有加号可添加

                    iv_close.setVisibility(View.GONE);
                    img.setImageBitmap(ImageUtil.getThumbnai(BitmapFactory.decodeResource(getResources(), R.drawable.add_image),widthSize,widthSize));
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears any earlier upload failure before picking, since the new
                            // selection replaces the old one and is uploaded again.
                            isUpdataSuccess = true;
                            addImage();
                        }
                    });
                    break;
            }

            return convertView;
        }
    }

}
