// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

/** A video and its cover, both kept at local paths. */
public class TIMVideoElem extends TIMElem {
    private TIMVideo video = new TIMVideo();
    private TIMSnapshot snapshot = new TIMSnapshot();
    private String videoPath = "";
    private String snapshotPath = "";

    public TIMVideoElem() {
        type = TIMElemType.Video;
    }

    public void setVideo(TIMVideo video) {
        this.video = video;
        video.setPath(videoPath);
    }

    public TIMVideo getVideoInfo() {
        return video;
    }

    public void setSnapshot(TIMSnapshot snapshot) {
        this.snapshot = snapshot;
        snapshot.setPath(snapshotPath);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        video.setPath(path);
    }

    public void setSnapshotPath(String path) {
        snapshotPath = path;
        snapshot.setPath(path);
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }
}
