/*
 * Service contract: initialized with a Context, and subscribes a MessageListener to a topic,
 * returning an int.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;

public interface SharkPushService {
    void init(Context application);

    int subscribe(String topic, MessageListener listener);
}
