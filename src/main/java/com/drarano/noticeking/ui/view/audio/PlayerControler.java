/*
 * Audio player operations; in MediaPlayerHolder, play and seekTo take effect only after a
 * successful loadMedia.
 */
package com.drarano.noticeking.ui.view.audio;

/**
 * 音频播放控制
 */
public interface PlayerControler {

    /**
     * 载入音频（本地路径或网址）
     */
    void loadMedia(String path);

    void release();

    boolean isPlaying();

    void play();

    void reset();

    void pause();

    void seekTo(int position);
}
