package com.meituan.android.aurora;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Hooks the callback of the main thread's ActivityThread handler so that every message it gets
 * passes through a {@link MessageHandler} first, and records the longest gap between two
 * messages.
 */
public class BlockingGapCollector {

    public interface MessageHandler {
        /**
         * @return true when the message is handled and must not reach the main handler
         */
        boolean handleMessage(Handler main, Handler.Callback callBack, Message message);

        void onEvent(int itemState, Object object);
    }

    public static volatile long lastMessageAt;
    public static volatile long maxGap;

    /**
     * Throws when the ActivityThread fields cannot be reached; the caller catches it.
     */
    public static void install(Application application, final MessageHandler handler) throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
        currentActivityThread.setAccessible(true);
        Object activityThread = currentActivityThread.invoke(null);
        if (activityThread == null) {
            throw new IllegalStateException("no ActivityThread");
        }
        Field mHField = activityThreadClass.getDeclaredField("mH");
        mHField.setAccessible(true);
        final Handler main = (Handler) mHField.get(activityThread);
        Field callbackField = Handler.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        final Handler.Callback original = (Handler.Callback) callbackField.get(main);
        callbackField.set(main, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                record();
                if (handler.handleMessage(main, original, msg)) {
                    return true;
                }
                return original != null && original.handleMessage(msg);
            }
        });
    }

    public static void record() {
        long now = SystemClock.uptimeMillis();
        if (lastMessageAt > 0 && now - lastMessageAt > maxGap) {
            maxGap = now - lastMessageAt;
        }
        lastMessageAt = now;
    }
}
