package com.meituan.android.paycommon.lib.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pay pages' shared count-down: views register a listener under their screen and hear the time
 * left on each tick. No file of the tree starts a count (none tells the time left), so no listener
 * is ticked yet.
 */
public final class CountDownManager {

    private static final CountDownManager INSTANCE = new CountDownManager();

    private final Map<Context, List<CountDownListener>> listeners = new WeakHashMap<>();

    public interface CountDownListener {
        void onTick(long remainingMillis);
    }

    public abstract static class BaseCountDownListener implements CountDownListener {
    }

    public static CountDownManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, CountDownListener listener) {
        List<CountDownListener> list = listeners.get(context);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(context, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(Context context, CountDownListener listener) {
        List<CountDownListener> list = listeners.get(context);
        if (list != null) {
            list.remove(listener);
        }
    }
}
