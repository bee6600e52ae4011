/*
 * Holds one pending picture at a time, either JPEG bytes from the camera or a gallery URI; setting
 * one clears the other. The surface callbacks, onResume and onPause open and release the Camera
 * around that state. Taking or picking a picture stops or closes the live preview and switches the
 * buttons to confirm mode. Retake clears the pending picture and brings the preview back. Confirm
 * copies the pending picture into the save file, records its source in isTakeOrAlbum and finishes
 * the host.
 */
package com.drarano.noticeking.ui.fragment.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.common.CameraActivity;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照识别（名片、文字）：拍一张照片或从相册选一张，确认后存到 FileUtil.getSaveFile，
 * 以 RESULT_OK 关闭页面，由打开它的页面去识别
 */
public class BaiduCameraFragment extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "BaiduCameraFragment";

    /**
     * 图片来源：拍照
     */
    public static final int TAKE_PHOTO = 1;
    /**
     * 图片来源：相册
     */
    public static final int FROM_ALBUM = 2;
    /**
     * 最近一次确认的图片来源，TAKE_PHOTO 或 FROM_ALBUM
     */
    public static int isTakeOrAlbum = TAKE_PHOTO;

    /**
     * Request code for the gallery pick; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;

    private SurfaceView mSurfaceView;
    private ImageView mIvPreview;
    private LinearLayout mLlTake;
    private LinearLayout mLlConfirm;
    private Camera mCamera;
    /**
     * True between surfaceCreated and surfaceDestroyed. The camera is opened only while it is set,
     * because setPreviewDisplay needs a live surface.
     */
    private boolean hasSurface = false;
    /**
     * 待确认的图片数据和来源
     */
    private byte[] mPendingJpeg;
    private Uri mPendingUri;
    /**
     * Copied into isTakeOrAlbum only after confirm has saved the file, so the static field keeps
     * the previous source if saving fails.
     */
    private int mPendingSource;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_baidu_camera;
    }

    /**
     * Both optional arguments have defaults. The bottom margin from CameraActivity.BOTTONHEIGHT is
     * 0 when absent, and isShowTip is true when absent.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mSurfaceView = (SurfaceView) view.findViewById(R.id.baidu_camera_surface);
        mIvPreview = (ImageView) view.findViewById(R.id.baidu_camera_iv_preview);
        mLlTake = (LinearLayout) view.findViewById(R.id.baidu_camera_ll_take);
        mLlConfirm = (LinearLayout) view.findViewById(R.id.baidu_camera_ll_confirm);
        TextView tvTip = (TextView) view.findViewById(R.id.baidu_camera_tv_tip);
        view.findViewById(R.id.baidu_camera_iv_take).setOnClickListener(this);
        view.findViewById(R.id.baidu_camera_iv_album).setOnClickListener(this);
        view.findViewById(R.id.baidu_camera_tv_retake).setOnClickListener(this);
        view.findViewById(R.id.baidu_camera_tv_confirm).setOnClickListener(this);

        Bundle args = getArguments();
        int bottomHeight = 0;
        boolean isShowTip = true;
        if (args != null) {
            bottomHeight = args.getInt(CameraActivity.BOTTONHEIGHT, 0);
            isShowTip = args.getBoolean("isShowTip", true);
        }
        tvTip.setVisibility(isShowTip ? View.VISIBLE : View.GONE);
        // 按钮放在页面底部菜单之上
        FrameLayout.LayoutParams takeParams = (FrameLayout.LayoutParams) mLlTake.getLayoutParams();
        takeParams.bottomMargin = bottomHeight;
        mLlTake.setLayoutParams(takeParams);
        FrameLayout.LayoutParams confirmParams = (FrameLayout.LayoutParams) mLlConfirm.getLayoutParams();
        confirmParams.bottomMargin = bottomHeight;
        mLlConfirm.setLayoutParams(confirmParams);
        // Without this registration surfaceCreated never fires, and the camera is not opened on
        // first show.
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void loadDataOnce() {

    }

    /**
     * On first show the surface is not ready yet, so surfaceCreated opens the camera. After a
     * pause the camera is reopened here, except while a taken or picked picture waits for
     * confirmation, so the confirm screen is not replaced by a live preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hasSurface && mPendingJpeg == null && mPendingUri == null) {
            openCamera(mSurfaceView.getHolder());
        }
    }

    /**
     * Releases the camera whenever the fragment leaves the foreground, including while the gallery
     * picker is on top.
     */
    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The preview target is gone, so the camera is released and hasSurface is cleared, which stops
     * onResume from using the old holder.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    /**
     * Returns at once when a camera is already held, so calls from surfaceCreated, onResume and
     * showTakeMode open it only once. Both the on-screen preview and the captured JPEG are rotated
     * 90 degrees for a portrait screen. Continuous autofocus is enabled only when the device lists
     * it.
     */
    private void openCamera(SurfaceHolder holder) {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setRotation(90);
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A failure in open, parameters or preview releases whatever was opened, so a later
            // call can try again, and the user sees a toast.
            MontLog.e(TAG, "openCamera: " + e.getMessage());
            closeCamera();
            ToolToast.showToast(mContext, getString(R.string.open_camera_error));
        }
    }

    /**
     * Preview is stopped before release. Nulling the field lets the guard in openCamera allow a
     * fresh open.
     */
    private void closeCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.baidu_camera_iv_take) {
            takePicture();
        } else if (id == R.id.baidu_camera_iv_album) {
            // Opens the system gallery; the chosen image comes back through onActivityResult with
            // REQUEST_CODE_PICK_IMAGE.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } else if (id == R.id.baidu_camera_tv_retake) {
            showTakeMode();
        } else if (id == R.id.baidu_camera_tv_confirm) {
            confirm();
        }
    }

    /**
     * Ignored when no camera is open, for example after opening failed. Only the JPEG callback is
     * passed, so the encoded bytes become the pending picture and are decoded once for the preview
     * image.
     */
    private void takePicture() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    mPendingJpeg = data;
                    mPendingUri = null;
                    mPendingSource = TAKE_PHOTO;
                    // Freezes the preview behind the confirm screen; showTakeMode restarts it on
                    // retake.
                    camera.stopPreview();
                    showConfirmMode(BitmapFactory.decodeByteArray(data, 0, data.length));
                }
            });
        } catch (RuntimeException e) {
            // The tap is only logged when starting the capture throws.
            MontLog.e(TAG, "takePicture: " + e.getMessage());
        }
    }

    /**
     * Only a successful pick that carries a URI counts; a cancelled pick leaves the current mode
     * unchanged. The camera is closed because no preview is needed while the picked image is
     * shown. The image view loads the URI directly, so showConfirmMode gets null and keeps it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            mPendingUri = data.getData();
            mPendingJpeg = null;
            mPendingSource = FROM_ALBUM;
            closeCamera();
            mIvPreview.setImageURI(mPendingUri);
            showConfirmMode(null);
        }
    }

    /**
     * A null bitmap keeps whatever image is already on the preview view.
     */
    private void showConfirmMode(Bitmap bitmap) {
        if (bitmap != null) {
            mIvPreview.setImageBitmap(bitmap);
        }
        mIvPreview.setVisibility(View.VISIBLE);
        mLlTake.setVisibility(View.GONE);
        mLlConfirm.setVisibility(View.VISIBLE);
        // hideBottom is called only when the host is a CameraActivity.
        if (getActivity() instanceof CameraActivity) {
            ((CameraActivity) getActivity()).hideBottom();
        }
    }

    /**
     * Clears both pending fields, which also lets onResume reopen the camera later. After a
     * capture the camera is open but stopped, so startPreview is enough. After an album pick the
     * camera was closed, so it is opened again. Nothing starts while no surface exists, because
     * surfaceCreated handles that case.
     */
    private void showTakeMode() {
        mPendingJpeg = null;
        mPendingUri = null;
        mIvPreview.setImageDrawable(null);
        mIvPreview.setVisibility(View.GONE);
        mLlConfirm.setVisibility(View.GONE);
        mLlTake.setVisibility(View.VISIBLE);
        if (getActivity() instanceof CameraActivity) {
            ((CameraActivity) getActivity()).showBottom();
        }
        if (hasSurface) {
            if (mCamera != null) {
                mCamera.startPreview();
            } else {
                openCamera(mSurfaceView.getHolder());
            }
        }
    }

    /**
     * 把待确认的图片存到识别用的文件，返回 RESULT_OK
     */
    private void confirm() {
        // The JPEG is checked before the URI, and each source clears the other, so at most one is
        // set. With neither set the method returns without finishing.
        File file = FileUtil.getSaveFile(mContext);
        try {
            if (mPendingJpeg != null) {
                writeBytes(file, mPendingJpeg);
            } else if (mPendingUri != null) {
                // A null stream is turned into an IOException, so it gets the same toast as a
                // failed read.
                InputStream in = mContext.getContentResolver().openInputStream(mPendingUri);
                if (in == null) {
                    throw new IOException("cannot open " + mPendingUri);
                }
                try {
                    copy(in, file);
                } finally {
                    in.close();
                }
            } else {
                return;
            }
        } catch (IOException e) {
            // On failure the page stays in confirm mode, so the user can try again or retake.
            MontLog.e(TAG, "save picture: " + e.getMessage());
            ToolToast.showToast(mContext, getString(R.string.phone_select_image_error));
            return;
        }
        // The result intent carries no data; the caller reads the saved file and this field.
        isTakeOrAlbum = mPendingSource;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        }
    }

    /**
     * FileOutputStream overwrites any existing file at that path. The stream is closed even when
     * write throws.
     */
    private static void writeBytes(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1, so the picture is never fully held in
     * memory. Closing the input is left to the caller.
     */
    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
