// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

/** The cover picture of a video element. */
public class TIMSnapshot {
    private String type = "";
    private long width;
    private long height;
    private String path = "";
    private final String uuid = LocalStore.newUuid();

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getWidth() {
        return width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public long getHeight() {
        return height;
    }

    void setPath(String path) {
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public void getImage(String savePath, TIMCallBack cb) {
        LocalStore.copyFile(path, savePath, cb);
    }
}
