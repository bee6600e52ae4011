package nativeInterface;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the live SDK's camera view (nativeInterface.CameraSurfaceView; the vendor SDK is not
 * served). A SurfaceView that shows the camera preview with android.hardware.Camera once the pusher
 * opens it; switchCamera flips between front and back; release closes the camera.
 */
@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraSurfaceView";

    private Camera mCamera;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int mOrientation = 90;
    private boolean mWantPreview = false;
    private boolean mSurfaceReady = false;

    public CameraSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    /**
     * 打开摄像头预览；没有摄像头或打开失败时返回 false
     */
    public boolean startPreview(int orientation) {
        mOrientation = orientation;
        mWantPreview = true;
        return openCamera();
    }

    /**
     * 前后摄像头切换；只有一个摄像头时返回 false
     */
    public boolean switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return false;
        }
        mFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        closeCamera();
        return !mWantPreview || openCamera();
    }

    public boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    public void release() {
        mWantPreview = false;
        closeCamera();
    }

    private boolean openCamera() {
        if (mCamera != null) {
            return true;
        }
        int id = findCamera(mFacing);
        if (id < 0) {
            return false;
        }
        try {
            mCamera = Camera.open(id);
            mCamera.setDisplayOrientation(mOrientation);
            if (mSurfaceReady) {
                mCamera.setPreviewDisplay(getHolder());
                mCamera.startPreview();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open camera failed", e);
            closeCamera();
            return false;
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
    }

    private static int findCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (Exception e) {
                Log.e(TAG, "start preview failed", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
        }
    }
}
