package com.sankuai.android.share.interfaces;

/**
 * Listener of the share screen: the share's result, and the channel that was picked on the panel.
 */
public interface ShareActivityListener extends ShareCallback {

    /**
     * A channel (its bit flag) was picked on the panel; ignored unless a listener wants it.
     */
    default void onChannelSelected(int channelType) {
    }
}
