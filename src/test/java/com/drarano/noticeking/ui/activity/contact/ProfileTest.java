package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.ServerFixture;
import com.draretia.utils.IMLoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone-contact profile as the contact screens open it, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void logIn() {
        ServerFixture.logIn("13612340000", "我");
        idle();
    }

    /** Screens opened by a test, closed after it so that none keeps listening. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void logOut() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        IMLoginHelper.getInstance().loginOut();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void unregisteredPhoneContactOffersAnInviteAndNoChat() throws Exception {
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        ProfileActivity_phonecotact.startActivity(host, "13612340009", "13612340009", "李四");
        Intent intent = shadowOf(host).getNextStartedActivity();
        final ProfileActivity_phonecotact profile = open(ProfileActivity_phonecotact.class, intent);
        idle();
        Thread.sleep(500);
        idle();

        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_invite).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_reg).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.btnSMSChat).getVisibility());
        assertEquals("李四", ((TextView) profile.findViewById(R.id.name_top)).getText().toString());
    }
}
