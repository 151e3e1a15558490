package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;

/**
 * Hands out the shared push service of {@link SharkPushManager}.
 */
public class j {

    private static final j INSTANCE = new j();

    public static j a() {
        return INSTANCE;
    }

    /** The shared push service; calls go to the manager's current service. */
    public HornSharkPushService b() {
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
