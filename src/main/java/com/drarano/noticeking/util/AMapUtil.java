/*
 * Formats a route duration in seconds as hour and minute text using the app's string resources.
 */
package com.drarano.noticeking.util;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;

/**
 * 高德地图相关的工具
 */
public class AMapUtil {

    /**
     * 路线耗时（秒）转成易读的文字：满 1 小时为“X小时Y分钟”，否则“Y分钟”；分钟向上取整，至少 1 分钟
     */
    public static String getFriendlyTime(int second) {
        // Adding 59 rounds up: 61 s gives 2 minutes, and 3700 s gives 62, shown as 1 hour and 2
        // minutes; 0 or negative input gives 1 minute.
        int minutes = (second + 59) / 60;
        if (minutes < 1) {
            minutes = 1;
        }
        String hourText = App.getContext().getString(R.string.hour);
        String minuteText = App.getContext().getString(R.string.fenzhong);
        if (minutes >= 60) {
            return (minutes / 60) + hourText + (minutes % 60) + minuteText;
        }
        return minutes + minuteText;
    }
}
