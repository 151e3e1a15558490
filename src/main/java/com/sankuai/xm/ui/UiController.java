package com.sankuai.xm.ui;

import com.sankuai.xm.chatkit.provider.MessageViewProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the chat kit's UI: its screens run only after the kit has been initialised by the host.
 */
public class UiController {

    private static final UiController INSTANCE = new UiController();

    public volatile boolean initialized;

    /** The host's providers of message rows, by channel and message type. */
    private final Map<String, MessageViewProvider> messageProviders = new ConcurrentHashMap<>();

    public static UiController getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Called by the host once it has set up the IM SDK; the kit's screens run from then on. */
    public void init() {
        initialized = true;
    }

    public void setMessageProvider(short channel, int msgType, MessageViewProvider provider) {
        if (provider == null) {
            messageProviders.remove(channel + "_" + msgType);
        } else {
            messageProviders.put(channel + "_" + msgType, provider);
        }
    }

    /** The host's provider of the rows of this type in this channel; null for the kit's own. */
    public MessageViewProvider getMessageProvider(short channel, int msgType) {
        return messageProviders.get(channel + "_" + msgType);
    }
}
