/*
 * Lets an Activity get images from a gallery picker or the camera, optionally run them through the
 * system crop activity, then compress them and pass the resulting files to a PhotoURLListener. The
 * host starts a pick with gallery() or camera() and must forward every onActivityResult to this
 * object, which routes by request code: gallery and camera results go to crop() when cropping is
 * on, otherwise straight to luban(). The crop step writes into imageUri, which camera() or the
 * gallery branch sets and the crop result branch reads again. Compressed output goes to
 * GlobalConstant.Config.ImagePath, the same directory that holds tempFile.
 */
package com.drarano.noticeking.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.drarano.noticeking.R;
import com.multiImageselector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoOrCropUtil {

    private final String TAG = "PhotoOrCropUtil";


    /**
     * Must be an Activity, because every launch and finish casts it to Activity.
     */
    private Context mContext;
    /**
     * 打开相册的请求码
     */
    private final int PHOTO_REQUEST_GALLERY = 1;
    /**
     * 打开相机的请求码
     */
    private final int PHOTO_REQUEST_CAREMA = 2;
    /**
     * 裁剪图片的请求码
     */
    private final int PHOTO_REQUEST_CUT = 3;

    /**
     * 照片存储的路径及文件名称
     */
    private final String PHOTO_FILE_NAME = "image.jpg";

    /**
     * 裁剪图片的宽高
     */
    private final int CUT_WITH = 62;
    private final int CUT_HEIGHR = 62;
    /**
     * 头像存储地址
     */
    private File tempFile = null;
    /**
     * Output location for the camera and the crop. It must keep its value from the launch until
     * onActivityResult, because the crop result branch reads it to find the cropped file.
     */
    private Uri imageUri = null;
    /**
     * Android 10后的存储方式
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    private boolean isCutPic = false;
    /**
     * Passed as aspectX and aspectY to the crop activity, so only their ratio matters: 1 and 1
     * gives a square crop, 16 and 9 a wide one.
     */
    private int cutWidth = 1;
    private int cutHeight = 1;
    /**
     * 多选时 可选照片的数量
     */
    private int extarSelectCount = 1;
    /**
     * 多选时 选择模式  0单选  1多选
     */
    private int extarSelectMode = 0;
    public final static int MODE_SINGLE = 0;
    public final static int MODE_MULTI = 1;
    /**
     * When true, a cancelled or empty gallery, camera or crop result finishes the host Activity.
     */
    private boolean isFinish = false;

    public PhotoOrCropUtil(Context mContext) {
        this.mContext = mContext;
        // One fixed file shared by every camera capture before Android 10 and by every gallery
        // pick that is cropped, so each of these picks overwrites the previous one.
        tempFile = new File(GlobalConstant.Config.ImagePath, PHOTO_FILE_NAME);
        mSelectPath = new ArrayList<>();
    }

    /**
     * 设置多选时 可选照片的数量
     * @param extarSelectCount 最多可选照片数量
     */
    public void setExtarSelectCount(int extarSelectCount) {
        this.extarSelectCount = extarSelectCount;
    }

    /**
     * 设置多选时 选择模式  0单选  1多选
     * @param extarSelectMode 单选或多选(SINGLE,MULTI)
     */
    public void setExtarSelectMode(int extarSelectMode) {
        this.extarSelectMode = extarSelectMode;
    }

    //是否开启截图
    public void setCutPic(boolean cutPic, int width, int height) {
        // Width and height only take effect when cutPic is true. They set the crop ratio, not the
        // output size in pixels.
        this.isCutPic = cutPic;
        this.cutWidth = width;
        this.cutHeight = height;
    }

    /**
     * 相册或相机延迟打开的情况下设置
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * 当前Activity结束后调用删除临时文件
     */
    public void deleteTempFile() {
        if (tempFile != null) {
            tempFile.delete();
        }
    }

    /**
     * 删除指定原图路径
     */
    public void removeSelectOriginal(int i) {
        // An index at or beyond the list size is ignored.
        if (mSelectPath != null && mSelectPath.size() > i) {
            mSelectPath.remove(i);
        }
    }

    // region 选择图片

    /**
     * 从相册选择
     */
    public void gallery() {
        // Single mode does not preselect anything. Multi mode passes mSelectPath through origin(),
        // so images chosen in an earlier pick start out selected, minus any removed with
        // removeSelectOriginal.
        if (extarSelectMode == MODE_SINGLE) {
            MultiImageSelector.create()
                    .showCamera(true) // 是否显示相机
                    .count(extarSelectCount) // 最大选择图片数量
                    .single() // 单选模式
                    .start((Activity) mContext, PHOTO_REQUEST_GALLERY);
        } else {
            MultiImageSelector.create()
                    .showCamera(true) // 是否显示相机
                    .count(extarSelectCount) // 最大选择图片数量
                    .multi() // 多选模式
                    .origin(mSelectPath) // 默认已选择图片
                    .start((Activity) mContext, PHOTO_REQUEST_GALLERY);
        }
    }

    /**
     * 从相机拍照
     */
    public void camera() {
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a mounted SD card the camera starts with no EXTRA_OUTPUT, and the result branch
        // only shows a toast.
        if (hasSdcard()) {
            if (isAndroidQ){
                imageUri = createImageUri();
            } else {
                // The stale file is deleted first so that a zero length on return means the camera
                // wrote nothing. The camera result branch relies on that check.
                if (tempFile.exists()){
                    tempFile.delete();
                }
                imageUri = Uri.fromFile(tempFile);
            }

            // createImageUri may return null if the insert fails. The camera still starts, but
            // without an output location.
            if (imageUri != null) {
                //为拍摄的图片指定一个存储的路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The write grant lets the camera app write into a uri that belongs to this app.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

        }
        ((Activity) mContext).startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 创建一条图片地址uri,用于保存拍照后的照片
     *
     * @return 图片的uri
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // Inserts an empty image row and returns its content uri for the camera to fill. A
            // cancelled capture deletes this row again in onActivityResult.
            return mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return mContext.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    // endregion

    // region 选择裁剪图片

    /**
     * 裁剪图片方法实现
     */
    private void crop(Uri uri) {
        // A null uri returns without launching anything, so no crop result will arrive.
        if (uri == null) {
            return;
        }
        MontLog.e(TAG, "uri:" + uri.toString());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Both grants are needed because the crop activity reads the source and writes the result,
        // possibly to the same uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", cutWidth);
        intent.putExtra("aspectY", cutHeight);
        intent.putExtra("scale", true);
        // With return-data off, the crop activity writes to EXTRA_OUTPUT, which is imageUri. The
        // crop result branch therefore reads the file behind imageUri rather than bitmap data in
        // the Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        ((Activity) mContext).startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    // endregion

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Request codes 1 to 3 belong to this class, so the host must not reuse them. resultCode is
     * checked for the crop result and, on Android 10 and above, for the camera result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // region 选择图片返回

        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 读取相册缩放图片
            if (data != null) {
                // A gallery result replaces mSelectPath completely. A null Intent is treated as a
                // cancel, and resultCode is not consulted here.
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (isCutPic) {
                    // Only the first selected image is cropped. It is copied into tempFile so that
                    // the crop reads and writes a file this app owns.
                    if (FileUtil.copyFile(mSelectPath.get(0), tempFile.getAbsolutePath())) {
                        imageUri = Uri.fromFile(tempFile);
                        crop(imageUri);
                    }else{
                        MontLog.e(TAG,"拷贝图片到指定目录失败");
                    }
                } else {
                    if (mSelectPath !=null){
                        // Two or more paths go to batch compression, and exactly one goes to
                        // single compression.
                        if (mSelectPath.size()>1){
                            List<File> list = new ArrayList<>();
                            for (String s : mSelectPath) {
                                File file = new File(s);
                                list.add(file);
                            }
                            luban(list);
                        } else {
                            luban(new File(mSelectPath.get(0)));
                        }
                    }
                }
            } else {
                if (isFinish)
                    ((Activity) mContext).finish();
            }
        }

        // endregion

        // region 拍照返回

        else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // 判断存储卡是否可用，存储照片文件
            if (hasSdcard()) {
                if (isAndroidQ) {
                    // A cancelled capture on Android 10+ deletes the placeholder MediaStore row,
                    // so no empty image entry is left behind.
                    if (imageUri == null || resultCode != Activity.RESULT_OK) {
                        if (imageUri != null) {
                            mContext.getContentResolver().delete(imageUri, null, null);
                            imageUri = null;
                        }
                        if (isFinish)
                            ((Activity) mContext).finish();
                    } else {
                        if (isCutPic) {
                            crop(imageUri);
                        } else {
                            luban(new File(FileUtil.getFilePath(mContext,imageUri)));
                        }
                    }
                } else {
                    // A length of zero or less means no photo was saved, because camera() deleted
                    // any old file before launching.
                    if (tempFile.length() <= 0) {
                        if (isFinish)
                            ((Activity) mContext).finish();
                    } else {
                        if (isCutPic) {
                            crop(Uri.fromFile(tempFile));
                        } else {
                            luban(tempFile);
                        }
                    }
                }
            } else {
                ToolToast.showToast(mContext, mContext.getString(R.string.no_check_sdcard));
            }
        }

        // endregion

        // region 截图返回

        else if (requestCode == PHOTO_REQUEST_CUT) {
            // The crop result is the only branch that checks RESULT_OK. Any other code is handled
            // as a cancel.
            Context context = this.mContext;
            Activity activity = (Activity)context;

            // Any other code counts as a cancelled crop.
            if (resultCode == Activity.RESULT_OK)
            {
                if (imageUri != null) {
                    // FileUtil.getFilePath turns imageUri, whether a content or a file uri, into a
                    // path that Luban can load.
                    luban(new File(FileUtil.getFilePath(context,imageUri)));
                }
            } else {
                // 以下是删除临时文件代码
                try {
                    tempFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing imageUri stops a later crop result from compressing a stale location.
                imageUri = null;
                if (isFinish)
                    ((Activity) mContext).finish();
            }
        }

        // endregion
    }

    private ArrayList<String> mSelectPath;

    /**
     * Must be set before any result arrives, because the compression callbacks call it without a
     * null check.
     */
    private PhotoURLListener mListenerURL;

    /**
     * 设置 图片Url监听
     */
    public void setPhotoURLListener(PhotoURLListener listenerURL) {
        this.mListenerURL = listenerURL;
    }

    //压缩图片（单张）
    private void luban(File file) {
        // Images below the 100 KB ignoreBy threshold are not compressed.
        Luban.with(mContext)
                .load(file)
                .ignoreBy(100)                                  // 不压缩的阈值，单位为K
                .setTargetDir(GlobalConstant.Config.ImagePath)   // 缓存压缩图片路径
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Gets the compressed file on success, or null through onError.
                        mListenerURL.uploadFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mListenerURL.uploadFile(null);
                    }
                }).launch();
    }

    //压缩图片（多张）
    private void luban(List<File> fileList) {
        // Shared by every file's callback. It collects the compressed results in the order they
        // finish, not in the order they were selected.
        final List<File> files = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            Luban.with(mContext)
                    .load(fileList.get(i))
                    .ignoreBy(100)                                  // 不压缩的阈值，单位为K
                    .setTargetDir(GlobalConstant.Config.ImagePath)   // 缓存压缩图片路径
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            files.add(file);
                            // The batch is reported once, when the last success arrives: with 3
                            // inputs, uploadFiles fires on the third success. An error for any
                            // file is reported through uploadFile(null).
                            if (files.size() == fileList.size())
                                mListenerURL.uploadFiles(files);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mListenerURL.uploadFile(null);
                        }
                    }).launch();
        }
    }

    /**
     * uploadFile receives single-image results and errors, and uploadFiles receives a completed
     * batch from multi-select.
     */
    public interface PhotoURLListener {
        void uploadFile(File file);
        void uploadFiles(List<File> files);
    }

}
