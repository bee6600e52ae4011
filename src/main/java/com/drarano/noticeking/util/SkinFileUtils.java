package com.drarano.noticeking.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SkinFileUtils {

	/**
	 * Asset subfolder holding the skins; files are read from skins/<name>.
	 */
	public static final String SKIN_DEPLOY_PATH = "skins";
	public static final String[] SKIN_NAME = { "green.skin", "red.skin" };

	/**
	 * Creates the configured skin directory when it is missing and returns its absolute path.
	 */
	public static String getSkinDir(Context context) {
		File skin = new File(GlobalConstant.Config.SkinPath);
		if(!skin.exists())skin.mkdirs();
		return skin.getAbsolutePath();
	}
    /**
     * Prefers the external cache when storage is mounted and the directory is usable, otherwise
     * falls back to internal cache.
     */
    private static String getCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalCacheDir();
            if (file != null && (file.exists() || file.mkdirs())) {
                return file.getAbsolutePath();
            }
        }
        return context.getCacheDir().getAbsolutePath();
    }
	public static boolean isFileExists(String fileName) {
		if (TextUtils.isEmpty(fileName))
			return false;
		File f = new File(fileName);
		return f.exists();
	}

	/**
	 * Any existing copy is deleted first, so the asset always replaces it. The same path is
	 * returned whether or not the copy succeeded.
	 */
	public static String copySkinFromAssets(Context context, String resId) {
		String skinName = resId;
		String fileName = new File(getSkinDir(context), skinName).getAbsolutePath();
		if(isFileExists(fileName)){
			File file = new File(fileName);
			file.delete();
		}

		try {
			InputStream is = context.getAssets().open(SKIN_DEPLOY_PATH + File.separator + resId);
			OutputStream os = new FileOutputStream(fileName);
			int byteCount = 0;
			byte[] buffer = new byte[1024];
			while ((byteCount = is.read(buffer)) != -1) {
				os.write(buffer, 0, byteCount);
			}
			os.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileName;
	}
}
