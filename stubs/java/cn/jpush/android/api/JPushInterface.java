package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Stand-in for the JPush SDK's entry point (JPushInterface); the push service is not rebuilt.
 * State (registration id, alias, stopped) is kept in the app's SharedPreferences. Results go
 * to the app's JPushMessageReceiver the way JPush delivers them: a broadcast of
 * {@link JPushMessageReceiver#ACTION_RECEIVE_MESSAGE} to this package, which the receiver's onReceive
 * turns into its callback (onRegister, onConnected, onAliasOperatorResult, onTagOperatorResult).
 * Alias rules: 1-40 characters of letters, digits, '_', '-', '@', '#', '.', Chinese; otherwise error
 * 6003 (alias invalid); while push is stopped every alias call answers 6022.
 * clearAllNotifications cancels every notification the app posted through NotificationManager.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    public static final int ERROR_ALIAS_INVALID = 6003;
    public static final int ERROR_PUSH_STOPPED = 6022;

    private static boolean sDebug = false;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * The SDK's registration ID is issued by the JPush server after it connects; here init
     * contacts no server, and reuses or makes the ID in preferences before broadcasting it along
     * with the connection state.
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String rid = prefs.getString("rid", null);
        if (rid == null) {
            // 本地生成的注册 ID，仅用于标识本机
            rid = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString("rid", rid).apply();
        }
        Intent intent = newIntent(context, JPushMessageReceiver.OP_REGISTER);
        intent.putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, rid);
        context.sendBroadcast(intent);
        sendConnected(context, !isPushStopped(context));
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
        sendConnected(context, false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
        sendConnected(context, true);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    /**
     * The SDK sends the alias to its server and reports the server's verdict later; here the check
     * and the stored alias are both local, and the result is broadcast with no round trip.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        int code = 0;
        if (isPushStopped(context)) {
            code = ERROR_PUSH_STOPPED;
        } else if (alias == null || alias.length() == 0 || alias.length() > 40
                || !alias.matches("[\\w\\-@#.\\u4e00-\\u9fa5]+")) {
            code = ERROR_ALIAS_INVALID;
        } else {
            prefs(context).edit().putString("alias", alias).apply();
        }
        sendResult(context, JPushMessageReceiver.OP_ALIAS, new JPushMessage(sequence, alias, null, code));
    }

    public static void deleteAlias(Context context, int sequence) {
        int code = 0;
        if (isPushStopped(context)) {
            code = ERROR_PUSH_STOPPED;
        } else {
            prefs(context).edit().remove("alias").apply();
        }
        sendResult(context, JPushMessageReceiver.OP_ALIAS, new JPushMessage(sequence, null, null, code));
    }

    public static void getAlias(Context context, int sequence) {
        sendResult(context, JPushMessageReceiver.OP_ALIAS,
                new JPushMessage(sequence, prefs(context).getString("alias", null), null, 0));
    }

    /**
     * The SDK clears only the notifications it showed itself, while cancelAll here also removes
     * every other notification the app posted.
     */
    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    private static void sendConnected(Context context, boolean connected) {
        Intent intent = newIntent(context, JPushMessageReceiver.OP_CONNECTED);
        intent.putExtra(JPushMessageReceiver.EXTRA_CONNECTED, connected);
        context.sendBroadcast(intent);
    }

    private static void sendResult(Context context, String op, JPushMessage message) {
        if (sDebug) {
            Log.d(TAG, op + " " + message);
        }
        Intent intent = newIntent(context, op);
        intent.putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    private static Intent newIntent(Context context, String op) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_OP, op);
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
