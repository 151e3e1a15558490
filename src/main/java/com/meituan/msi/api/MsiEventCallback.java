package com.meituan.msi.api;

/**
 * Sends the events of a subscription of a custom API back to the page.
 */
public interface MsiEventCallback<T> {
    void onEvent(T event);
}
