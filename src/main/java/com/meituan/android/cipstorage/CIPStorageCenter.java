package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Key-value store of one channel, kept in SharedPreferences: one file for the persistent area and
 * one for the cache area (see a0). Files of a channel live under cips/common/&lt;channel&gt;/assets.
 */
public class CIPStorageCenter {
    public static final int MODE_SINGLE_PROCESS = 1;
    public static final int MODE_MULTI_PROCESS = 2;
    public static final String DEFAULT_CHANNEL = "cips_default";

    private static final Map<String, CIPStorageCenter> INSTANCES = new HashMap<>();
    private static final Executor ASYNC_WRITER = Executors.newSingleThreadExecutor();
    private static final String USER_PREFERENCES = "cips_user";
    private static final String KEY_USER_ID = "user_id";
    private static final String VERSION_PREFERENCES = "cips_channel_versions";
    private static volatile String currentUserId;

    public final Context context;
    public final String channel;
    public final int mode;
    private final CopyOnWriteArrayList<r0> listeners = new CopyOnWriteArrayList<>();

    public interface Editor {
        Editor putLong(String key, long value);

        Editor putString(String key, String value);

        Editor putBoolean(String key, boolean value);

        Editor putStringSet(String key, Set<String> values);

        Editor remove(String key);

        Editor clearByDefaultConfig();

        Editor clearByConfig(Callback2 callback2);

        Editor putDouble(String key, double value);

        Editor putFloat(String key, float value);

        Editor putInteger(String key, int value);

        Editor putFloatWithConfig(String key, float value, Callback2 config);

        Editor removeWithConfig(String key, Callback2 config);

        Editor removeChannel();

        Editor putStringWithConfig(String key, String value, Callback2 config);

        Editor removeStorage();

        Editor removeCache();

        Editor putStringSetWithConfig(String key, Set<String> values, Callback2 config);

        Editor putLongWithConfig(String key, long value, Callback2 config);

        Editor putBooleanWithConfig(String key, boolean value, Callback2 config);

        Editor putIntegerWithConfig(String key, int value, Callback2 config);

        Editor putDoubleWithConfig(String key, double value, Callback2 config);

        Editor removeUserData();

        Editor removeNonUserObject();
    }

