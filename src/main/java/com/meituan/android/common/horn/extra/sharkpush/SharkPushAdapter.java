/*
 * Implements SharkPushService on the SharkPush library: init starts SharkPush, and subscribe
 * registers a key with a callback that forwards received content and errors to the given listener.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sharkpush.PushHandler;
import com.dianping.sharkpush.SharkPush;

public class SharkPushAdapter implements SharkPushService {

    @Override
    public int subscribe(final String key, final MessageListener listener) {
        // Returns SharkPush's registration result unchanged.
        return SharkPush.register(key, new PushHandler.Callback() {
            @Override
            public void onReceive(String key, byte[] content) {
                // A null listener is accepted; its events are then dropped.
                if (listener != null) {
                    listener.onReceive(key, content);
                }
            }

            @Override
            public void onError(String key, int code, String msg) {
                if (listener != null) {
                    listener.onError(key, code, msg);
                }
            }
        });
    }

    @Override
    public void init(@NonNull Context context) {
        SharkPush.init();
    }
}
