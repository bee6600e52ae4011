package com.drarano.noticeking.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.drarano.noticeking.App;
import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.CodeQrHtmlActivity;
import com.drarano.noticeking.ui.fragment.MineFragment;
import com.drarano.noticeking.ui.fragment.NewNoticeManageFragment;
import com.drarano.noticeking.ui.fragment.contact.HomeContactFragment;
import com.drarano.noticeking.util.ToolSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start's jobs: first run, a stored account, a notificationking:// link and the stored advert.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static final String SERVER = AppClient.SERVER.baseUrl();

    /**
     * The main looper runs for two seconds of fake time so that the launch's delayed work can
     * start the next screen. The test then reads the intent it started; the result is null if
     * nothing was started.
     */
    private static Intent launch(Intent intent) {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Parcelled.copy(shadowOf(controller.get()).getNextStartedActivity());
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static MainActivity main(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The first fragment of the given class decides the answer. It counts as shown only if it is
     * added and not hidden. If no fragment of that class exists, the answer is false.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return !f.isHidden() && f.isAdded();
        }
        return false;
    }

    @Test
    public void firstRunGoesToTheWelcomePages() {
        Intent next = launch(launcher());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedAccountGoesToTheMainScreenWhichShowsItsTabs() throws Exception {
        // With a stored account the launch skips the welcome pages. MainActivity then opens on the
        // notice tab with its menu icon selected.
        LoggedIn.account();
        Intent next = launch(launcher());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = main(next);
        assertTrue(shown(main, NewNoticeManageFragment.class));
        assertFalse(shown(main, HomeContactFragment.class));
        assertTrue(main.findViewById(R.id.image_view_main_menu_notice).isSelected());

        // Tapping the address list swaps the visible tab, hiding the notice fragment and selecting
        // the address icon instead.
        main.findViewById(R.id.layout_address_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, HomeContactFragment.class));
        assertFalse(shown(main, NewNoticeManageFragment.class));
        assertTrue(main.findViewById(R.id.image_view_main_menu_address).isSelected());
    }

    @Test
    public void linkOpensTheTabItNames() throws Exception {
        LoggedIn.account();
        // The launch passes the link's full text on to MainActivity in EXTRA_BUNDLE. MainActivity
        // uses its host, contact or mine, to pick the tab it shows first.
        Intent contact = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("notificationking://contact")));
        assertEquals("notificationking://contact", contact.getStringExtra("EXTRA_BUNDLE"));
        MainActivity main = main(contact);
        assertTrue(shown(main, HomeContactFragment.class));
        assertFalse(shown(main, NewNoticeManageFragment.class));

        Intent mine = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("notificationking://mine")));
        main = main(mine);
        assertTrue(shown(main, MineFragment.class));
        assertFalse(shown(main, HomeContactFragment.class));
    }

    @Test
    public void storedAdvertShowsAndATapOpensItsPage() throws Exception {
        // The advert comes from two preferences: LAUNCHPATH holds the path of a stored picture
        // (here a 20x20 PNG), and LAUNCHCHICK holds the page to open when it is tapped.
        App app = (App) RuntimeEnvironment.getApplication();
        File image = new File(app.getFilesDir(), "advert.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ToolSharedPreference preference = new ToolSharedPreference(app);
        preference.saveStringData("LAUNCHPATH", image.getPath());
        preference.saveStringData("LAUNCHCHICK", SERVER + "h5/advert.html");

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get();
        // After only 600 ms the advert and the to_activity view are already visible, well before
        // the two seconds the routing tests wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View advert = launch.findViewById(R.id.activity_lauch_iv_advert);
        assertEquals(View.VISIBLE, advert.getVisibility());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.to_activity).getVisibility());

        advert.performClick();
        Intent page = Parcelled.copy(shadowOf(launch).getNextStartedActivity());
        assertEquals(CodeQrHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(SERVER + "h5/advert.html", page.getStringExtra("html"));
        // 打开广告页后不再转去其他页面
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, Parcelled.copy(shadowOf(launch).getNextStartedActivity()));
    }
}
