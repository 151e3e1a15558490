/*
 * Keeps a cached UUID for the risk module. getUuid returns the cached value; the first call that
 * finds it empty loads it from the UUID library's own cache and registers a listener. Two
 * listeners made in the constructor then overwrite the cached uuid when the library announces a
 * value or a change. fetchSyncUuid works on its own: it asks GetUUID through reflection and
 * reports a UUID_FAIL event when that throws.
 */
package com.meituan.android.risk.mapi.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mapi.monitor.log.RiskLogger;
import com.meituan.android.risk.mapi.monitor.report.RiskReporter;
import com.meituan.android.risk.mapi.utils.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

public class UuidManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "GetUUIDManager";
    public static volatile UuidManager instance;
    public UUIDChangedListener changedListener;
    public boolean registered;
    public String uuid;
    public UUIDListener uuidListener;

    public UuidManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2803702)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2803702);
            return;
        }
        // A non-empty new UUID always wins. If the new one is empty, a non-empty old UUID that
        // differs from the cache replaces it: notifyChanged("A", "") with cache "B" sets "A",
        // while with cache "A" nothing changes.
        this.changedListener = new UUIDChangedListener() {
            @Override
            public void notifyChanged(String str, String str2) {
                RiskLogger.logMessage(UuidManager.TAG, "notifyChanged, oldUUID:" + str + ", currentUUID:" + str2, true);
                if (!TextUtils.isEmpty(str2)) {
                    UuidManager.this.uuid = str2;
                } else if (TextUtils.isEmpty(str) || str.equals(UuidManager.this.uuid)) {
                } else {
                    UuidManager.this.uuid = str;
                }
            }
        };
        this.uuidListener = new UUIDListener() {
            @Override
            public void notify(Context context, String str) {
                RiskLogger.logMessage(UuidManager.TAG, "notify, uuid:" + str, true);
                // Empty notifications are ignored, so this listener never blanks a known UUID.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                UuidManager.this.uuid = str;
            }
        };
    }

    public static UuidManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8159889)) {
            return (UuidManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8159889);
        }
        if (instance == null) {
            synchronized (UuidManager.class) {
                if (instance == null) {
                    instance = new UuidManager();
                }
            }
        }
        return instance;
    }

    public String fetchSyncUuid(Context context, int i) {
        String str = "";
        if (PatchProxy.isSupport(new Object[]{context, new Integer(i)}, this, changeQuickRedirect, 5345717)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(i)}, this, changeQuickRedirect, 5345717);
        }
        try {
            // Obtain the UUID through reflection on the GetUUID singleton
            Object getUuid = ReflectUtils.invokeStaticMethod("com.meituan.uuid.GetUUID", "getInstance");
            if (getUuid != null) {
                // The listener argument is null, so only the returned value is used. If
                // getInstance yields null, the result stays "".
                str = (String) ReflectUtils.invokeMethod("getSyncUUID", getUuid, new Class[]{Context.class, UUIDListener.class}, new Object[]{context, null});
            }
        } catch (Exception unused) {
            // Any exception from the reflective calls returns "" and reports UUID_FAIL, with i
            // passed on as the second argument, value 0 and 100 last.
            RiskReporter.reportEvent(RiskReporter.UUID_FAIL, i, 0L, 100);
        }
        return str;
    }

    public String getUuid(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12587575)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12587575);
        } else if (!TextUtils.isEmpty(this.uuid)) {
            return this.uuid;
        } else {
            // The registered flag is checked again under the class lock, so the cache load and the
            // listener registration happen once per instance. Later calls that find uuid empty
            // return it as is.
            if (!this.registered) {
                synchronized (UuidManager.class) {
                    if (!this.registered) {
                        // Loading before registering gives an immediate value, and any later
                        // notify through uuidListener then overwrites it.
                        this.uuid = GetUUID.getInstance().loadUUIDFromSelfCache(context, this.changedListener);
                        GetUUID.getInstance().registerUUIDListener(this.uuidListener);
                        this.registered = true;
                    }
                }
            }
            return this.uuid;
        }
    }
}
