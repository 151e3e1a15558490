package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * The push service's switch: started when the network comes up, stopped when it goes down, with
 * the environment and token it runs with.
 */
public class PushServiceControl {

    public static volatile boolean running;
    /** What started the service last, such as a network broadcast. */
    public static volatile String startSource;

    /** Starts the push service; source says what started it. */
    public static void start(Context context, String source) {
        running = true;
        startSource = source;
        PushLogUtil.infoWithTag("PushService", "start from " + source);
    }

    /** Stops the push service. */
    public static void stop(Context context) {
        running = false;
        PushLogUtil.infoWithTag("PushService", "stop");
    }

    /** Whether the push service uses the staging servers. */
    public static boolean isStaging(Context context) {
        try {
            return PushStorage.ENV_BETA.equals(PushStorage.getSingleProcessInstance(context)
                    .getString(PushStorage.PUSH_ENV_KEY, PushStorage.ENV_PRODUCT));
        } catch (Exception e) {
            return false;
        }
    }

    /** The push token of the service's own channel, or "". */
    public static String getToken(Context context) {
        try {
            return PushStorage.getSingleProcessInstance(context).getString(PushStorage.PUSH_TOKEN_KEY, "");
        } catch (Exception e) {
            return "";
        }
    }
}
