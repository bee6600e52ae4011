package com.drarano.noticeking.util.FileDownUtil;

import com.drarano.noticeking.util.MD5;

import java.io.File;

/**
 * 下载用的 MD5：地址的 MD5 作缓存文件名，文件的 MD5 作下载校验
 */
public class MD5Util {

    public static String getMD5String(String str) {
        return MD5.encrypt(str);
    }

    /**
     * 文件的 MD5，读取失败返回 ""
     */
    public static String getFileMD5String(File file) {
        String md5 = MD5.getFileMD5(file);
        return md5 == null ? "" : md5;
    }
}
