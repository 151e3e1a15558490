/*
 * Receives message and ack notifications, each keyed by a non-null message id.
 */
package com.dianping.sdk.pike;

import android.support.annotation.NonNull;

public interface PikeListener {

    void onMessage(@NonNull String messageId);

    void onAck(@NonNull String messageId);
}
