/*
 * Formats a millisecond playback position as a clock string.
 */
package com.drarano.noticeking.ui.fragment.live.watchVideo;

import java.util.Locale;

/**
 * 视频播放时间的显示
 */
public class WatchVideoTimeUtil {

    /**
     * 毫秒转成播放时间：不足一小时为 mm:ss，否则为 HH:mm:ss；负数按 0 处理
     */
    public static String formatTime(int timeMs) {
        // Example: 3,725,000 ms is 3725 s, giving 1 h 2 min 5 s, or "01:02:05"; 65,400 ms is 65 s,
        // or "01:05". The sub-second part is truncated and hours are not capped at 24.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
