/*
 * Every call goes through EventBus.getDefault(), so all subscribers and senders share one bus.
 */
package com.sellevik.p2psbase.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Thin wrapper over the default EventBus. register and unregister check the registration first,
 * so calling them twice is harmless.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus rejects a second register of the same subscriber with an exception; this check
        // skips the call instead.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
