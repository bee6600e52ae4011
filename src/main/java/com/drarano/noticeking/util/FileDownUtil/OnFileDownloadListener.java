/*
 * Called on the main thread from onProgressUpdate; status values are FileDownloader's constants.
 */
package com.drarano.noticeking.util.FileDownUtil;

import java.io.File;

public interface OnFileDownloadListener {
    void onProgress(String sourceUrl,int percent,long downloadSize,long totalSize);
    void onStatusChang(String sourceUrl,int status, File saveFile);
}
