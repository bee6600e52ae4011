package com.drarano.noticeking.server;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/** Test helper: records what the app posts on EventBus (every event type) while registered. */
public class Posted {

    private final List<Object> events = new ArrayList<>();

    public static Posted listen() {
        Posted p = new Posted();
        EventBus.getDefault().register(p);
        return p;
    }

    @Subscribe
    public synchronized void on(Object event) {
        events.add(event);
    }

    /** The last posted event of the type, or null. */
    public synchronized <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) if (type.isInstance(events.get(i))) return type.cast(events.get(i));
        return null;
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }
}
