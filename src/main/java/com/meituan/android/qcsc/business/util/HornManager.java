/*
 * Subscribes callbacks to Horn configuration keys, each on its own background thread named
 * "qcsc-hc". subscribeInternal first delivers the locally cached value when useCache is set, then
 * registers with Horn for later updates. Each value handed to a caller's callback is also written
 * into the static cache map under its key, so getCache shows the latest value delivered for every
 * subscribed key. subscribe and subscribeWithParams both pass useCache as true and differ only in
 * whether params reach Horn.register.
 */
package com.meituan.android.qcsc.business.util;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HornManager {

    /**
     * When PatchProxy.isSupport returns true for a method here, the method calls accessDispatch
     * and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the last value passed to a callback for each key. Shared across threads behind a
     * synchronized wrapper, since each subscription writes from its own thread.
     */
    public static Map<String, String> cache = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Returns the live synchronized map, not a copy, typed as a raw Map; a caller iterating it
     * must synchronize on the map itself.
     */
    public static Map getCache() {
        return cache;
    }

    /**
     * Returns at once; all delivery happens later on the new thread. An empty or null key, or a
     * null callback, is ignored without any error. params may be null, as subscribe passes, and
     * reaches Horn.register unchanged.
     */
    public static void subscribeInternal(final String key, final HornCallback callback, final Map<String, Object> params, final boolean useCache) {

        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the Object array.
        if (PatchProxy.isSupport(new Object[]{key, callback, params, new Byte(useCache ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 4914843)) {
            PatchProxy.accessDispatch(new Object[]{key, callback, params, new Byte(useCache ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 4914843);
            return;
        }
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        Jarvis.newThread("qcsc-hc", new Runnable() {
            @Override
            public void run() {
                // A one-element array lets the anonymous callback below update the last value,
                // since locals it captures must be effectively final; each subscription gets its
                // own, so two subscriptions to one key deduplicate separately.
                final String[] lastDelivered = new String[1];
                if (useCache) {
                    // The stored value is delivered with true before registering, so the caller
                    // gets a value without waiting for a fetch; a null or empty stored value is
                    // skipped.
                    String cacheString = Horn.accessCache(key);
                    if (!TextUtils.isEmpty(cacheString)) {
                        callback.onChanged(true, cacheString);
                        lastDelivered[0] = cacheString;
                        cache.put(key, cacheString);
                    }
                }
                Horn.register(key, new HornCallback() {
                    @Override
                    public void onChanged(boolean b, String s) {
                        // Updates flagged false or carrying an empty value are dropped, leaving
                        // the callback and the cache untouched.
                        if (b && !TextUtils.isEmpty(s)) {
                            // Drops updates equal to the value last delivered to this
                            // subscription, so a cached value followed by the same fetched value
                            // calls back only once.
                            if (!s.equals(lastDelivered[0])) {
                                lastDelivered[0] = s;
                                callback.onChanged(true, s);
                                cache.put(key, s);
                            }
                        }
                    }
                }, params);
            }
        }).start();
    }

    public static void subscribe(String key, HornCallback callback) {
        if (PatchProxy.isSupport(new Object[]{key, callback}, null, changeQuickRedirect, 13477284)) {
            PatchProxy.accessDispatch(new Object[]{key, callback}, null, changeQuickRedirect, 13477284);
            return;
        }
        subscribeInternal(key, callback, null, true);
    }

    public static void subscribeWithParams(String key, HornCallback callback, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{key, callback, params}, null, changeQuickRedirect, 14941635)) {
            PatchProxy.accessDispatch(new Object[]{key, callback, params}, null, changeQuickRedirect, 14941635);
            return;
        }
        subscribeInternal(key, callback, params, true);
    }
}
