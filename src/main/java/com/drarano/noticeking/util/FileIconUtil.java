package com.drarano.noticeking.util;

import android.widget.ImageView;

import com.drarano.noticeking.R;

/**
 * 按文件的后缀给文件选图标
 */
public class FileIconUtil {

    /**
     * 通过文件地址（或文件名）的后缀选择图标，大小写不分；认不出的用通用图标
     *
     * @param imageView 显示图标的控件
     * @param path      文件地址或文件名
     */
    public void selectIcon(ImageView imageView, String path) {
        imageView.setImageResource(getIconRes(path));
    }

    /**
     * 后缀对应的图标资源
     */
    public static int getIconRes(String path) {
        String name = path == null ? "" : path.toLowerCase();
        if (endsWith(name, ".mp3", ".ogg", ".wav", ".ape", ".cda", ".au", ".mid", "mac", "aac")) { //音频
            return R.drawable.music;
        } else if (endsWith(name, ".bmp", ".jpg", ".jpeg", ".png", ".gif", ".tif", ".heic")) { //图片
            return R.drawable.picture;
        } else if (endsWith(name, ".rm", ".rmvb", ".wmv", ".asf", ".avi", ".3gp", ".mpg", ".mkv", ".mp4",
                ".dvd", ".ogm", ".mov", ".mpeg2", ".mpeg4")) { //视频
            return R.drawable.video;
        } else if (endsWith(name, ".xls", ".xlsx")) { //excel
            return R.drawable.excel;
        } else if (endsWith(name, ".doc", ".docx")) { //word
            return R.drawable.word;
        } else if (endsWith(name, ".ppt", ".pptx")) { //ppt
            return R.drawable.ppt;
        } else if (endsWith(name, ".pdf")) { //pdf
            return R.drawable.pdf;
        } else if (endsWith(name, ".txt")) { //txt
            return R.drawable.txt;
        } else if (endsWith(name, ".rar", ".zip", ".7z")) { //压缩包
            return R.drawable.compress;
        }
        return R.drawable.other;
    }

    private static boolean endsWith(String name, String... suffixes) {
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
