/*
 * Shows a sheet of photo sources and returns the chosen file path to the calling activity in the
 * PICPATH extra. initData reads the caller's intent extras to set up cropping, to show or hide the
 * view-large and template rows, to turn the album button into a file picker, and to pass the
 * selection count and mode to PhotoOrCropUtil. Each button first asks for runtime permissions
 * through PermissionGen. The methods annotated for request codes 102 and 103 then open the
 * gallery, the file manager or the camera. Results come back through the PhotoURLListener set in
 * initView or through onActivityResult, and these set the result and finish.
 */
package com.drarano.noticeking.ui.activity.common;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.create.PhotoModelActivity;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.FileManagerUtil;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.PhotoOrCropUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 从手机相册选择照片 抽离出来的Acitivity
 */

public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SelectPhotoActivity";
    /**
     * Key of the result extra. In mode 0, and for template and file results, it holds a single
     * String. In other modes it holds an ArrayList of Strings.
     */
    public static final String PICPATH = "picpath";

    private PhotoOrCropUtil photoOrCropUtil;

    private String path;//传入的需要查看大图的本地路径 只有有该参数才能查看大图 否则没有该功能
    private boolean isfile = false;//是否是需要查看文件
    private int count = 1; // 选择多图的个数设置，默认为1
    private int mode = 0; // 选择模式，默认为0，表示单选 1表示多选(可单选可多选)

    private LinearLayout ll_big;
    private TextView tv_big;
    private TextView tv_model;
    private LinearLayout ll_model;
    /**
     * Request code for PhotoModelActivity; onActivityResult matches on it to read the chosen
     * template.
     */
    public static final int MODLE = 110;// 选择模版

    @Override
    protected int bindLayout() {
        return R.layout.select_photo_layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        findViewById(R.id.view_bottom_live_place_holder).setOnClickListener(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_select_from_album).setOnClickListener(this);

        tv_big = findViewById(R.id.btn_view_big);
        tv_big.setOnClickListener(this);
        ll_big = findViewById(R.id.ll_view_big);
        ll_big.setOnClickListener(this);

        tv_model = findViewById(R.id.btn_view_model);
        tv_model.setOnClickListener(this);
        ll_model = findViewById(R.id.ll_view_model);
        ll_model.setOnClickListener(this);

        // Created here and configured from the intent in initData; its listener turns picked files
        // into this activity's result.
        photoOrCropUtil = new PhotoOrCropUtil(this);
        photoOrCropUtil.setPhotoURLListener(new PhotoOrCropUtil.PhotoURLListener() {
            @Override
            public void uploadFile(File file) {
                Intent data = new Intent();
                String path = (file==null) ? "" : file.getPath();//这里可能会出现异常 相机拍照时权限没有打开
                // Mode 0 returns a plain String. Any other mode wraps the single path in a
                // one-element list, so the caller reads the same list type that uploadFiles
                // returns. For example, a camera shot in mode 1 gives a list holding one path.
                if (mode == 0) {
                    data.putExtra(PICPATH, path);
                } else {
                    ArrayList<String> filelist = new ArrayList<String>();
                    filelist.add(path);
                    data.putStringArrayListExtra(PICPATH, filelist);
                }

                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void uploadFiles(List<File> files) {
                Intent data = new Intent();

                ArrayList<String> filelist = new ArrayList<String>();
                // A null or empty list still produces RESULT_OK, with an empty ArrayList under
                // PICPATH.
                if (files != null && files.size() > 0) {
                    for (int i = 0; i < files.size(); i++) {
                        filelist.add(files.get(i).getPath());
                    }
                }

                data.putStringArrayListExtra(PICPATH, filelist);

                setResult(RESULT_OK, data);
                finish();
            }

        });
    }

    @Override
    protected void initData() {
        // If reading any extra throws, the later steps are skipped and count and mode keep their
        // defaults of 1 and 0.
        try {
            boolean isCut = getIntent().getBooleanExtra("isCut", false);
            if (isCut) {
                // Width and height fall back to 1 when the caller sets isCut without giving sizes.
                int width = getIntent().getIntExtra("width", 1);
                int height = getIntent().getIntExtra("height", 1);
                photoOrCropUtil.setCutPic(isCut, width, height);
            }
            // path is set only here, so it stays null unless the caller asked for the view-large
            // row.
            if (getIntent().getBooleanExtra("look", false)) {//查看大图
                ll_big.setVisibility(View.VISIBLE);
                path = getIntent().getStringExtra("path");
            }
            if (getIntent().getBooleanExtra("model", false)) {//选择模版
                ll_model.setVisibility(View.VISIBLE);
            }
            isfile = getIntent().getBooleanExtra("file", false);
            if (isfile) {//查找文件
                TextView sp = findViewById(R.id.btn_select_from_album);
                sp.setText(getString(R.string.file));
            }

            // Both values are forwarded below and decide whether one or several files come back
            // through the listener.
            count = getIntent().getIntExtra("count", 1);
            mode = getIntent().getIntExtra("mode", 0);

            photoOrCropUtil.setExtarSelectCount(count);
            photoOrCropUtil.setExtarSelectMode(mode);
            photoOrCropUtil.setFinish(true);
        } catch (Exception e) {
        }

    }

    @Override
    protected void destroy() {
        // Plays the fade-in animation when the activity is torn down.
        AnimUtil.anim_fade_in(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            // Tapping the empty area outside the sheet behaves like Back.
            case R.id.view_bottom_live_place_holder:
                onBackPressed();
                break;
            case R.id.btn_take_photo://拍照
                // Request code 103 sends a grant to doSomethingCamera and a denial to
                // doFailSomethingCamera.
                PermissionGen.with(this) //动态申请权限
                        .addRequestCode(103)
                        .permissions(Manifest.permission.CAMERA)
                        .request();
                break;
            case R.id.btn_select_from_album://从相册选择
                // File mode needs only read access. Image mode asks for storage and camera
                // together. Both branches share request code 102, so doSomethingPic checks isfile
                // again to decide what to open.
                if (isfile) {//打开选择文件的选择界面
                    PermissionGen.with(this) //动态申请权限
                            .addRequestCode(102)
                            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .request();
                } else {//打开选择图片的
                    PermissionGen.with(this) //动态申请权限
                            .addRequestCode(102)
                            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .request();
                }
                break;
            case R.id.btn_view_model://选择模版
            case R.id.ll_view_model:
                startActivityForResult(new Intent(this, PhotoModelActivity.class), MODLE);
                break;
            case R.id.btn_view_big://查看大图
            case R.id.ll_view_big:
                // Hands path to the zoom viewer and finishes without calling setResult, so the
                // caller receives RESULT_CANCELED.
                Intent intent5 = new Intent(mContext, CommonZoomImageActivity.class);
                intent5.putExtra("FILE_PATH_drarano", path);
                startActivity(intent5);
                AnimUtil.anim_fade_out(mActivity);
                finish();
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen matches the request code and calls the method annotated with
        // @PermissionSuccess or @PermissionFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        if (isfile) {//打开文件路径
            FileManagerUtil.OpenFileManager(this);
        } else {//打开图片路径
            List<String> lstPermission = new ArrayList<>();
            lstPermission.add(Manifest.permission.CAMERA);
            lstPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            lstPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            // Checks all three permissions again after the grant callback and shows a refusal
            // toast if any is still missing.
            if (ActivityUtil.hasPermission(this, lstPermission)) {
                FileUtil.initFileDir(); //初始化公司的文件夹
                photoOrCropUtil.gallery();
            } else {
                ToolToast.showToast(this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
            }
        }
    }

    //检测存储卡和 拍照功能 没有的话
    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {
        // On denial, opens the app's settings page with an explanation of the storage and camera
        // permissions that are needed.
        ActivityUtil.openAppDetails(this, getString(R.string.permission_camera_and_read_storage));
    }

    //拍照功能的权限操作
    @PermissionSuccess(requestCode = 103)
    public void doSomethingCamera() {
        List<String> lstPermission = new ArrayList<>();
        lstPermission.add(Manifest.permission.CAMERA);
        if (ActivityUtil.hasPermission(this, lstPermission)) {
            FileUtil.initFileDir(); //初始化公司的文件夹
            photoOrCropUtil.camera();
        } else {
            ToolToast.showToast(this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 103)
    public void doFailSomethingCamera() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_camera));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Turns the modelurl returned by PhotoModelActivity into PICPATH. If no data comes back,
        // no result is set and the caller sees a cancel.
        if (requestCode == MODLE) {
            Intent intent = new Intent();
            if (data != null) {
                intent.putExtra(PICPATH, data.getStringExtra("modelurl"));
                setResult(RESULT_OK, intent);
            }
            finish();
        }
        // 文件选择返回
        if (requestCode == FileManagerUtil.REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Converts the content Uri from the file manager into a path with
                // FileUtil.getFilePath, which is returned as a single String.
                String path = FileUtil.getFilePath(this, data.getData());
                Intent intent = new Intent();
                intent.putExtra(PICPATH, path);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else {
            // Results not handled above go to PhotoOrCropUtil; its listener then builds the result
            // and finishes.
            photoOrCropUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finishes and plays the slide-down animation.
        super.onBackPressed();
        finish();
        AnimUtil.fromUpToDown(this);
    }

}
