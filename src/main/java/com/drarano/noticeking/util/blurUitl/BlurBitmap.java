/*
 * Blurs a bitmap by running a sliding-window average over its pixels, horizontally then
 * vertically, three times over, which approximates a Gaussian blur. Pixels are read into an int
 * array, blurred back and forth between two buffers, and written to a newly created ARGB_8888
 * bitmap of the same size.
 */
package com.drarano.noticeking.util.blurUitl;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊：对像素做多次水平、竖直方向的盒式模糊（近似高斯模糊），返回同样大小的新图，原图不变
 */
public class BlurBitmap {

    /**
     * 模糊半径（像素）
     */
    private static final int BLUR_RADIUS = 12;
    /**
     * 盒式模糊的次数，三次接近高斯模糊
     */
    private static final int BLUR_PASSES = 3;

    public static Bitmap blur(Context context, Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Two full-size buffers: each pass blurs rows from pixels into temp, then columns from
        // temp back into pixels, so after the loop the result is in pixels.
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < BLUR_PASSES; i++) {
            boxBlur(pixels, temp, width, height, BLUR_RADIUS, true);
            boxBlur(temp, pixels, width, height, BLUR_RADIUS, false);
        }
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return outBitmap;
    }

    /**
     * 沿一行（horizontal）或一列求半径 radius 内的均值，越界处取边缘像素
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // With radius 12 the window is 25 pixels and every channel sum is divided by 25; a sum is
        // at most 25 * 255 = 6375, so it cannot overflow.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // The window for position 0 is primed over -radius..radius with clamped indices, so
            // the first pixel of a line is counted 13 times when the radius is 12.
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[index(line, clamp(k, length), width, horizontal)];
                // The unsigned shift keeps alpha in 0..255 even when its top bit makes the int
                // negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int pos = 0; pos < length; pos++) {
                out[index(line, pos, width, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // After writing position pos the window slides one step: the pixel at pos - radius
                // leaves and the one at pos + radius + 1 enters, so each output costs constant
                // work instead of a full window.
                int pOut = in[index(line, clamp(pos - radius, length), width, horizontal)];
                int pIn = in[index(line, clamp(pos + radius + 1, length), width, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int pos, int width, boolean horizontal) {
        return horizontal ? line * width + pos : pos * width + line;
    }

    private static int clamp(int pos, int length) {
        return pos < 0 ? 0 : (pos >= length ? length - 1 : pos);
    }
}
