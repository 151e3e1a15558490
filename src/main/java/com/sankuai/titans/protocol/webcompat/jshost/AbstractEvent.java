package com.sankuai.titans.protocol.webcompat.jshost;

/**
 * Base of the events published through IEventPubSub; listeners are keyed by the event's class.
 */
public abstract class AbstractEvent {
}
