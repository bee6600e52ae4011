package cn.feng.skin.manager.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the skin loader's ActivityStackManager: the open activities in the order they were
 * created (index 0 the oldest, the last one on top). The skin activities add themselves in onCreate
 * and leave in onDestroy.
 */
public class ActivityStackManager {

    private static final LinkedList<Activity> STACK = new LinkedList<>();

    public static void addActivity(Activity activity) {
        STACK.remove(activity);
        STACK.add(activity);
    }

    public static void removeActivity(Activity activity) {
        STACK.remove(activity);
    }

    /** The live stack, oldest first. */
    public static LinkedList<Activity> getActivityStackList() {
        return STACK;
    }

    /** Finishes the top {@code count} activities. */
    public static void finishActivity(int count) {
        List<Activity> top = new ArrayList<>(STACK.subList(Math.max(0, STACK.size() - count), STACK.size()));
        for (Activity activity : top) {
            STACK.remove(activity);
            activity.finish();
        }
    }

    /** Finishes every activity but the one on top. */
    public static void clearOtherTask() {
        if (STACK.isEmpty()) {
            return;
        }
        Activity current = STACK.getLast();
        for (Activity activity : new ArrayList<>(STACK)) {
            if (activity != current) {
                STACK.remove(activity);
                activity.finish();
            }
        }
    }

    /** Finishes every activity. */
    public static void clearTask() {
        List<Activity> all = new ArrayList<>(STACK);
        STACK.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }
}
