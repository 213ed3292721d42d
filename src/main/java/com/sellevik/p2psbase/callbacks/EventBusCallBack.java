/*
 * Declares three handlers that each take an Event, split by how the event reached the subscriber.
 */
package com.sellevik.p2psbase.callbacks;

import com.sellevik.p2psbase.eventbus.Event;

/**
 * EventBus订阅者的回调，分别接收主线程、后台线程和粘性事件
 */
public interface EventBusCallBack {
    void receiveMainEvent(Event event);
    void receiveBackEvent(Event event);
    void receiveStickyEvent(Event event);
}
