package com.meituan.msi.event;

import com.google.gson.JsonObject;

/**
 * Handles the events that pages publish under a name and a namespace; filter is the event's
 * target, when it has one.
 */
public interface MsiEventHandler {
    void onEvent(String eventName, String namespace, JsonObject data, String filter);
}
