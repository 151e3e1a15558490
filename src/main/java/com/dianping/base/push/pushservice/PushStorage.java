/*
 * Typed key-value storage for push settings, with each PushStorage backed by one CIPStorageCenter
 * instance. A caller obtains an instance through getInstance or getSingleProcessInstance, both of
 * which reject a null context, then reads by key with a default or writes by key using the string
 * constants declared here. The store name combines the app's package name with the requested name,
 * so different names map to separate stores. The constructor and each method except putString
 * first let PatchProxy dispatch to a replacement through changeQuickRedirect, and otherwise
 * forward directly to storage.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushStorage {
    public static final String ENV_PRODUCT = "product";

    public static final String ENV_BETA = "beta";

    /**
     * Store names meant for the name argument of getInstance; getSingleProcessInstance always uses
     * SINGLE_PROCESS_PREF_NAME.
     */
    public static final String SINGLE_PROCESS_PREF_NAME = "singleprocessdppush";

    public static final String MULTI_PROCESS_PREF_NAME = "multiprocessdppush";

    public static final String FILE_CHANNEL_PREF_NAME = "dppushfilechannel";

    public static final String KEEP_ALIVE_INTERVAL_KEY = "keepAliveInterval";

    public static final String PUSH_TOKEN_KEY = "pushToken";

    public static final String PUSH_CHANNEL_KEY = "pushChannel";

    public static final String MI_REG_ID_KEY = "miRegId";

    public static final String RECONNECT_INTERVAL_KEY = "reconnectInterval";

    public static final String SERVER_TIMEOUT_KEY = "serverTimeout";

    public static final String MSG_IDS_KEY = "msgIds";

    public static final String PUSH_TAG_KEY = "pushTag";

    public static final String PUSH_ENV_KEY = "pushEnv";

    public static final String HW_PUSH_TOKEN_KEY = "hwPushToken";

    public static final String WAKE_UP_INTERVAL_KEY = "wakeUpInterval";

    public static final String ENABLE_FAKE_SERVICE_KEY = "enableFakeService";

    public static final String GT_CLIENT_ID_KEY = "gtClientId";

    public static final String MZ_PUSH_ID_KEY = "mzPushId";

    public static final String VIVO_PUSH_ID_KEY = "vivoPushId";

    public static final String OPUSH_ID_KEY = "oPushId";

    public static final String FCM_TOKEN_KEY = "fcmToken";

    public static final String HONOR_PUSH_ENABLED_KEY = "honor_push_enabled";

    public static final String HONOR_TOKEN_KEY = "honorToken";
    
    public static final String DEVICE_MIGRATION_ENABLED_KEY = "device_migration_enabled";

    public static final String REMOTE_PUSH_TOKEN_KEY = "remotepushtoken";

    public static final String REMOTE_THIRD_TOKEN_KEY = "remotethirdtoken";

    public static final String SERVICE_ALIVE_KEY = "service_alive";

    public static final String CAT_PV_LOGGING_KEY = "cat_pv_logging";

    public static final String MSG_CHANNEL_KEY = "msg_channel_key";

    /**
     * Public, so callers can reach the underlying store directly and bypass the PatchProxy guard
     * on these wrappers; only the constructor's own branch assigns it, so it stays unset here when
     * the constructor is dispatched.
     */
    public CIPStorageCenter storage;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the application context rather than the one given and names the store packageName_name,
     * e.g. com.example.app_singleprocessdppush; the mode argument 2 is passed on unchanged. A null
     * context fails here with a NullPointerException, so the factory methods check first and throw
     * a plain Exception instead.
     */
    public PushStorage(Context context, String name) {
        if (PatchProxy.isSupport(new Object[] { context, name }, this, changeQuickRedirect, 7246490))
            PatchProxy.accessDispatch(new Object[] { context, name }, this, changeQuickRedirect, 7246490);
        else
            storage = CIPStorageCenter.instance(context.getApplicationContext(),
                    context.getPackageName() + "_" + name, 2);
    }

    public static PushStorage getInstance(Context context, String name) throws Exception {
        if (PatchProxy.isSupport(new Object[] { context, name }, null, changeQuickRedirect, 436880))
            return (PushStorage) PatchProxy.accessDispatch(new Object[] { context, name }, null, changeQuickRedirect,
                    436880);
        // Rejects a null context with a checked Exception; otherwise each call constructs a new
        // PushStorage wrapper.
        if (context == null) {
            throw new Exception("Application is dead");
        } else
            return new PushStorage(context, name);
    }

    /**
     * 单进程存储实例
     */
    public static PushStorage getSingleProcessInstance(Context context) throws Exception {

        // Repeats the null-context check, then delegates to getInstance with
        // SINGLE_PROCESS_PREF_NAME, so both factory methods fail with the same message.
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, 14906458))
            return (PushStorage) PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect,
                    14906458);
        if (context == null)
            throw new Exception("Application is dead");
        else
            return getInstance(context, SINGLE_PROCESS_PREF_NAME);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // The boolean is packed into a Byte holding 1 or 0 for the argument array given to
        // PatchProxy, and a dispatched result is cast back to boolean.
        if (PatchProxy.isSupport(new Object[] { key, new Byte(defaultValue ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                16572982))
            return (boolean) PatchProxy.accessDispatch(new Object[] { key, new Byte(defaultValue ? (byte) 1 : (byte) 0) }, this,
                    changeQuickRedirect, 16572982);
        return storage.getBoolean(key, defaultValue);
    }

    public int getInteger(String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[] { key, new Integer(defaultValue) }, this, changeQuickRedirect, 7965869))
            return (int) PatchProxy.accessDispatch(new Object[] { key, new Integer(defaultValue) }, this, changeQuickRedirect,
                    7965869);
        // defaultValue goes straight to storage; this wrapper adds no range or presence checks of
        // its own.
        return storage.getInteger(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[] { key, new Long(defaultValue) }, this, changeQuickRedirect, 14336493))
            return (long) PatchProxy.accessDispatch(new Object[] { key, new Long(defaultValue) }, this, changeQuickRedirect,
                    14336493);
        return storage.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[] { key, defaultValue }, this, changeQuickRedirect, 9481208))
            return (String) PatchProxy.accessDispatch(new Object[] { key, defaultValue }, this, changeQuickRedirect, 9481208);
        // defaultValue, which may be null, is passed through unchanged to storage.
        return storage.getString(key, defaultValue);
    }

    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[] { key }, this, changeQuickRedirect, 3276884))
            PatchProxy.accessDispatch(new Object[] { key }, this, changeQuickRedirect, 3276884);
        else
            storage.remove(key);
    }

    public void setBoolean(String key, boolean value) {
        // Uses the same 1-or-0 Byte packing as getBoolean, so a dispatched replacement receives a
        // Byte rather than a Boolean.
        if (PatchProxy.isSupport(new Object[] { key, new Byte(value ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, 2394938))
            PatchProxy.accessDispatch(new Object[] { key, new Byte(value ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, 2394938);
        else
            storage.setBoolean(key, value);
    }

    public void setInteger(String key, int value) {
        // The int is boxed as an Integer for the dispatch array, matching how getInteger packs its
        // default.
        if (PatchProxy.isSupport(new Object[] { key, new Integer(value) }, this, changeQuickRedirect, 8059297))
            PatchProxy.accessDispatch(new Object[] { key, new Integer(value) }, this, changeQuickRedirect, 8059297);
        else
            storage.setInteger(key, value);
    }

    public void setLong(String key, long value) {
        if (PatchProxy.isSupport(new Object[] { key, new Long(value) }, this, changeQuickRedirect, 13343265))
            PatchProxy.accessDispatch(new Object[] { key, new Long(value) }, this, changeQuickRedirect, 13343265);
        else
            storage.setLong(key, value);
    }

    public void setString(String key, String value) {
        if (PatchProxy.isSupport(new Object[] { key, value }, this, changeQuickRedirect, 15973628))
            PatchProxy.accessDispatch(new Object[] { key, value }, this, changeQuickRedirect, 15973628);
        else
            storage.setString(key, value);
    }

    /** Same as setString; the Medusa switch config is saved through this name. */
    public void putString(String key, String value) {
        // This method has no PatchProxy guard of its own and relies on the one inside setString,
        // so a replacement for setString also covers this path.
        setString(key, value);
    }
}
