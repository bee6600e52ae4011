/*
 * Receives phone-state broadcasts and maps the EXTRA_STATE value to one of three CallListener
 * callbacks: ringing, off-hook or idle. The listener is set after construction and may be null, in
 * which case only logging happens; an unrecognised state fires no callback.
 */
package com.drarano.mnrtclib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateReceiver extends BroadcastReceiver {
    public CallListener listener;

    public void setCallListener(CallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("haha", "PhoneStateReceiver action: " + intent.getAction());
        Log.d("haha", "PhoneStateReceiver getResultData: " + getResultData());

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Log.d("haha", "PhoneStateReceiver onReceive state: " + state);

        String extraIncomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Only whether an incoming number is present is logged, never the number itself.
        Log.d("haha", "PhoneStateReceiver onReceive hasIncomingNumber: " + (extraIncomingNumber != null));

        // Compared case-insensitively with the TelephonyManager constants; state must be non-null
        // here, since an intent without EXTRA_STATE makes this call throw NullPointerException.
        if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {    //电话等待接听
            Log.d("haha", "PhoneStateReceiver ring");
            if (listener != null) {
                listener.onCallRinging();
            }
        } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) { // 电话挂机
            Log.d("haha", "PhoneStateReceiver idle");
            if (listener != null) {
                listener.onCallIDLE();
            }
        } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) { //通话
            Log.d("haha", "PhoneStateReceiver offhook");
            if (listener != null) {
                listener.onCallOffHook();
            }
        }
    }

    public interface CallListener {
        void onCallRinging();

        void onCallOffHook();

        void onCallIDLE();
    }
}
