// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

/** A voice clip kept at a local path, with its length in seconds. */
public class TIMSoundElem extends TIMElem {
    private String path = "";
    private long duration;
    private final String uuid = LocalStore.newUuid();

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getUuid() {
        return uuid;
    }

    public void getSoundToFile(String savePath, TIMCallBack cb) {
        LocalStore.copyFile(path, savePath, cb);
    }
}
