package com.sankuai.titans.protocol.webcompat.jshost;

/**
 * Called for each published event whose class matches the one it was registered for.
 */
public interface OnEventReceiveListener {
    void onReceivedEvent(AbstractEvent event);
}
