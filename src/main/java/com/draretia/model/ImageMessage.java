/*
 * Chat message holding an image element, shown in the bubble as a downsampled thumbnail.
 * showMessage tries the element's local path first, then the SDK thumbnail cached under its uuid.
 * If that thumbnail is not cached, it is downloaded in the background and swapped in on success;
 * until then a default icon shows. Tapping opens the original image, downloading it first if it is
 * not cached. save downloads the original under a uuid.jpg name and reports the result with a
 * toast.
 */
package com.draretia.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.MontLog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.draretia.adapters.ChatAdapter;
import com.draretia.ui.ImageViewActivity;
import com.draretia.utils.FileUtil;

import java.io.File;

/**
 * 图片消息
 */
public class ImageMessage extends Message {
    private static final String TAG = "ImageMessage";
    /**
     * 气泡中缩略图的最大边长（像素）
     */
    private static final int THUMB_SIZE = 300;

    /**
     * 元素 0 须为 TIMImageElem
     */
    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param isOri true 发送原图，false 发送压缩图
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // Level 0 sends the original, level 1 a compressed copy.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        final ImageView imageView = new ImageView(App.getContext());
        Bitmap thumb = getThumb(elem.getPath());
        // The SDK thumbnail is looked up only when the local path gives no bitmap.
        final TIMImage small = thumb == null ? getImage(TIMImageType.Thumb) : null;
        if (small != null) {
            final String thumbPath = FileUtil.getCacheFilePath(small.getUuid());
            thumb = getThumb(thumbPath);
            if (thumb == null) {
                // The download is asynchronous; the icon set below shows until onSuccess replaces
                // it, and a failure is only logged.
                small.getImage(thumbPath, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        MontLog.e(TAG, "getImage failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Bitmap loaded = getThumb(thumbPath);
                        // The downloaded file is decoded again; if that fails, the icon stays.
                        if (loaded != null) imageView.setImageBitmap(loaded);
                    }
                });
            }
        }
        if (thumb != null) {
            imageView.setImageBitmap(thumb);
        } else {
            imageView.setImageResource(R.drawable.geren_icon);
        }
        getBubbleView(viewHolder).addView(imageView);
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOriginal(context);
            }
        });
        showStatus(viewHolder);
    }

    /**
     * 取原图保存到本地后用 ImageViewActivity 查看
     */
    private void openOriginal(final Context context) {
        final TIMImage original = getImage(TIMImageType.Original);
        if (original == null) return;
        final String fileName = original.getUuid();
        // A cached original opens at once; otherwise the viewer opens only after the download
        // succeeds.
        if (new File(FileUtil.getCacheFilePath(fileName)).exists()) {
            startView(context, fileName);
            return;
        }
        original.getImage(FileUtil.getCacheFilePath(fileName), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                MontLog.e(TAG, "getImage failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                startView(context, fileName);
            }
        });
    }

    private void startView(Context context, String fileName) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("filename", fileName);
        context.startActivity(intent);
    }

    private TIMImage getImage(TIMImageType type) {
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        // Returns the first image of the requested type in element 0, or null when none is listed.
        for (TIMImage image : elem.getImageList()) {
            if (image.getType() == type) return image;
        }
        return null;
    }

    private Bitmap getThumb(String path) {
        if (path == null || path.isEmpty()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(options.outWidth, options.outHeight);
        // A missing or undecodable file leaves non-positive sizes, giving null.
        if (max <= 0) return null;
        options.inJustDecodeBounds = false;
        // E.g. 1200x900 gives 1200 / 300 = 4 and decodes at 300x225; any image whose longest side
        // is under 600 px decodes at full size.
        options.inSampleSize = Math.max(1, max / THUMB_SIZE);
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        // A revoked message shows the revoke summary instead of the image label.
        if (revokeSummary != null) return revokeSummary;
        return "[图片]";
    }

    /**
     * 原图保存到下载目录
     */
    @Override
    public void save() {
        TIMImage original = getImage(TIMImageType.Original);
        if (original == null) return;
        // The .jpg suffix keeps the saved copy apart from the bare-uuid file that openOriginal
        // caches.
        final String fileName = original.getUuid() + ".jpg";
        // If the file is already present, nothing is downloaded and the toast shows the path.
        if (FileUtil.isFileExist(fileName, android.os.Environment.DIRECTORY_DOWNLOADS)) {
            Toast.makeText(App.getContext(), App.getContext().getString(R.string.save_exist) + FileUtil.getCacheFilePath(fileName), Toast.LENGTH_SHORT).show();
            return;
        }
        original.getImage(FileUtil.getCacheFilePath(fileName), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                MontLog.e(TAG, "getImage failed. code: " + code + " errmsg: " + desc);
                // A failure is both logged and reported to the user by toast.
                Toast.makeText(App.getContext(), App.getContext().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(App.getContext(), App.getContext().getString(R.string.save_succ) + FileUtil.getCacheFilePath(fileName), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
