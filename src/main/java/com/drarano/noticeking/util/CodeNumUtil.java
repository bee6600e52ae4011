/*
 * Limits verification code sends to five per day by keeping a counter and the date of the last
 * send in shared preferences. isSendCode checks and increments the counter before a send, and
 * sendCodeFail gives one back when a send does not go through.
 */
package com.drarano.noticeking.util;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;

public class CodeNumUtil {
    public static boolean isSendCode() {
        ToolSharedPreference toolSharedPreference = new ToolSharedPreference(App.getContext());
        //获取已发送验证码次数
        int counts = toolSharedPreference.getIntData("USER_CODE_NUM_KEY", 0);

        // Today's date as a dash-separated string. It is also the default for the stored date, so
        // on a first run the two compare equal and the stored count, which defaults to 0, is kept.
        String dateTime = DateUtil.getDataString(DateUtil.getTimeStmpLong());
        String saveDate = toolSharedPreference.getStringData("USER_CODE_DATE_KEY", dateTime);
        MontLog.e("CodeNumUtil", counts + "");
        MontLog.e("CodeNumUtil", saveDate);
        if (!saveDate.equals("")) {
            String[] yMd = saveDate.split("-");
            String[] NowymD = dateTime.split("-");
            // The count resets when the year, month or day part of today is greater than the
            // stored one. Otherwise a count of 5 or more shows a toast and refuses the send
            // without touching storage.
            if (Integer.parseInt(NowymD[0]) > Integer.parseInt(yMd[0]) || Integer.parseInt(NowymD[1]) > Integer.parseInt(yMd[1]) || Integer.parseInt(NowymD[2]) > Integer.parseInt(yMd[2])) {
                counts = 0;
            } else if (counts >= 5) {
                //超过5条，提示并返回false
                ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.send_code_num));
                return false;
            }
        }

        //计数加一，保存时间和次数到本地
        counts += 1;
        // Every allowed send stores today's date with the incremented count, so the next call
        // compares against this date.
        toolSharedPreference.saveStringData("USER_CODE_DATE_KEY", dateTime);
        toolSharedPreference.saveIntData("USER_CODE_NUM_KEY", counts);

        return true;
    }

    public static void sendCodeFail() {
        ToolSharedPreference toolSharedPreference = new ToolSharedPreference(App.getContext());
        //获取已发送验证码次数
        int counts = toolSharedPreference.getIntData("USER_CODE_NUM_KEY", 0);

        //计数减一，保存次数到本地
        counts -= counts > 0 ? 1 : 0;
        // The count only drops while it is above zero, so it never goes negative.
        toolSharedPreference.saveIntData("USER_CODE_NUM_KEY", counts);
    }
}
