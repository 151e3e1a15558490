/*
 * Keeps one cached uuid per process, filled lazily from GetUUID and kept current by two listeners.
 * On its first call with an empty cache, getUuid loads from GetUUID's own cache, handing it the
 * change listener, and registers the creation listener. Both listeners then overwrite the field
 * when GetUUID reports a new or changed uuid. fetchSyncUuid is separate: it calls getSyncUUID
 * through reflection, returns the result without caching it, and reports UUID_FAIL when the call
 * throws.
 */
package com.meituan.android.risk.mtretrofit.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskReporter;
import com.meituan.android.risk.mtretrofit.utils.AppEnvUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

public class UuidManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "GetUUIDManager";

    public volatile static UuidManager instance;

    public String uuid;
    /**
     * Set once the first load has run. It stays true even if that load gave an empty uuid, so
     * later calls never reload and instead wait for a listener to fill the field.
     */
    public boolean uuidLoaded;

    public UUIDChangedListener uuidChangedListener;
    //监听uuid的创建
    public UUIDListener uuidListener;

    public UuidManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9871743)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9871743);
            return;
        }
        uuidChangedListener = new UUIDChangedListener() {
            @Override
            public void notifyChanged(String oldUuid, String callbackUuid) {
                RiskLogger.log(TAG, "notifyChanged, oldUUID:" + oldUuid + ", currentUUID:" + callbackUuid, true);
                // A non-empty new value always wins. Otherwise a non-empty old value is restored
                // when it differs from the cached one, so an empty callback never clears the
                // field.
                if (!TextUtils.isEmpty(callbackUuid)) {//使用uuid回调的
                    uuid = callbackUuid;
                } else if (!TextUtils.isEmpty(oldUuid) && !oldUuid.equals(uuid)) {//uuid为空且老的uuid回调的
                    uuid = oldUuid;
                }
            }
        };
        uuidListener = new UUIDListener() {
            @Override
            public void notify(Context context, String newUuid) {
                RiskLogger.log(TAG, "notify, uuid:" + newUuid, true);
                if (!TextUtils.isEmpty(newUuid)) {
                    uuid = newUuid;
                }
            }
        };
    }

    public static UuidManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11791089)) {
            return (UuidManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11791089);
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

    /**
     * 同步获取uuid
     */
    public String fetchSyncUuid(Context context, int channelCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(channelCode)}, this, changeQuickRedirect, 4173340)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(channelCode)}, this, changeQuickRedirect, 4173340);
        }
        String syncUuid = "";
        try {
            // AppEnvUtils reaches GetUUID.getInstance and getSyncUUID(Context, UUIDListener) by
            // name and passes no listener; a null instance leaves the empty string as the result.
            Object uuid = AppEnvUtils.invokeStaticMethod("com.meituan.uuid.GetUUID", "getInstance");
            if (uuid != null) {
                syncUuid = (String) AppEnvUtils.invokeMethod("getSyncUUID", uuid, new Class[]{Context.class, UUIDListener.class}, new Object[]{context, null});
            }
        } catch (Exception e) {
            // Any exception from the reflective calls or the String cast is reported with
            // channelCode as the value, 0 as the count and 100 as the sample denominator, and the
            // empty string is still returned.
            RiskReporter.reportEvent(RiskReporter.UUID_FAIL, channelCode, 0, 100);
        }
        return syncUuid;
    }

    public String getUuid(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 627657)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 627657);
        }
        // A cached non-empty uuid is returned without taking the lock.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        // The lock and the second check make the load and the listener registration run once, even
        // when several threads arrive together. If the load gives an empty value, later calls
        // return it until a listener fills the field.
        if (!uuidLoaded) {
            synchronized (UuidManager.class) {
                if (!uuidLoaded) {
                    uuid = GetUUID.getInstance().loadUUIDFromSelfCache(context, uuidChangedListener);
                    GetUUID.getInstance().registerUUIDListener(uuidListener);
                    uuidLoaded = true;
                }
            }
        }
        return uuid;
    }

}
