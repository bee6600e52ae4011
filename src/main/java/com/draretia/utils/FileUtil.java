package com.draretia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.drarano.noticeking.App;
import com.drarano.noticeking.util.MontLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 聊天文件工具：下载保存的位置、拍照/录音的临时文件、选取文件的本地路径
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    public enum FileType {
        IMG,
        AUDIO,
        VIDEO,
        FILE,
    }

    /**
     * 聊天中保存文件的路径，应用下载目录下的同名文件
     */
    public static String getCacheFilePath(String fileName) {
        return new File(getDir(Environment.DIRECTORY_DOWNLOADS), fileName).getAbsolutePath();
    }

    /**
     * dirType 为 Environment.DIRECTORY_* 之一，查看应用该目录下是否已有此文件
     */
    public static boolean isFileExist(String fileName, String dirType) {
        return new File(getDir(dirType), fileName).exists();
    }

    /**
     * 新建一个临时文件（拍照、录音），失败返回 null
     */
    public static File getTempFile(FileType type) {
        try {
            File dir;
            String prefix;
            String suffix;
            switch (type) {
                case IMG:
                    dir = getDir(Environment.DIRECTORY_PICTURES);
                    prefix = "IMG_";
                    suffix = ".jpg";
                    break;
                case AUDIO:
                    dir = App.getContext().getCacheDir();
                    prefix = "AUDIO_";
                    suffix = ".m4a";
                    break;
                case VIDEO:
                    dir = getDir(Environment.DIRECTORY_MOVIES);
                    prefix = "VIDEO_";
                    suffix = ".mp4";
                    break;
                default:
                    dir = App.getContext().getCacheDir();
                    prefix = "FILE_";
                    suffix = ".tmp";
                    break;
            }
            return File.createTempFile(prefix, suffix, dir);
        } catch (IOException e) {
            MontLog.e(TAG, "getTempFile failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 选取结果的本地路径：file 直接取路径；content 先查媒体库的路径，查不到则复制到缓存目录
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = "file_" + System.currentTimeMillis();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String path = cursor.getString(dataIndex);
                    if (path != null && new File(path).canRead()) return path;
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null) {
                    String displayName = new File(cursor.getString(nameIndex)).getName();
                    if (!displayName.isEmpty() && !".".equals(displayName) && !"..".equals(displayName)) {
                        name = displayName;
                    }
                }
            }
        } catch (Exception e) {
            MontLog.e(TAG, "query failed: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        File target = new File(context.getCacheDir(), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) return null;
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            MontLog.e(TAG, "copy failed: " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static File getDir(String dirType) {
        File dir = App.getContext().getExternalFilesDir(dirType);
        if (dir == null) {
            dir = new File(App.getContext().getFilesDir(), dirType);
        }
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
