/*
 * Renders a View into a Bitmap and writes it as a JPEG under the configured image directory, keyed
 * by name. getBitmapToImage is the core step: getBitmapToShare builds on it, and its empty-string
 * result on failure is what callers test. The optional recycle frees the bitmap even when writing
 * fails, so the caller must not use it afterwards. With isAlbum, the media scanner is told about
 * the file so it shows in the gallery.
 */
package com.drarano.noticeking.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图：把 View（整个 WebView 或卡片布局）画进 Bitmap，存成图片、存到相册或分享出去
 */
public class ShotViewUtil {

    private static final String TAG = "ShotViewUtil";

    /**
     * 截取 WebView 当前显示的内容
     */
    public static Bitmap getWebViewBitmap(WebView webView) {
        return getViewBitmap(webView, webView.getWidth(), webView.getHeight());
    }

    /**
     * 截取布局（如卡片背景的 RelativeLayout），高度用 height（布局可能比屏幕长）
     */
    public static Bitmap getRelativeLayoutBitmap(View view, int height) {
        return getViewBitmap(view, view.getWidth(), height);
    }

    private static Bitmap getViewBitmap(View view, int width, int height) {
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects zero
        // sizes, which a View has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha, so transparent parts of the view are painted white first instead of
        // coming out black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 图片文件的路径：GlobalConstant.Config.ImagePath + name + ".jpg"
     */
    public static String getImagePath(String name) {
        return GlobalConstant.Config.ImagePath + name + ".jpg";
    }

    /**
     * 把截图存成图片文件
     *
     * @param bitmap   截图
     * @param name     文件名（不含后缀），同名文件被覆盖
     * @param isAlbum  是否同时通知相册并提示保存成功
     * @param recycle  写完后是否回收 bitmap
     * @return 图片路径，写失败返回 ""
     */
    public static String getBitmapToImage(Bitmap bitmap, String name, boolean isAlbum, boolean recycle) {
        String path = getImagePath(name);
        File file = new File(path);
        // Creates the image directory on first use; otherwise opening the stream would fail.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100; an existing file with the same name is truncated and overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            MontLog.e(TAG, "save bitmap error: " + e.getMessage());
            ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.save_fail));
            return "";
        } finally {
            // Runs before the early return on failure too, so the stream is always closed and the
            // bitmap recycled when requested.
            CloseableUtil.close(out);
            if (recycle) {
                bitmap.recycle();
            }
        }
        if (isAlbum) {
            Context context = App.getContext();
            // The scan broadcast makes the new file visible in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToolToast.showToast(context, context.getString(R.string.save_succ));
        }
        return path;
    }

    /**
     * 把截图存成图片后用系统分享发出去
     */
    public static void getBitmapToShare(Activity activity, Bitmap bitmap, String name, boolean recycle) {
        String path = getBitmapToImage(bitmap, name, false, recycle);
        // An empty path means the save failed and a toast was already shown, so nothing is shared.
        if (path.isEmpty()) {
            return;
        }
        ShareFileUtils.shareFile(activity, path);
    }

    /**
     * 删除 name 对应的截图文件
     */
    public static void deleteFile(String name) {
        File file = new File(getImagePath(name));
        if (file.exists()) {
            file.delete();
        }
    }
}
