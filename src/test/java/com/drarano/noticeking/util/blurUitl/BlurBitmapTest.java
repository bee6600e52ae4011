/*
 * Blurs an 80 by 40 bitmap, black on the left half and white on the right, with BlurBitmap.blur.
 * It checks that the output keeps its size, turns grey at the boundary, keeps pure colours at the
 * far edges, and leaves the source pixels unchanged.
 */
package com.drarano.noticeking.util.blurUitl;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlurBitmapTest {

    /** 模糊后的图与原图同样大小；黑白分界处变成灰色，远离分界处保持原色，原图不变 */
    @Test
    public void blurKeepsSizeAndSoftensTheEdge() {
        int width = 80;
        int height = 40;
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // With width 80 the split falls at x 40: columns 0 to 39 are black and 40 to 79
                // white.
                pixels[y * width + x] = x < width / 2 ? Color.BLACK : Color.WHITE;
            }
        }
        source.setPixels(pixels, 0, width, 0, 0, width, height);

        Bitmap blurred = BlurBitmap.blur(RuntimeEnvironment.getApplication(), source);

        assertEquals(width, blurred.getWidth());
        assertEquals(height, blurred.getHeight());
        // Pixel (40, 20) is the first white column, so any blur pulls black into it and lowers its
        // red value; the range 40 to 215 rules out near-black and near-white.
        int edge = Color.red(blurred.getPixel(width / 2, height / 2));
        assertTrue("edge is grey: " + edge, edge > 40 && edge < 215);
        // Column 0 and column 79 lie far from the boundary, so they must keep exactly black and
        // white.
        assertEquals(Color.BLACK, blurred.getPixel(0, height / 2));
        assertEquals(Color.WHITE, blurred.getPixel(width - 1, height / 2));
        // The source pixel at the boundary must still be white, so blur must not write into the
        // source bitmap.
        assertEquals(Color.WHITE, source.getPixel(width / 2, height / 2));
    }
}
