/*
 * Connects the shared scan loop to CaptureFragment, passing decoded results to the fragment and
 * forwarding scan-frame redraws to it.
 */
package com.drarano.noticeking.zxing.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.drarano.noticeking.ui.fragment.camera.CaptureFragment;

import java.util.Vector;

/**
 * 扫码 CaptureFragment 的 handler
 */
public final class CaptureFragmentHandler extends BaseCaptureHandler {

    private final CaptureFragment fragment;

    public CaptureFragmentHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(decodeFormats, characterSet);
        this.fragment = fragment;
        // 父类构造时 fragment 还未赋值，这里补画一次扫描框
        fragment.drawViewfinder();
    }

    @Override
    protected void onDecoded(Result result, Bitmap barcode) {
        fragment.handleDecode(result, barcode);
    }

    @Override
    protected void drawViewfinder() {
        // The null check covers the call made from the parent constructor, before the fragment
        // field is set.
        if (fragment != null) {
            fragment.drawViewfinder();
        }
    }
}
