package com.meituan.android.msc.renderer;

/**
 * Told by the renderer when a WXS script sends an event to the page's logic.
 */
public interface WXSTransportEventCallback {
    void onSendEvent(String data);
}
