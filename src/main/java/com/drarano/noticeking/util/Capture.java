package com.drarano.noticeking.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.drarano.noticeking.zxing.utils.RGBLuminanceSource;

import java.util.Hashtable;

/**
 * 识别图片中的二维码
 */
public class Capture {

    private static final String TAG = "Capture";

    /**
     * @return 识别结果，图片为空或其中没有二维码时为 null
     */
    public static Result scanning(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap)));
        try {
            return new QRCodeReader().decode(binaryBitmap, hints);
        } catch (ReaderException e) {
            MontLog.d(TAG, "no qr code: " + e);
            return null;
        }
    }
}
