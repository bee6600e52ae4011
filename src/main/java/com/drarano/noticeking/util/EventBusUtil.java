/*
 * Posts an event to the default EventBus for its registered subscribers.
 */
package com.drarano.noticeking.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
