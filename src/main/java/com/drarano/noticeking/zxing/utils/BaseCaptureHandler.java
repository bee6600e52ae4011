/*
 * Runs the scan loop on the UI thread's handler: it asks the camera for one frame, the decode
 * thread answers with success or failure, and a failure triggers the next frame until a code is
 * found. A small state machine steers the loop: PREVIEW while scanning, SUCCESS after a result
 * until restartPreviewAndDecode resumes, and DONE after quitting, which stops focus and restarts.
 * Subclasses deliver the result and redraw the scan frame.
 */
package com.drarano.noticeking.zxing.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.drarano.noticeking.R;
import com.drarano.noticeking.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * 扫码界面的 handler：开始预览，循环取帧交给解码线程，识别成功后交给界面处理
 */
abstract class BaseCaptureHandler extends Handler {

    static final int MSG_DECODE = 1;
    static final int MSG_DECODE_SUCCEEDED = 2;
    static final int MSG_DECODE_FAILED = 3;
    static final int MSG_AUTO_FOCUS = 4;
    static final int MSG_QUIT = 5;
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final DecodeThread decodeThread;
    private State state;

    BaseCaptureHandler(Vector<BarcodeFormat> decodeFormats, String characterSet) {
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its guard and begin
        // the first scan; the preview must be running first, since frame and focus requests are
        // ignored otherwise.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        // Runs during construction, so a subclass's drawViewfinder sees its own fields still
        // unset; getHandler also waits here until the decode thread has built its handler.
        restartPreviewAndDecode();
    }

    /**
     * 识别成功
     */
    protected abstract void onDecoded(Result result, Bitmap barcode);

    /**
     * 重画扫描框
     */
    protected abstract void drawViewfinder();

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == MSG_AUTO_FOCUS) {
            // 预览中一直循环对焦
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            }
        } else if (message.what == MSG_DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            // The bundle carries the thumbnail the decode thread attached; a result without one
            // reaches onDecoded with a null bitmap.
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
            onDecoded((Result) message.obj, barcode);
        } else if (message.what == MSG_DECODE_FAILED) {
            // 没识别到，再取一帧
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
        }
    }

    /**
     * 停止预览和解码线程，返回前等解码线程结束
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // The decode thread's looper stops on MSG_QUIT; joining waits at most 500 ms so the UI
        // thread is not blocked long.
        Message.obtain(decodeThread.getHandler(), MSG_QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Replies and focus events still queued would otherwise arrive after quitting and act on a
        // stopped scan.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    /**
     * 重新开始取帧识别
     */
    public void restartPreviewAndDecode() {
        // Only a finished scan restarts, so restart messages while scanning do not start a second
        // frame loop.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            drawViewfinder();
        }
    }
}
