package com.sankuai.meituan.retrofit2.raw;

/**
 * Hears what happens to an {@link EventSource}; each method does nothing unless overridden.
 */
public abstract class EventSourceListener {

    public void onOpen(EventSource eventSource, RawResponse response) {
    }

    /**
     * One event: its id and type (null when the stream gave none) and its data lines joined by
     * newlines.
     */
    public void onEvent(EventSource eventSource, String id, String type, String data) {
    }

    public void onClosed(EventSource eventSource) {
    }

    /**
     * The stream could not start or broke off: t is the error (null for a refused response),
     * response the server's answer when there was one.
     */
    public void onFailure(EventSource eventSource, Throwable t, RawResponse response) {
    }
}
