package com.drarano.noticeking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start of the app in Robolectric (not a test of a job): App from the manifest, LaunchActivity
 * from its launcher intent, its timers run, then each screen it starts in turn (first run: the
 * welcome pages, a tap on their login button, login). Prints each screen's class and writes its
 * picture to target/screens/n-Class.png. The back end is the stand-in: the one given by
 * -Dnoticeking.server=..., else one started in-process (AppClient).
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("noticeking.server");
        if (server == null) {
            server = AppClient.SERVER.baseUrl();
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName() + ", back end " + server);

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);

        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= 10; n++) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
            System.out.println("screen " + n + ": " + screen.getClass().getName());
            shoot(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = Parcelled.copy(shadowOf(screen).getNextStartedActivity());
            if (intent == null && screen instanceof WelcomeActivity) {
                // 欢迎页：像用户一样点“登录”
                screen.findViewById(R.id.fragment_view_btn_start1).performClick();
                intent = Parcelled.copy(shadowOf(screen).getNextStartedActivity());
            }
            if (intent != null && intent.getComponent() == null) {
                System.out.println("  it asks the system for " + intent);
                intent = null;
            }
        }
    }

    /** Writes a 480x800 picture of the screen. */
    public static void shoot(Activity screen, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
