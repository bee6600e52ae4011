/*
 * Wraps a message whose first element is a TIMVideoElem, either received or built from a local
 * video file. The local path probes the file for a JPEG cover and its duration, and reads the
 * cover size without decoding pixels. showMessage decodes the local snapshot into the bubble. A
 * tap reuses a cached copy named by uuid or downloads the video there, then plays it in a
 * fullscreen dialog. save downloads to that same cache path and reports through a toast.
 */
package com.draretia.model;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.MontLog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;
import com.draretia.adapters.ChatAdapter;
import com.draretia.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频消息：视频和封面
 */
public class VideoMessage extends Message {
    private static final String TAG = "VideoMessage";

    /**
     * 元素 0 须为 TIMVideoElem
     */
    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 本地视频：封面取视频的缩略图，时长从文件读取
     */
    public VideoMessage(String filePath) {
        // createCover and readDuration run before delegating. On the failures they catch they
        // return a null cover or 0 seconds instead of throwing.
        this(filePath, createCover(filePath), readDuration(filePath));
    }

    /**
     * @param duration 时长（秒）
     */
    VideoMessage(String videoPath, String coverPath, long duration) {
        // The type strings mp4 and jpg are fixed, whatever the actual files are.
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        TIMVideo video = new TIMVideo();
        video.setType("mp4");
        video.setDuration(duration);
        elem.setVideo(video);
        elem.setVideoPath(videoPath);
        TIMSnapshot snapshot = new TIMSnapshot();
        snapshot.setType("jpg");
        if (coverPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header, so the size comes out without allocating a
            // bitmap. An unreadable file leaves width and height at -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(coverPath, options);
            snapshot.setWidth(options.outWidth);
            snapshot.setHeight(options.outHeight);
        }
        elem.setSnapshot(snapshot);
        // With no cover, the snapshot has no size and an empty path. decodeFile then returns null
        // in showMessage, and the default image is shown.
        elem.setSnapshotPath(coverPath == null ? "" : coverPath);
        message.addElement(elem);
    }

    private static String createCover(String videoPath) {
        // MINI_KIND gives a reduced-size frame, and this returns null if no frame can be
        // extracted.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) return null;
        // A null temp file means no cover, and callers treat a null path as no cover.
        File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
        if (file == null) return null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 matches the jpg type set on the snapshot.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            MontLog.e(TAG, "cover failed: " + e.getMessage());
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static long readDuration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata is in milliseconds and is truncated to whole seconds. 2999 ms gives 2, and
            // a clip under one second gives 0.
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release sits in finally so the retriever is freed on every path. Its own failure
                // is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        // The cast holds for received messages because MessageFactory builds VideoMessage only
        // when the first element is Video.
        final TIMVideoElem elem = (TIMVideoElem) message.getElement(0);
        ImageView cover = new ImageView(App.getContext());
        // A missing or empty snapshot path makes decodeFile return null, and the default image is
        // used.
        Bitmap bitmap = BitmapFactory.decodeFile(elem.getSnapshotPath());
        if (bitmap != null) {
            cover.setImageBitmap(bitmap);
        } else {
            cover.setImageResource(R.drawable.icon_grouplive_default);
        }
        getBubbleView(viewHolder).addView(cover);
        // The listener captures elem and context. clearView removes it on the next bind.
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(context, elem);
            }
        });
        showStatus(viewHolder);
    }

    /**
     * 取视频到本地后在对话框中播放
     */
    private void play(final Context context, TIMVideoElem elem) {
        // The cache file is named by the video uuid, so once downloaded, later taps play the file
        // directly.
        final String path = FileUtil.getCacheFilePath(elem.getVideoInfo().getUuid() + ".mp4");
        if (new File(path).exists()) {
            showPlayer(context, path);
            return;
        }
        elem.getVideoInfo().getVideo(path, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A failed download is only logged, so the tap has no visible result.
                MontLog.e(TAG, "getVideo failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                showPlayer(context, path);
            }
        });
    }

    private void showPlayer(Context context, String path) {
        // playback starts straight after the dialog is shown, and the media controller gives the
        // user pause and seek.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        VideoView videoView = new VideoView(context);
        videoView.setMediaController(new MediaController(context));
        videoView.setVideoPath(path);
        dialog.setContentView(videoView);
        dialog.show();
        videoView.start();
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        return "[视频]";
    }

    /**
     * 视频保存到下载目录
     */
    @Override
    public void save() {
        TIMVideoElem elem = (TIMVideoElem) message.getElement(0);
        // Uses the same cache path as play, but calls getVideo even when the file already exists.
        // The success toast shows the full path.
        final String path = FileUtil.getCacheFilePath(elem.getVideoInfo().getUuid() + ".mp4");
        elem.getVideoInfo().getVideo(path, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                MontLog.e(TAG, "getVideo failed. code: " + code + " errmsg: " + desc);
                Toast.makeText(App.getContext(), App.getContext().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(App.getContext(), App.getContext().getString(R.string.save_succ) + path, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
