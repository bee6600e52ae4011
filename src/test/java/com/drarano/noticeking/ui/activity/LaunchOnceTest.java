/*
 * Checks two things at start-up. LaunchActivity starts its next screen once, even when it is
 * paused and stopped after routing. And every broadcast receiver in the app's package info can be
 * built by reflection with a public no-argument constructor, which is how Android builds them.
 */
package com.drarano.noticeking.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.drarano.noticeking.server.LoginFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start routes once; the receivers the manifest declares are ones Android can create. */
@RunWith(RobolectricTestRunner.class)
public class LaunchOnceTest {

    @Test
    public void theStartOpensTheWelcomePagesOnceEvenWhenItIsPausedAfterwards() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // After two seconds the launch has routed to the welcome pages. LoginFlow.nextScreenNow
        // returns the started screen and is null when nothing new was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(WelcomeActivity.class.getName(), LoginFlow.nextScreenNow(launch.get()).getComponent().getClassName());

        launch.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pausing and stopping and then running the looper again start no second screen.
        assertNull(LoginFlow.nextScreenNow(launch.get()));
    }

    /** Android creates a declared receiver with its no-argument constructor (an SMS would otherwise crash the app). */
    @Test
    public void everyReceiverTheManifestDeclaresCanBeCreatedByAndroid() throws Exception {
        PackageInfo app = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_RECEIVERS);
        for (ActivityInfo receiver : app.receivers) {
            // getConstructor throws if a receiver class has no public no-argument constructor, and
            // that exception fails the test.
            assertNotNull(Class.forName(receiver.name).getConstructor().newInstance());
        }
    }
}
