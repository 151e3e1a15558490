package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device uuid: made once, kept in the app's own preferences and handed out from memory after
 * that. Uuid listeners hear of it when it is first made; change listeners are kept for a change.
 */
public class GetUUID {

    public static final String PREF_NAME = "uuid_self_cache";
    public static final String KEY_UUID = "uuid";

    public static volatile GetUUID instance;

    public volatile String uuid;
    public final List<UUIDListener> uuidListeners = new CopyOnWriteArrayList<>();
    public final List<UUIDChangedListener> changedListeners = new CopyOnWriteArrayList<>();

    public static GetUUID getInstance() {
        if (instance == null) {
            synchronized (GetUUID.class) {
                if (instance == null) {
                    instance = new GetUUID();
                }
            }
        }
        return instance;
    }

    /**
     * The uuid, made and stored on the first call; an empty string without a context.
     */
    public String getUUID(Context context) {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        if (context == null) {
            return "";
        }
        synchronized (this) {
            if (TextUtils.isEmpty(uuid)) {
                String cached = loadUUIDFromSelfCache(context, null);
                if (TextUtils.isEmpty(cached)) {
                    cached = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
                    prefs(context).edit().putString(KEY_UUID, cached).apply();
                    uuid = cached;
                    for (UUIDListener listener : uuidListeners) {
                        listener.notify(context, cached);
                    }
                } else {
                    uuid = cached;
                }
            }
        }
        return uuid;
    }

    /**
     * Hands the uuid to the listener (when given) and returns it.
     */
    public String getUUID(Context context, UUIDListener listener) {
        String value = getUUID(context);
        if (listener != null) {
            listener.notify(context, value);
        }
        return value;
    }

    public String getSyncUUID(Context context, UUIDListener listener) {
        return getUUID(context, listener);
    }

    /**
     * The uuid stored in the preferences, or an empty string when none is stored yet. The
     * listener is kept to hear of later changes.
     */
    public String loadUUIDFromSelfCache(Context context, UUIDChangedListener listener) {
        if (listener != null) {
            registerUUIDChangedListener(listener);
        }
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_UUID, "");
    }

    public void registerUUIDListener(UUIDListener listener) {
        if (listener != null && !uuidListeners.contains(listener)) {
            uuidListeners.add(listener);
        }
    }

    public void registerUUIDChangedListener(UUIDChangedListener listener) {
        if (listener != null && !changedListeners.contains(listener)) {
            changedListeners.add(listener);
        }
    }

    public static SharedPreferences prefs(Context context) {
        Context appContext = context.getApplicationContext();
        return (appContext != null ? appContext : context).getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
