// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

/** The video part of a video element. */
public class TIMVideo {
    private String type = "";
    private long duration;
    private String path = "";
    private final String uuid = LocalStore.newUuid();

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    void setPath(String path) {
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public long getSize() {
        return new java.io.File(path).length();
    }

    public void getVideo(String savePath, TIMCallBack cb) {
        LocalStore.copyFile(path, savePath, cb);
    }
}
