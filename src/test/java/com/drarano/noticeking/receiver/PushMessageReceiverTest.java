/*
 * Sends the broadcast that a tap on a push notification produces and checks that MainActivity is
 * started from it. The intent goes to the app's own package, and the main looper is run so that
 * the receiver handles it. The test then takes the next started activity and checks its target,
 * its "mainparams" extra and its flags.
 */
package com.drarano.noticeking.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void clickOnANotificationOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        message.msgId = "m1";
        message.notificationTitle = "新通知";
        // 推送替身的广播：与 JPushInterface 发给接收器的相同
        Intent click = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_OP, JPushMessageReceiver.OP_NOTIFY_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message);
        app.sendBroadcast(click);
        // Broadcasts are delivered on the main looper, so nothing reaches the receiver until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = Parcelled.copy(shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check, not pass as 0.
        assertEquals(0, main.getIntExtra("mainparams", -1));
        // Only the CLEAR_TOP bit is tested, so other flags on the intent do not matter.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
