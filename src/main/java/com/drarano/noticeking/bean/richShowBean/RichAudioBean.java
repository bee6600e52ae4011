/*
 * Audio element that adds a title and a duration to the media fields. duration is a plain string,
 * and this class does not convert its unit.
 */
package com.drarano.noticeking.bean.richShowBean;

/**
 * 音频元素（type 为 "audio"）：标题与时长（秒，或毫秒数）。
 */
public class RichAudioBean extends RichMedia2Bean {

    private String title;
    private String duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
