/*
 * Turns network broadcasts into EventNetChanged events posted on the default EventBus. Only the
 * connectivity-change action posts anything: a connected, available network yields (true, 1) for
 * Wi-Fi, (true, 2) for mobile and (true, 0) for any other type, and every other state yields
 * (false, 0). The two Wi-Fi actions only read their extras. Each branch tests a different action,
 * so one intent takes at most one branch.
 */
package com.drarano.mnrtclib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.drarano.mnrtclib.bean.local.EventNetChanged;

import org.greenrobot.eventbus.EventBus;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    public static final String TAG = "NetReceiver";

    /**
     * 网络状态变化
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");

        // WifiState
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        }

        // wifi info
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                // 获取联网状态的NetworkInfo对象
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                // 获取的State对象则代表着连接成功与否等状态
                NetworkInfo.State state = networkInfo.getState();
                // 判断网络是否已经连接
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
            }
        }

        // 网络变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Broadcasts without the network extra are ignored and post no event.
            if (info != null) {
                // Both checks must pass; a network that is connecting, suspended, or connected but
                // not available falls to the else branch and is reported as disconnected.
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        //网络连接上
                        Log.i(TAG, "" + getConnectionType(info.getType()) + "连上");
                        EventBus.getDefault().post(new EventNetChanged(true, 1));
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i(TAG, "" + getConnectionType(info.getType()) + "连上");
                        EventBus.getDefault().post(new EventNetChanged(true, 2));
                    } else {
                        EventBus.getDefault().post(new EventNetChanged(true, 0));
                    }
                } else {
                    //网络连接断开
                    Log.i(TAG, "" + getConnectionType(info.getType()) + "断开");
                    EventBus.getDefault().post(new EventNetChanged(false, 0));
                }
            }
        }
    }

    /**
     * Returns an empty string for types other than mobile and Wi-Fi, so the disconnect log for
     * such a network holds only the status word.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "流量数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }
}