    public CIPStorageCenter(Context context, String channel, int mode) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (CipsGlobalLogger.appContext == null) {
            CipsGlobalLogger.appContext = this.context;
        }
        this.channel = channel;
        this.mode = mode;
    }

    public static CIPStorageCenter instance(Context context, String channel) {
        return instance(context, channel, MODE_SINGLE_PROCESS);
    }

    public static CIPStorageCenter instance(Context context, String channel, int mode) {
        synchronized (INSTANCES) {
            CIPStorageCenter center = INSTANCES.get(channel);
            if (center == null) {
                center = new CIPStorageCenter(context, channel, mode);
                INSTANCES.put(channel, center);
            }
            return center;
        }
    }

    /**
     * The channel, opened with a version: the version it was last opened with is kept, and when it
     * differs from this one the callback hears of an upgrade or a downgrade. A first open has no
     * earlier version and tells nothing.
     */
    public static CIPStorageCenter instance(Context context, String channel, int mode, int version, StorageVersionCallback callback) {
        CIPStorageCenter center = instance(context, channel, mode);
        SharedPreferences versions = center.context.getSharedPreferences(VERSION_PREFERENCES, Context.MODE_PRIVATE);
        int oldVersion = versions.getInt(channel, -1);
        if (oldVersion != version) {
            versions.edit().putInt(channel, version).apply();
            if (callback != null && oldVersion >= 0) {
                if (oldVersion < version) {
                    callback.onUpgrade(center, oldVersion, version);
                } else {
                    callback.onDowngrade(center, oldVersion, version);
                }
            }
        }
        return center;
    }

    public static CIPStorageCenter getDefaultStorageCenter(Context context) {
        return instance(context, DEFAULT_CHANNEL, MODE_MULTI_PROCESS);
    }

    public final SharedPreferences preferences(a0 config) {
        String name = "cips_" + channel + (config.persistent ? "" : "_cache");
        if (config instanceof CIPStorageConfig && ((CIPStorageConfig) config).userRelated) {
            name += "_user_" + userId(context);
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Sets the user whose values the user scopes (CIPStorageConfig's *_USER) read and write from
     * now on; the id is kept for the next start of the app.
     */
    public static void updateUserId(String userId, Context context) {
        currentUserId = userId == null ? "" : userId;
        context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_ID, currentUserId).apply();
    }

    private static String userId(Context context) {
        if (currentUserId == null) {
            currentUserId = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE)
                    .getString(KEY_USER_ID, "");
        }
        return currentUserId;
    }

    public void registerCIPStorageChangeListener(r0 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterCIPStorageChangeListener(r0 listener) {
        listeners.remove(listener);
    }

    private boolean changed(boolean ok, String key, a0 config) {
        if (ok) {
            for (r0 listener : listeners) {
                listener.h(channel, config, key);
            }
        }
        return ok;
    }

    private boolean cleared(boolean ok, a0 config) {
        if (ok) {
            for (r0 listener : listeners) {
                listener.b(channel, config);
            }
        }
        return ok;
    }

    public boolean isExist(String key) {
        return isExist(key, a0.f);
    }

    public boolean isExist(String key, a0 config) {
        return preferences(config).contains(key);
    }

    public Map<String, ?> getAll() {
        return getAll(a0.f);
    }

    public Map<String, ?> getAll(a0 config) {
        return preferences(config).getAll();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue, a0.f);
    }

    public boolean getBoolean(String key, boolean defValue, a0 config) {
        try {
            return preferences(config).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean setBoolean(String key, boolean value) {
        return setBoolean(key, value, a0.f);
    }

    public boolean setBoolean(String key, boolean value, a0 config) {
        return changed(preferences(config).edit().putBoolean(key, value).commit(), key, config);
    }

    public int getInteger(String key, int defValue) {
        return getInteger(key, defValue, a0.f);
    }

    public int getInteger(String key, int defValue, a0 config) {
        try {
            return preferences(config).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean setInteger(String key, int value) {
        return setInteger(key, value, a0.f);
    }

    public boolean setInteger(String key, int value, a0 config) {
        return changed(preferences(config).edit().putInt(key, value).commit(), key, config);
    }

    public long getLong(String key, long defValue) {
        return getLong(key, defValue, a0.f);
    }

    public long getLong(String key, long defValue, a0 config) {
        try {
            return preferences(config).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean setLong(String key, long value) {
        return setLong(key, value, a0.f);
    }

    public boolean setLong(String key, long value, a0 config) {
        return changed(preferences(config).edit().putLong(key, value).commit(), key, config);
    }

    public float getFloat(String key, float defValue) {
        return getFloat(key, defValue, a0.f);
    }

    public float getFloat(String key, float defValue, a0 config) {
        try {
            return preferences(config).getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean setFloat(String key, float value) {
        return setFloat(key, value, a0.f);
    }

    public boolean setFloat(String key, float value, a0 config) {
        return changed(preferences(config).edit().putFloat(key, value).commit(), key, config);
    }

    /** Doubles are kept as their raw long bits, so no precision is lost. */
    public double getDouble(String key, double defValue) {
        return getDouble(key, defValue, a0.f);
    }

    public double getDouble(String key, double defValue, a0 config) {
        SharedPreferences sp = preferences(config);
        if (!sp.contains(key)) {
            return defValue;
        }
        try {
            return Double.longBitsToDouble(sp.getLong(key, Double.doubleToRawLongBits(defValue)));
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean setDouble(String key, double value) {
        return setDouble(key, value, a0.f);
    }

    public boolean setDouble(String key, double value, a0 config) {
        return changed(preferences(config).edit().putLong(key, Double.doubleToRawLongBits(value)).commit(), key, config);
    }

    public String getString(String key, String defValue) {
        return getString(key, defValue, a0.f);
    }

    public String getString(String key, String defValue, a0 config) {
        try {
            return preferences(config).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean setString(String key, String value) {
        return setString(key, value, a0.f);
    }

    public boolean setString(String key, String value, a0 config) {
        return changed(preferences(config).edit().putString(key, value).commit(), key, config);
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return getStringSet(key, defValues, a0.f);
    }

    public Set<String> getStringSet(String key, Set<String> defValues, a0 config) {
        try {
            Set<String> values = preferences(config).getStringSet(key, defValues);
            return values == null ? null : new HashSet<>(values);
        } catch (ClassCastException e) {
            return defValues;
        }
    }

    public boolean setStringSet(String key, Set<String> values) {
        return setStringSet(key, values, a0.f);
    }

    public boolean setStringSet(String key, Set<String> values, a0 config) {
        return changed(preferences(config).edit().putStringSet(key, values).commit(), key, config);
    }

    /**
     * Returns defValue when nothing is stored under key.
     */
    public <T> T getObject(String key, StringConverter<T> converter, T defValue) {
        return getObject(key, converter, a0.f, defValue);
    }

    public <T> boolean setObject(String key, T value, StringConverter<T> converter) {
        return setObject(key, value, converter, a0.f);
    }

    /**
     * Returns defValue when nothing is stored under key in the area of config.
     */
    public <T> T getObject(String key, StringConverter<T> converter, a0 config, T defValue) {
        String data = getString(key, null, config);
        if (data == null) {
            return defValue;
        }
        return converter.deserializeFromString(data);
    }

    public <T> boolean setObject(String key, T value, StringConverter<T> converter, a0 config) {
        return setString(key, converter.serializeAsString(value), config);
    }

    /** Keeps a parcelable as its parcel's bytes (Base64 text). */
    public boolean setParcelable(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return setString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
    }

    /** The parcelable kept under the key, made again by the creator; null when there is none. */
    public <T extends Parcelable> T getParcelable(String key, Parcelable.Creator<T> creator) {
        String data = getString(key, null);
        if (data == null) {
            return null;
        }
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Writes the object in the background, one write after the other, and tells the callback.
     */
    public <T> void setObjectAsync(final String key, final T value, final StringConverter<T> converter, final s0<T> callback) {
        setObjectAsync(key, value, converter, a0.f, (success, message) -> {
            if (callback != null) {
                callback.a(success, key, a0.f, message, value);
            }
        });
    }

    /** What a background write hands on: whether it was stored, and the failure's message. */
    private interface WriteResult {
        void onWritten(boolean success, String message);
    }

    private <T> void setObjectAsync(final String key, final T value, final StringConverter<T> converter,
                                    final a0 config, final WriteResult result) {
        ASYNC_WRITER.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String message = null;
                try {
                    success = setObject(key, value, converter, config);
                } catch (Exception e) {
                    message = e.getMessage();
                }
                result.onWritten(success, message);
            }
        });
    }

    /**
     * Reads the object of the area of config in the background, after the writes asked for
     * before, and hands it (defValue when nothing is stored) to the listener.
     */
    public <T> void getObjectAsync(final String key, final StringConverter<T> converter, final ResultListener2<T> listener,
                                   final Callback2 config, final T defValue) {
        ASYNC_WRITER.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String message = null;
                T value = defValue;
                try {
                    value = getObject(key, converter, config, defValue);
                    success = true;
                } catch (Exception e) {
                    message = e.getMessage();
                }
                if (listener != null) {
                    listener.onGetResult(success, key, config, message, value);
                }
            }
        });
    }

    /**
     * Writes the object to the area of config in the background, one write after the other, and
     * tells the listener.
     */
    public <T> void setObjectAsync(final String key, final T value, final StringConverter<T> converter,
                                   final ResultListener2<T> listener, final Callback2 config) {
        setObjectAsync(key, value, converter, config, (success, message) -> {
            if (listener != null) {
                listener.onSetResult(success, key, config, message);
            }
        });
    }

    public boolean remove(String key) {
        return remove(key, a0.f);
    }

    public boolean remove(String key, a0 config) {
        return changed(preferences(config).edit().remove(key).commit(), key, config);
    }

    public boolean clearByConfig(a0 config) {
        return cleared(preferences(config).edit().clear().commit(), config);
    }

    /** Clears the persistent area of the channel. */
    public boolean clearByDefaultConfig() {
        return clearByConfig(a0.f);
    }

    /** Clears the persistent area and the cache area of the channel. */
    public boolean removeChannelObject() {
        boolean ok = clearByConfig(a0.f);
        return clearByConfig(a0.c) && ok;
    }

    /** Clears the cache area of the channel. */
    public boolean removeCacheObject() {
        return clearByConfig(a0.c);
    }

    /** Clears what the user stored: the persistent area of the channel. */
    public boolean removeUserData() {
        return clearByConfig(a0.f);
    }

    /** Clears what the app keeps on its own: the cache area of the channel. */
    public boolean removeNonUserObject() {
        return clearByConfig(a0.c);
    }

    /** Clears the key-values of the channel, leaving its files alone. */
    public boolean removeStorageObject() {
        return removeChannelObject();
    }

    public static File requestFilePath(Context context, String channel, String name) {
        return requestFilePath(context, channel, name, a0.f);
    }

    /**
     * The file (or folder, for a null name) of a channel in the app's internal files or cache
     * folder. The channel folder is created; the file itself is not.
     */
    public static File requestFilePath(Context context, String channel, String name, a0 config) {
        if (context == null) {
            return null;
        }
        File root = config == null || config.persistent ? context.getFilesDir() : context.getCacheDir();
        return channelFile(root, channel, name);
    }

    public static File requestExternalFilePath(Context context, String channel, String name) {
        return requestExternalFilePath(context, channel, name, a0.f);
    }

    /** Like requestFilePath, in the app's external folders; falls back to the internal ones. */
    public static File requestExternalFilePath(Context context, String channel, String name, a0 config) {
        if (context == null) {
            return null;
        }
        boolean persistent = config == null || config.persistent;
        File root = persistent ? context.getExternalFilesDir(null) : context.getExternalCacheDir();
        if (root == null) {
            root = persistent ? context.getFilesDir() : context.getCacheDir();
        }
        return channelFile(root, channel, name);
    }

    /** The folder dir of the app under the shared public folder of type name. */
    public static File requestExternalPublicDir(Context context, String name, String dir) {
        File root = Environment.getExternalStoragePublicDirectory(name);
        if (root == null) {
            return null;
        }
        File folder = new File(root, dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        return folder;
    }

    private static File channelFile(File root, String channel, String name) {
        File folder = new File(root, "cips" + File.separator + "common" + File.separator + channel + File.separator + "assets");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return name == null ? folder : new File(folder, name);
    }
}
