/*
 * No server pushes anything in this stub, so only broadcasts sent on the device reach onReceive.
 * JPushInterface sends only the register, connected and alias ops, so the message, notification,
 * command and tag callbacks run only if other code broadcasts those ops.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for the JPush SDK's message receiver base class. The app's subclass is declared in the
 * manifest for {@link #ACTION_RECEIVE_MESSAGE}; onReceive reads the "op" extra of the broadcast and
 * calls the matching callback with the bean carried in it. The callbacks below are the defaults a
 * subclass may override: they log what arrived.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushMessageReceiver";

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OP = "cn.jpush.android.OP";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTED";
    public static final String EXTRA_SETTINGS_ON = "cn.jpush.android.SETTINGS_ON";
    public static final String EXTRA_SETTINGS_SOURCE = "cn.jpush.android.SETTINGS_SOURCE";

    public static final String OP_REGISTER = "register";
    public static final String OP_CONNECTED = "connected";
    public static final String OP_MESSAGE = "message";
    public static final String OP_NOTIFY_ARRIVED = "notify_arrived";
    public static final String OP_NOTIFY_OPENED = "notify_opened";
    public static final String OP_NOTIFY_DISMISS = "notify_dismiss";
    public static final String OP_MULTI_ACTION = "multi_action";
    public static final String OP_COMMAND = "command";
    public static final String OP_ALIAS = "alias";
    public static final String OP_TAG = "tag";
    public static final String OP_CHECK_TAG = "check_tag";
    public static final String OP_MOBILE_NUMBER = "mobile_number";
    public static final String OP_NOTIFICATION_SETTINGS = "notification_settings";

    @Override
    public void onReceive(Context context, Intent intent) {
        String op = intent.getStringExtra(EXTRA_OP);
        if (op == null) {
            return;
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        switch (op) {
            case OP_REGISTER:
                onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
                break;
            case OP_CONNECTED:
                onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
                break;
            case OP_MESSAGE:
                onMessage(context, (CustomMessage) message);
                break;
            case OP_NOTIFY_ARRIVED:
                onNotifyMessageArrived(context, (NotificationMessage) message);
                break;
            case OP_NOTIFY_OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) message);
                break;
            case OP_NOTIFY_DISMISS:
                onNotifyMessageDismiss(context, (NotificationMessage) message);
                break;
            case OP_MULTI_ACTION:
                onMultiActionClicked(context, intent);
                break;
            case OP_COMMAND:
                onCommandResult(context, (CmdMessage) message);
                break;
            case OP_ALIAS:
                onAliasOperatorResult(context, (JPushMessage) message);
                break;
            case OP_TAG:
                onTagOperatorResult(context, (JPushMessage) message);
                break;
            case OP_CHECK_TAG:
                onCheckTagOperatorResult(context, (JPushMessage) message);
                break;
            case OP_MOBILE_NUMBER:
                onMobileNumberOperatorResult(context, (JPushMessage) message);
                break;
            case OP_NOTIFICATION_SETTINGS:
                onNotificationSettingsCheck(context, intent.getBooleanExtra(EXTRA_SETTINGS_ON, true),
                        intent.getIntExtra(EXTRA_SETTINGS_SOURCE, 0));
                break;
            default:
                Log.w(TAG, "unknown op " + op);
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
        Log.d(TAG, "onRegister " + registrationId);
    }

    public void onConnected(Context context, boolean isConnected) {
        Log.d(TAG, "onConnected " + isConnected);
    }

    public void onMessage(Context context, CustomMessage customMessage) {
        Log.d(TAG, "onMessage " + customMessage);
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.d(TAG, "onNotifyMessageArrived " + message);
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.d(TAG, "onNotifyMessageOpened " + message);
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.d(TAG, "onNotifyMessageDismiss " + message);
    }

    public void onMultiActionClicked(Context context, Intent intent) {
        Log.d(TAG, "onMultiActionClicked " + intent);
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.d(TAG, "onCommandResult " + cmdMessage);
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "onTagOperatorResult " + jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "onCheckTagOperatorResult " + jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "onAliasOperatorResult " + jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "onMobileNumberOperatorResult " + jPushMessage);
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        Log.d(TAG, "onNotificationSettingsCheck " + isOn + "," + source);
    }
}
