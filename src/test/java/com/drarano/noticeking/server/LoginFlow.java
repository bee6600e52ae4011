package com.drarano.noticeking.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.util.LoginResponseUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the login and API-class tests: accounts at the stand-in (AppClient's one server),
 * its check codes, and waiting for what the app's asynchronous calls post.
 */
public class LoginFlow {

    private static int next = (int) (System.nanoTime() % 1000000);

    public static synchronized String newPhone() {
        return String.format("136%08d", ++next);
    }

    /** The stand-in's answer to a video call without paid minutes. */
    public static final String BALANCE_LOW = MediaOps.BALANCE_LOW;

    /** Posts JSON as it is (no envelope built here) and answers the body. */
    public static String postJson(String url, String json) throws Exception {
        return AppClient.post(url, json);
    }

    public static Store store() {
        return AppClient.SERVER.store();
    }

    /** Registers acc at the stand-in as the registration screens do. */
    public static void register(String acc, String pwd) throws Exception {
        StandInServerTest.register(acc, pwd);
    }

    /** The ret the stand-in answers to a password login of acc. */
    public static String loginRet(String acc, String pwd) throws Exception {
        return StandInServerTest.login(acc, pwd).getRet();
    }

    /** Registers a new account and stores its login as LoginActivity does (saved row, LoginResponseUtil). */
    public static LoginResponse signedIn(String pwd) throws Exception {
        String acc = newPhone();
        register(acc, pwd);
        LoginResponse login = StandInServerTest.login(acc, pwd);
        login.setAcc(acc);
        login.saveThrows();
        LoginResponseUtil.setLoginResponse();
        return login;
    }

    /** Idles the main looper (and its clock) until the condition holds; OkHttp answers on its own threads. At most 10 s. */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** The next screen the activity started (permission requests skipped), waiting for it. */
    public static android.content.Intent nextScreen(android.app.Activity a) {
        android.content.Intent[] found = new android.content.Intent[1];
        await(() -> (found[0] = nextScreenNow(a)) != null);
        return found[0];
    }

    /** The next screen the activity has started so far (as Android hands it on: parcelled), or null. */
    public static android.content.Intent nextScreenNow(android.app.Activity a) {
        android.content.Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) return Parcelled.copy(i);
        }
        return null;
    }

    /** Records every event posted on the default EventBus while registered. */
    public static class Posted {
        public final List<Object> events = new ArrayList<>();

        public Posted() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public synchronized void on(Object event) {
            events.add(event);
        }

        public synchronized <T> T first(Class<T> type) {
            for (Object e : events) if (type.isInstance(e)) return type.cast(e);
            return null;
        }

        /** The first bean of the type posted (waiting for it), then stops recording. */
        public <T> T await(Class<T> type) {
            LoginFlow.await(() -> first(type) != null);
            EventBus.getDefault().unregister(this);
            return first(type);
        }
    }

    /** Sends through the app's code and answers the first bean of the type it posts on EventBus. */
    public static <T> T posted(Class<T> type, Runnable send) {
        Posted posted = new Posted();
        send.run();
        return posted.await(type);
    }
}
