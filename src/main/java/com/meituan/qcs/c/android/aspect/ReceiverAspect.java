package com.meituan.qcs.c.android.aspect;

import org.aspectj.lang.JoinPoint;

/**
 * The advice run after a woven unregisterReceiver call; it hands the call to EventTracker.
 */
public class ReceiverAspect {

    public static final ReceiverAspect INSTANCE = new ReceiverAspect();

    public static ReceiverAspect aspectOf() {
        return INSTANCE;
    }

    public void afterUnregisterReceiver(JoinPoint joinPoint) {
        EventTracker.getInstance().onReceiverUnregistered(joinPoint);
    }
}
