package com.meituan.msi.event;

import com.google.gson.JsonObject;

/**
 * Subscriber of MSI events: gets the event's container id, its source, its payload and the
 * template of the page that sent it.
 */
public interface MsiEventListener {
    void onEvent(String cid, String messageSource, JsonObject message, String template);
}
