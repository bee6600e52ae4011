/*
 * Renders text as a black-and-white QR code bitmap, optionally with a scaled logo drawn over its
 * centre. Encoding uses ZXing with UTF-8, error correction level Q and a one-module margin, so a
 * code whose centre is covered can still be read.
 */
package com.drarano.noticeking.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.drarano.noticeking.util.MontLog;

import java.util.Hashtable;

/**
 * 生成二维码图片
 */
public class QRCodeUtil {

    private static final String TAG = "QRCodeUtil";

    /**
     * logo 边长占二维码边长的比例
     */
    private static final float LOGO_SCALE = 1f / 5;

    /**
     * 生成正方形二维码，中间可加 logo（容错级别 Q，logo 遮住的部分仍可识别）
     *
     * @param content 二维码内容
     * @param size    边长（像素）
     * @param logo    中间的 logo，为 null 时不加
     * @return 二维码图片，内容为空或生成失败时为 null
     */
    public static Bitmap createQRImage(String content, int size, Bitmap logo) {
        // Empty content or a non-positive size returns null before any encoding work.
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            // A quiet zone of one module keeps the white border narrow.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The bitmap takes its size from the matrix rather than from size, since the writer
            // may return a larger matrix when the code needs more room.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // BitMatrix is indexed (x, y) while the pixel array is row-major, hence y *
                    // width + x.
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                bitmap = addLogo(bitmap, logo);
            }
            return bitmap;
        } catch (WriterException e) {
            MontLog.e(TAG, "createQRImage: " + e.getMessage());
            return null;
        }
    }

    /**
     * 把 logo 缩放后画在二维码中间
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // The logo is scaled so its width is one fifth of the code's width, and its height by the
        // same factor to keep its shape: for a 500 px code and a 200 px logo the scale is 0.5.
        float scale = srcWidth * LOGO_SCALE / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // Save and restore limit the scaling to the logo, so the code already drawn is unaffected.
        canvas.save();
        // Scaling about the centre, then drawing the logo centred at its own size, leaves it
        // centred after scaling: in the example it is drawn from 150 to 350 and lands on 200 to
        // 300, 100 px wide.
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        canvas.restore();
        return bitmap;
    }
}
