/*
 * Connects the shared scan loop to CaptureActivity, passing decoded results to the activity and
 * forwarding scan-frame redraws to it.
 */
package com.drarano.noticeking.zxing.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.drarano.noticeking.zxing.activity.CaptureActivity;

import java.util.Vector;

/**
 * 扫码页 CaptureActivity 的 handler
 */
public final class CaptureActivityHandler extends BaseCaptureHandler {

    private final CaptureActivity activity;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(decodeFormats, characterSet);
        this.activity = activity;
        // 父类构造时 activity 还未赋值，这里补画一次扫描框
        activity.drawViewfinder();
    }

    @Override
    protected void onDecoded(Result result, Bitmap barcode) {
        activity.handleDecode(result, barcode);
    }

    @Override
    protected void drawViewfinder() {
        // The null check covers the call made from the parent constructor, before the activity
        // field is set.
        if (activity != null) {
            activity.drawViewfinder();
        }
    }
}
