/*
 * Builds an outgoing video from a recorded clip whose cover and duration are already known. It
 * skips the thumbnail and duration probing done by VideoMessage(String).
 */
package com.draretia.model;

/**
 * 小视频消息：录制时已有封面和时长，以视频元素发送，收到后按视频消息显示
 */
public class UGCMessage extends VideoMessage {

    /**
     * @param duration 时长（秒）
     */
    public UGCMessage(String videoPath, String coverPath, long duration) {
        super(videoPath, coverPath, duration);
    }
}
