/*
 * Owns the single camera used for scanning: it opens and configures the device, drives the
 * portrait preview, hands out preview frames and auto-focus events as Handler messages, and maps
 * the on-screen scan frame into preview-frame coordinates. The instance is a process-wide
 * singleton that init must create before get is used. A caller opens the driver with a surface,
 * starts the preview, then requests frames and focus one at a time; camera access is synchronized
 * on the instance. Frames arrive in the camera's landscape orientation, while the scan frame is
 * mapped into the portrait frame the decoder makes by rotating them.
 */
package com.drarano.noticeking.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.drarano.noticeking.util.MontLog;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开/关闭相机、竖屏预览、取一帧预览数据、自动对焦、闪光灯，以及屏幕上的扫描框
 */
public final class CameraManager {

    private static final String TAG = "CameraManager";

    /**
     * 扫描框边长占屏幕宽度的比例
     */
    private static final float FRAMING_SCALE = 5f / 8;
    /**
     * 两次自动对焦的间隔
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Null until init runs; get returns null before that.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private Point screenResolution;
    private Point cameraResolution;
    private boolean previewing;

    private CameraManager(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls are ignored, so the first context passed wins.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开相机并开始竖屏预览
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Configuration happens only on the first open; while the camera stays open, further calls
        // only attach the new surface.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Screen size must be set before findBestPreviewSize, which returns null without it.
            screenResolution = new Point(dm.widthPixels, dm.heightPixels);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = findBestPreviewSize(parameters);
            if (size != null) {
                cameraResolution = new Point(size.width, size.height);
                parameters.setPreviewSize(size.width, size.height);
            } else {
                Camera.Size current = parameters.getPreviewSize();
                cameraResolution = new Point(current.width, current.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            // Rotates only what is shown on screen; frames handed to preview callbacks stay
            // landscape, which is why the decoder rotates them.
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
    }

    /**
     * 关闭相机
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            // Cleared because the next open may pick a different preview size, which changes the
            // mapping.
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Drops any pending one-shot callback so no frame is delivered after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取一帧预览数据，以 message(what, 预览宽, 预览高, byte[]) 发给 handler
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // A one-shot callback fires for a single frame, so the caller must ask again for each
        // frame; arg1 and arg2 carry the camera's landscape width and height, not the rotated
        // ones.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null && cameraResolution != null) {
                        handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * 自动对焦，对焦结束后隔一会儿给 handler 发 what
     */
    public synchronized void requestAutoFocus(final Handler handler, final int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (handler != null) {
                            // Delayed by 1.5 seconds so that a handler which asks for focus again
                            // on each message refocuses at that interval rather than continuously.
                            handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
                        }
                    }
                });
            } catch (RuntimeException e) {
                MontLog.e(TAG, "autoFocus: " + e.getMessage());
            }
        }
    }

    /**
     * 开关闪光灯
     *
     * @return 是否设置成功
     */
    public synchronized boolean setFlashLight(boolean on) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // Unsupported modes, including a camera that reports no flash modes, return false
            // without changing the parameters.
            if (flashModes == null || !flashModes.contains(mode)) {
                return false;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            MontLog.e(TAG, "setFlashLight: " + e.getMessage());
            return false;
        }
    }

    /**
     * 屏幕上的扫描框（屏幕坐标），默认为居中的正方形
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The side is 5/8 of the shorter screen edge: on a 1080 x 1920 screen that is 675,
            // giving left 202, top 622 and the rect (202, 622, 877, 1297).
            int width = Math.min(dm.widthPixels, dm.heightPixels);
            int side = (int) (width * FRAMING_SCALE);
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    public synchronized void setFramingRect(Rect rect) {
        framingRect = rect;
        // The cached preview rect is derived from this one, so it is reset to be recomputed on
        // next use.
        framingRectInPreview = null;
    }

    /**
     * 扫描框在（已转成竖屏的）预览帧中的位置
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            if (cameraResolution == null || screenResolution == null) {
                // Without resolutions the screen rect is returned as is and not cached, so it is
                // recomputed once the camera is open.
                return rect;
            }
            // 预览帧是横的，转成竖屏后宽高互换
            int previewWidth = cameraResolution.y;
            int previewHeight = cameraResolution.x;
            // Multiplying before dividing keeps integer precision: with a 1280 x 720 preview on a
            // 1080 x 1920 screen, the rect above maps to (134, 414, 584, 864).
            rect.left = rect.left * previewWidth / screenResolution.x;
            rect.right = rect.right * previewWidth / screenResolution.x;
            rect.top = rect.top * previewHeight / screenResolution.y;
            rect.bottom = rect.bottom * previewHeight / screenResolution.y;
            // Clips the result so the luminance source never reaches outside the frame.
            rect.intersect(0, 0, previewWidth, previewHeight);
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 由竖屏方向的预览数据取扫描框内的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Not synchronized itself, but the rect comes from the synchronized getter; width and
        // height must be the rotated, portrait dimensions.
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    /**
     * 选宽高比最接近屏幕（横过来）的预览尺寸
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty() || screenResolution == null) {
            return null;
        }
        // Landscape ratio of the screen, longer over shorter edge, because preview sizes are given
        // with width as the longer side.
        float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y)
                / Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) size.width / size.height;
            float diff = Math.abs(ratio - screenRatio);
            // Ratios within 0.01 count as a tie and ties go to the larger size: on a 1080 x 1920
            // screen (ratio 1.778), 1920 x 1080 beats 1280 x 720.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
