package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;

/**
 * Hands out the shared push service of {@link SharkPushManager}.
 */
public class SharkPushServices {

    private static final SharkPushServices INSTANCE = new SharkPushServices();

    public static SharkPushServices getInstance() {
        return INSTANCE;
    }

    /** The shared push service; calls go to the manager's current service. */
    public HornSharkPushService getService() {
        return new HornSharkPushService() {
            @Override
            public void init(Context application) {
                SharkPushManager.getInstance().getManager().init(application);
            }

            @Override
            public int subscribe(String topic, MessageListener listener) {
                return SharkPushManager.getInstance().getManager().subscribe(topic, listener);
            }
        };
    }
}
