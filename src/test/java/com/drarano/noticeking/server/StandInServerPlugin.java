package com.drarano.noticeking.server;

import com.baidu.ocr.sdk.OCR;
import com.drarano.noticeking.util.BaiduOCR.InitOCR;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Starts the one stand-in server (that AppClient uses) and sets the noticeking.server setting
 * before each Robolectric test sets up the app, so that ConfigIP, whichever test loads it first,
 * points at it. Touches no OkHttp class: OkHttp picks its platform when first used, and this runs
 * before the Android environment is set up.
 */
public class StandInServerPlugin implements TestEnvironmentLifecyclePlugin {

    /** Set once any in-process server has started in this JVM (each sandbox loads this class anew). */
    private static final String STARTED = "noticeking.server.inprocess";

    private static StandInServer server;
    /** A stand-in already running, named on the command line (-Dnoticeking.server=...) for the start runner. */
    private static String running;
    private static boolean looked;

    static synchronized StandInServer server() throws IOException {
        if (server == null) {
            System.setProperty(STARTED, "true");
            server = new StandInServer().start(0);
            System.setProperty(StandInServer.PROPERTY, server.baseUrl());
        }
        return server;
    }

    @Override
    public void onSetupApplicationState() {
        try {
            // Each sandbox (and plain JUnit) has its own server: the setting names this one's for
            // the test that starts now, so a ConfigIP first loaded here points at it.
            if (!looked) {
                looked = true;
                if (System.getProperty(STARTED) == null) running = System.getProperty(StandInServer.PROPERTY);
            }
            System.setProperty(StandInServer.PROPERTY, running != null ? running : server().baseUrl());
            appTimersOfTheLastTestCancelled();
            callsOfTheLastTestDone();
            // Screens of earlier tests in this sandbox stay registered on the default EventBus and
            // would take this test's replies: each test starts with a fresh default bus.
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
            // The OCR SDK and InitOCR keep the token in statics: each test starts, as a fresh process does, without one.
            Field ocr = OCR.class.getDeclaredField("sInstance");
            ocr.setAccessible(true);
            ocr.set(null, null);
            Field gotToken = InitOCR.class.getDeclaredField("hasGotToken");
            gotToken.setAccessible(true);
            gotToken.setBoolean(null, false);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits (at most 10 s) until no app HTTP call or image load of the test before is still
     * running: what their callbacks post to the main looper is then dropped when Robolectric resets
     * it for this test, instead of laying out that test's old screens during this test's setup.
     * A running OkHttp call names its thread "OkHttp " + URL (the live rooms' websocket readers
     * stay for good and are not waited for); Glide's loader threads, OkHttp's dispatcher threads (before
     * they take a call's name) and BackgroundExecutor's pool wait on their queue when idle.
     */
    private static void callsOfTheLastTestDone() {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                String name = t.getName();
                busy |= name.startsWith("OkHttp http") && !name.contains("websocket")
                        || (name.startsWith("fifo-pool-thread") || name.startsWith("pool-") || name.equals("OkHttp Dispatcher")) && t.getState() == Thread.State.RUNNABLE;
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Cancels the java.util.Timers that run a task of the app: the code screens stop their
     * countdown when they are destroyed, and a test leaves its screens open. A tick posts
     * to the main looper, and one that lands while Robolectric sets up this test's app (it runs the
     * main looper before this test's ActivityThread exists) fails this test's setup. Timers of the
     * libraries are left alone.
     */
    private static void appTimersOfTheLastTestCancelled() {
        try {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!t.getClass().getName().equals("java.util.TimerThread")) continue;
                Field queueField = t.getClass().getDeclaredField("queue");
                queueField.setAccessible(true);
                Object queue = queueField.get(t);
                Field tasks = queue.getClass().getDeclaredField("queue");
                tasks.setAccessible(true);
                synchronized (queue) {
                    boolean app = false;
                    for (Object task : (Object[]) tasks.get(queue)) {
                        app |= task != null && task.getClass().getName().startsWith("com.drarano.");
                    }
                    if (!app) continue;
                    // what Timer.cancel() does
                    Field more = t.getClass().getDeclaredField("newTasksMayBeScheduled");
                    more.setAccessible(true);
                    more.setBoolean(t, false);
                    Method clear = queue.getClass().getDeclaredMethod("clear");
                    clear.setAccessible(true);
                    clear.invoke(queue);
                    queue.notify();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
