/*
 * Tallies the results of a batch of outgoing SMS and shows one summary toast once every message is
 * accounted for. clear must run first: it unregisters the previous batch's receivers and seeds the
 * static counters, which all instances share. BaseActivity then registers one instance per message
 * for SMS_SEND_ACTION.
 */
package com.drarano.noticeking.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

public class SendSMSReceiver extends BroadcastReceiver {
    private static final String TAG = "SendSMSReceiver";
    public static List<SendSMSReceiver> sendSMSReceivers;
    public static int count;
    public static int successNum;
    public static int failNum;

    public SendSMSReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        /**
         * 收到发送成功/失败的广播
         */
        if (intent.getAction().equals("SMS_SEND_ACTION")) {
            // Only RESULT_OK counts as sent; any other result code on the broadcast counts as a
            // failure.
            if (getResultCode() == Activity.RESULT_OK) {
                successNum++;
                MontLog.e(TAG, "发送成功");
            } else {
                failNum++;
                MontLog.e(TAG, "发送失败");
            }

            /**
             * 总发送条数等于成功数与失败数之和，并且failNum!=0 进行一次提示
             */
            if (count == (successNum + failNum) && failNum != 0) {
                MontLog.e(TAG, "发送成功 success = " + successNum + "    发送失败 fail = " + failNum);
                ToolToast.showToast(App.getContext(), String.format(App.getContext().getString(R.string.local_success), "" + successNum, "" + failNum));
            } else if (count == (successNum + failNum)) {
                ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.local_success2));
            }
        }
    }

    /**
     * fail becomes the starting failure count and count the expected total, leaving an empty list
     * ready for new registrations.
     */
    public static void clear(int fail, int count) {

        if (sendSMSReceivers == null) {
            sendSMSReceivers = new ArrayList<>();
        }

        for (int i = 0; i < sendSMSReceivers.size(); i++) {
            App.getContext().unregisterReceiver(sendSMSReceivers.get(i));
        }
        sendSMSReceivers.clear();
        sendSMSReceivers = null;
        sendSMSReceivers = new ArrayList<>();
        successNum = 0;
        failNum = fail;
        SendSMSReceiver.count = count;
    }


}
