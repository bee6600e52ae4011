/*
 * Finishes the given Activity after five minutes without a call to onActivity, using one daemon
 * thread that holds at most one pending finish task. The constructor starts the first countdown.
 * Each onActivity call cancels the pending task and schedules a new one. shutdown cancels the task
 * and stops the executor, so later onActivity calls schedule nothing.
 */
package com.drarano.noticeking.zxing.utils;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫码界面一段时间没有扫到东西就关闭，省电
 */
public final class InactivityTimer {

    /**
     * 无操作多久后关闭（秒）
     */
    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService inactivityTimer = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    // Daemon threads do not keep the process alive if shutdown is never called.
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 有操作（扫到结果）时重新计时
     */
    public void onActivity() {
        cancel();
        // After shutdown, schedule would throw RejectedExecutionException, so the check skips
        // scheduling instead.
        if (!inactivityTimer.isShutdown()) {
            inactivityFuture = inactivityTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    // Runs on the timer thread, not on the UI thread.
                    activity.finish();
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (inactivityFuture != null) {
            // Passing true interrupts the finish task if it is already running; clearing the field
            // makes repeated cancel calls harmless.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    public void shutdown() {
        cancel();
        inactivityTimer.shutdown();
    }
}
