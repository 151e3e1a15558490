package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's uuid: made once on this device, then kept in the app's preferences.
 */
public class GetUUID {

    public static final String PREFS_NAME = "uuid_sdk";
    public static final String KEY_UUID = "uuid";

    private static final GetUUID INSTANCE = new GetUUID();

    public final List<UUIDListener> uuidListeners = new CopyOnWriteArrayList<>();
    public final List<UUIDChangedListener> changedListeners = new CopyOnWriteArrayList<>();
    public volatile String uuid;

    public static GetUUID getInstance() {
        return INSTANCE;
    }

    /**
     * The uuid, made and stored the first time; "" with no context.
     */
    public synchronized String getUUID(Context context) {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        if (context == null) {
            return "";
        }
        String stored = loadUUIDFromSelfCache(context, null);
        if (TextUtils.isEmpty(stored)) {
            stored = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_UUID, stored).apply();
            uuid = stored;
            for (UUIDChangedListener listener : changedListeners) {
                listener.notifyChanged("", stored);
            }
        }
        for (UUIDListener listener : uuidListeners) {
            listener.notify(context, stored);
        }
        return stored;
    }

    /**
     * Same as {@link #getUUID(Context)}; the listener, when given, is told of the uuid too.
     */
    public String getSyncUUID(Context context, UUIDListener listener) {
        String result = getUUID(context);
        if (listener != null) {
            listener.notify(context, result);
        }
        return result;
    }

    /**
     * The stored uuid, "" when none is stored yet; the listener, when given, is kept for later
     * changes.
     */
    public String loadUUIDFromSelfCache(Context context, UUIDChangedListener listener) {
        if (listener != null) {
            registerUUIDChangedListener(listener);
        }
        if (context == null) {
            return "";
        }
        String stored = prefs(context).getString(KEY_UUID, "");
        if (!TextUtils.isEmpty(stored)) {
            uuid = stored;
        }
        return stored;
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

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
