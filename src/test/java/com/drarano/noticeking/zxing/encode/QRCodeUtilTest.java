/*
 * Round-trips content through QRCodeUtil.createQRImage and Capture.scanning under Robolectric's
 * native graphics mode, which draws real pixels so the scanner has something to decode. A red 60
 * by 60 logo drawn onto a 400-pixel code must still let the content decode exactly. Empty content
 * gives no image, and a plain white bitmap gives a null scan result.
 */
package com.drarano.noticeking.zxing.encode;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.Result;
import com.drarano.noticeking.util.Capture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeUtilTest {

    /** 生成的二维码（中间带 logo）能被扫码识别回原来的内容 */
    @Test
    public void qrImageWithLogoDecodesToItsContent() {
        String content = "https://example.org/invite?code=A1b2C3&langtype=1";
        Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);

        // The requested size 400 must come back as the image width, and the logo must leave enough
        // of the code readable for the scan below.
        Bitmap qr = QRCodeUtil.createQRImage(content, 400, logo);

        assertNotNull(qr);
        assertEquals(400, qr.getWidth());
        Result result = Capture.scanning(qr);
        assertNotNull(result);
        // The decoded text must equal the input exactly, including its query characters.
        assertEquals(content, result.getText());
    }

    /** 没有内容时不生成；图中没有二维码时识别结果为 null */
    @Test
    public void emptyContentGivesNoImageAndBlankImageNoResult() {
        // Empty content with a null logo returns null instead of an image.
        assertNull(QRCodeUtil.createQRImage("", 300, null));
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // Capture.scanning returns null, not an exception, when the image holds no code.
        assertNull(Capture.scanning(blank));
    }
}
