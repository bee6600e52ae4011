/*
 * Shared static pool for background work, created lazily on first use and recreated after
 * shutdown. Plain runnables run at once or after a delay, and Task adds an id and logs anything
 * its work throws.
 */
package com.drarano.noticeking.common;

import com.drarano.noticeking.util.MontLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 后台线程池：数据库、文件等耗时操作放到这里执行。
 * shutdown() 之后再次 execute 会重新创建线程池。
 */
public class BackgroundExecutor {

    private static final String TAG = "BackgroundExecutor";

    private static ScheduledExecutorService executor;

    /**
     * Synchronized like shutdown, so two threads cannot both create a pool.
     */
    private static synchronized ScheduledExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            // Sized at twice the processor count; for example, 8 threads on a 4-core device.
            executor = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        execute(runnable, 0);
    }

    /**
     * 延时 delay 毫秒后执行
     */
    public static void execute(Runnable runnable, long delay) {
        // A delay of 0 or less runs the task without scheduling it.
        if (delay > 0) {
            getExecutor().schedule(runnable, delay, TimeUnit.MILLISECONDS);
        } else {
            getExecutor().execute(runnable);
        }
    }

    public static void execute(final Task task) {
        execute(new Runnable() {
            @Override
            public void run() {
                // Catching here makes failures visible, because a ScheduledExecutorService keeps
                // exceptions from submitted tasks inside their future instead of printing them.
                try {
                    task.execute();
                } catch (Throwable e) {
                    MontLog.e(TAG, "task " + task.id + " failed: " + e);
                }
            }
        }, task.delay);
    }

    /**
     * 关闭线程池，已提交的任务继续执行完
     */
    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            // Clearing the field lets the next execute call build a new pool.
            executor = null;
        }
    }

    /**
     * 带 id 的后台任务（serial 为串行组名，这里的调用方都传空串，即不分组）
     */
    public static abstract class Task {
        private final String id;
        private final long delay;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
        }

        public abstract void execute();
    }
}
