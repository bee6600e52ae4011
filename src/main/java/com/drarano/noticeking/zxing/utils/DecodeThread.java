/*
 * Runs barcode decoding on its own looper thread. The capture handler sends it landscape preview
 * frames; each one is rotated to portrait, cropped to the scan frame, decoded with ZXing, and the
 * result or a failure is posted back to that handler. A latch makes callers of getHandler wait
 * until the thread's handler exists, and a quit message ends the looper and the thread.
 */
package com.drarano.noticeking.zxing.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.drarano.noticeking.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：收到预览帧后在本线程里识别，结果发回扫码界面的 handler
 */
final class DecodeThread extends Thread {

    private final BaseCaptureHandler resultHandler;
    private final Hashtable<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(BaseCaptureHandler resultHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.resultHandler = resultHandler;
        hints = new Hashtable<>();
        // With no formats given, a default set of four is used; a new vector replaces the local
        // reference, so the caller's argument is left as it was.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.CODE_128);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    /**
     * Blocks until run has created the handler; the latch also makes the handler assignment
     * visible to the calling thread. If interrupted, it restores the flag and may return null.
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // Looper.prepare must come before the Handler is created, so the handler binds to this
        // thread's queue.
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == BaseCaptureHandler.MSG_DECODE) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == BaseCaptureHandler.MSG_QUIT) {
                    // Quitting the looper lets Looper.loop return, ending run and letting the join
                    // in quitSynchronously finish.
                    Looper.myLooper().quit();
                }
            }
        };
        // Counted down only after handler is assigned, so getHandler never returns it unset in
        // normal use.
        handlerInitLatch.countDown();
        Looper.loop();
    }

    /**
     * 预览帧是横的，先转成竖的再取扫描框识别
     */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        byte[] rotated = rotate(data, width, height);
        Result rawResult = null;
        // Width and height are swapped because the rotated frame is portrait: a 1280 x 720 frame
        // becomes 720 wide and 1280 tall.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 这一帧没有识别到
        } finally {
            // Reset in finally so reader state from this frame does not carry over to the next,
            // whether decoding succeeded or not.
            reader.reset();
        }
        if (rawResult != null) {
            Message message = Message.obtain(resultHandler, BaseCaptureHandler.MSG_DECODE_SUCCEEDED, rawResult);
            message.getData().putParcelable(BaseCaptureHandler.BARCODE_BITMAP, toBitmap(source));
            message.sendToTarget();
        } else {
            // A failure reply makes the capture handler request the next frame, keeping the loop
            // going.
            Message.obtain(resultHandler, BaseCaptureHandler.MSG_DECODE_FAILED).sendToTarget();
        }
    }

    /**
     * 亮度数据（Y 平面）顺时针转 90 度
     */
    static byte[] rotate(byte[] data, int width, int height) {
        // Only the first width * height bytes, the luminance plane, are rotated; the rest of the
        // array stays zero.
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height - 1 - y: in a 4 x 3 frame the
                // top-left pixel lands at index 2, the top-right corner of the 3-wide rotated
                // image.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return rotated;
    }

    /**
     * Builds the small image sent with a successful result, using the thumbnail the source renders
     * from its cropped area.
     */
    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
