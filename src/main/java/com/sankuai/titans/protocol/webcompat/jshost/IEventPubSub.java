package com.sankuai.titans.protocol.webcompat.jshost;

/**
 * Publishes events of the web container to the listeners registered for their class.
 */
public interface IEventPubSub {
    <T extends AbstractEvent> void publishEvent(T event);

    <T extends AbstractEvent> void registerEventListener(Class<T> cls, OnEventReceiveListener onEventReceiveListener);

    <T extends AbstractEvent> void unRegisterEventListener(Class<T> cls, OnEventReceiveListener onEventReceiveListener);

    <T extends AbstractEvent> void unRegisterEventListener(Class<T> cls);
}
