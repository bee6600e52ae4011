// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

import java.io.File;

/** A file; "downloading" copies the file kept at its path, since it never left the device. */
public class TIMFileElem extends TIMElem {
    private String path = "";
    private String fileName = "";
    private final String uuid = LocalStore.newUuid();

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return new File(path).length();
    }

    public String getUuid() {
        return uuid;
    }

    public void getToFile(String savePath, TIMCallBack cb) {
        LocalStore.copyFile(path, savePath, cb);
    }
}
