/*
 * Bitmap helpers: make a centre-cropped thumbnail, write a bitmap to a JPEG file, and encode a
 * bitmap into PNG bytes. The methods keep no state and do not depend on each other.
 */
package com.drarano.noticeking.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：缩略图、保存到文件、转成字节数组（微信分享的缩略图）
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * 取居中裁剪、缩放到 width x height 的缩略图
     */
    public static Bitmap getThumbnai(Bitmap bitmap, int width, int height) {
        // A null source gives a null thumbnail, so callers need no check of their own.
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * 把图片以 JPEG 保存到 path，上级目录不存在时先建好
     */
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing directories are created first; otherwise opening the FileOutputStream would fail
        // with an IOException that is only logged.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            MontLog.e(TAG, "保存图片失败" + e);
        } finally {
            // Closing in finally releases the file even when compressing or flushing throws.
            // Failures are logged and not rethrown, so callers cannot tell whether the file was
            // written.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MontLog.e(TAG, "关闭文件失败" + e);
                }
            }
        }
    }

    /**
     * 图片转成 PNG 字节数组
     *
     * @param needRecycle 转完后是否回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // bmp must not be null; unlike the other methods, this one has no null check.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress, because a recycled bitmap can no longer be
        // compressed.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            MontLog.e(TAG, "关闭流失败" + e);
        }
        return result;
    }
}
