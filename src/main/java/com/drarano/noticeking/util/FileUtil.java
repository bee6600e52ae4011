package com.drarano.noticeking.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.common.BackgroundExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具：本地目录、文件读写、图片保存、缓存大小
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 登录日志文件名（在 GlobalConstant.Config.FilePath 下）
     */
    private static final String LOGIN_LOG_NAME = "login_log.txt";

    /**
     * 创建 app 的本地目录
     */
    public static void initFileDir() {
        String[] dirs = {GlobalConstant.Config.FilePath, GlobalConstant.Config.ImagePath,
                GlobalConstant.Config.MscPath, GlobalConstant.Config.SkinPath};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                MontLog.e(TAG, "mkdirs failed: " + dir);
            }
        }
    }

    /**
     * 文件是否存在
     */
    public static boolean fileIsExists(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 拍照（文字、名片识别）保存的图片
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * 本地图片转 Bitmap，失败返回 null
     */
    public static Bitmap getLocalBitmap(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            MontLog.e(TAG, "getLocalBitmap: " + e);
            return null;
        }
    }

    /**
     * 复制文件，成功返回 true
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            InputStream in = new FileInputStream(oldPath);
            try {
                copy(in, new File(newPath));
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            MontLog.e(TAG, "copyFile: " + e);
            return false;
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }

    /**
     * 读取整个文件，失败返回 null
     */
    public static byte[] getBytes(String filePath) {
        try {
            FileInputStream in = new FileInputStream(filePath);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            MontLog.e(TAG, "getBytes: " + e);
            return null;
        }
    }

    /**
     * 路径最后一个 "/" 之后的文件名
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return "";
        }
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    /**
     * 文件夹（含子目录）的大小，字节
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 字节数格式化为 B / KB / MB / GB
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * 删除文件或文件夹里的全部内容（文件夹本身保留）
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFile(f.getAbsolutePath());
                }
                f.delete();
            }
        }
    }

    /**
     * 登录相关的日志追加写到本地文件，方便排查被踢下线等问题
     */
    public static void writerOutLoginLog(String content) {
        try {
            File dir = new File(GlobalConstant.Config.FilePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileWriter writer = new FileWriter(new File(dir, LOGIN_LOG_NAME), true);
            try {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                writer.write(time + " " + content + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            MontLog.e(TAG, "writerOutLoginLog: " + e);
        }
    }

    /**
     * 把图片（网络地址或本地路径）保存到系统相册目录，文件名为 name，完成后提示
     */
    public static void savePic(final String path, final String name) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "noticeking");
                    String fileName = name.contains(".") ? name : name + ".jpg";
                    File target = new File(dir, fileName);
                    InputStream in = Validator.isWebPage(path) ? new URL(path).openStream() : new FileInputStream(path);
                    try {
                        copy(in, target);
                    } finally {
                        in.close();
                    }
                    // 通知相册刷新
                    App.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    success = true;
                } catch (Exception e) {
                    MontLog.e(TAG, "savePic: " + e);
                }
                final boolean result = success;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToolToast.showToast(App.getContext(), App.getContext().getString(result ? R.string.save_succ : R.string.save_fail));
                    }
                });
            }
        });
    }

    /**
     * 由系统返回的 Uri（相册、文件管理器）得到文件的本地路径，得不到时返回 null
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null) {
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            MontLog.e(TAG, "getDataColumn: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
