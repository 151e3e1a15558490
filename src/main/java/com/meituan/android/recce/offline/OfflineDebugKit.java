/*
 * Keeps developer-facing debug switches for offline packages: per-business cache and prefetch
 * flags, plus one global preset-offline flag. The flags live in static members. The two maps are
 * filled lazily from JSON strings in StorageUtils, and each switch writes all three flags back
 * after it runs. A switch changes a Horn config bean, records a "1"/"0" flag, broadcasts the
 * bean's JSON inside the app's own package, and then persists. applyStatus reloads the stored
 * flags and re-applies them for one config name. clear and update remove offline data from the
 * file store, CacheNotifier and OfflineFileCache.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.abtest.RecceABTestHornBean;
import com.meituan.android.recce.abtest.RecceABTestHornManager;
import com.meituan.android.recce.utils.GsonUtils2;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Restricted to the library group. All state is static and unsynchronized, so every instance and
 * caller shares the same flags.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OfflineDebugKit {

  /**
   * Every method first asks PatchProxy whether its numeric id is supported. If it is, the call
   * goes to accessDispatch and the method body below is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "RecceOfflineForDebugKit";

    /**
     * 缓存
     */
    public static final HashMap<String, String> cacheStatus = new HashMap<>();

    /**
     * 预拉取
     */
    public static final HashMap<String, String> prefetchStatus = new HashMap<>();

    /**
     * 内置离线包
     */
    public static Boolean presetStatus;

    /**
     * Removes every version of a business's offline data from three places: files on disk,
     * CacheNotifier records and the in-memory OfflineFileCache.
     */
    public static void clear(Context context, String bizName) {
        if (PatchProxy.isSupport(
                new Object[] {context, bizName}, null, changeQuickRedirect, 128935)) {
            PatchProxy.accessDispatch(new Object[] {context, bizName}, null, changeQuickRedirect, 128935);
            return;
        }
        RecceOfflineFileManager.clearOfflineFiles(context, bizName);
        CacheNotifier.clearCache(context, bizName);
        OfflineFileCache.removeAll(bizName);
    }

    /**
     * Same three stores as clear, but only the given version is removed, so other versions of the
     * business stay available.
     */
    public static void update(Context context, String bizName, String version) {
        if (PatchProxy.isSupport(
                new Object[] {context, bizName, version}, null, changeQuickRedirect, 11319895)) {
            PatchProxy.accessDispatch(
                new Object[] {context, bizName, version}, null, changeQuickRedirect, 11319895);
            return;
        }
        RecceOfflineFileManager.deleteOfflineFile(context, bizName, version);
        CacheNotifier.deleteCache(context, bizName, version);
        OfflineFileCache.removeByVersion(bizName, version);
    }

    /**
     * Builds the config name that the switch methods broadcast under. For example, "wasai_foo"
     * becomes "recce_offline_foo_test". replace strips every "wasai_" occurrence, not just a
     * prefix, and a null bizName passes the equals check and then throws NullPointerException in
     * replace.
     */
    public static String toTestName(String bizName) {
        if (PatchProxy.isSupport(new Object[] {bizName}, null, changeQuickRedirect, 11688261)) {
            return (String)
                PatchProxy.accessDispatch(new Object[] {bizName}, null, changeQuickRedirect, 11688261);
        }
        // The demo business uses a fixed "_test_v2" name instead of the derived pattern.
        if (TextUtils.equals(bizName, "wasai_recce_business_demo")) {
            return "recce_offline_recce_business_demo_test_v2";
        } else {
            return "recce_offline_" + bizName.replace("wasai_", "") + "_test";
        }
    }

    /**
     * Re-applies a stored flag only when the loaded map already has an entry for configName, so a
     * business that was never switched is left alone.
     */
    public static void applyStatus(Context context, String configName) {
        if (PatchProxy.isSupport(
                new Object[] {context, configName}, null, changeQuickRedirect, 2564042)) {
            PatchProxy.accessDispatch(
                new Object[] {context, configName}, null, changeQuickRedirect, 2564042);
            return;
        }
        loadStatus(context);
        if (cacheStatus.containsKey(configName)) {
            // The stored cache flag becomes an enable argument: "0" gives false (the cache is
            // disabled), and "1" gives true. Re-applying also broadcasts and saves again.
            switchCacheStatus(context, configName, !isCacheDisabled(context, configName));
        }
        if (prefetchStatus.containsKey(configName)) {
            // A prefetch entry that is empty or "1" re-enables prefetch; any other value disables
            // it.
            switchPrefetchStatus(context, configName, isPrefetchEnabled(context, configName));
        }
    }

    public static boolean isPresetEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, 252472)) {
            return (boolean)
                PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, 252472);
        }
        // A null flag means nothing was stored or switched yet, and that counts as enabled.
        return presetStatus == null ? true : presetStatus;
    }

    public static void loadCacheStatus(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, 6240360)) {
            PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, 6240360);
            return;
        }
        // Loads only while the map is empty, so an in-memory switch is never overwritten by older
        // stored JSON. A stored empty object makes the load run again on every call.
        if (cacheStatus.size() > 0) {
            return;
        }
        HashMap<String, String> json = null;
        // A parse failure is caught, and a null result is ignored, so bad or missing JSON leaves
        // the map empty rather than failing the caller.
        try {
            json =
                    GsonUtils2.getGson()
                            .fromJson(
                                    StorageUtils.getString(context, "cache_status"),
                                    new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (Exception e) {
            e.getMessage();
        }
        if (json != null) {
            cacheStatus.putAll(json);
        }
    }

    public static void loadPrefetchStatus(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, 14565255)) {
            PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, 14565255);
            return;
        }
        // Same load-once-while-empty rule as the cache map.
        if (prefetchStatus.size() > 0) {
            return;
        }
        HashMap<String, String> json = null;
        try {
            json =
                    GsonUtils2.getGson()
                            .fromJson(
                                    StorageUtils.getString(context, "prefetch_status"),
                                    new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (Exception e) {
            e.getMessage();
        }
        if (json != null) {
            prefetchStatus.putAll(json);
        }
    }

    public static void loadPresetStatus(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, 11005830)) {
            PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, 11005830);
            return;
        }
        // Unlike the maps, this flag is re-read on every call. An empty stored value leaves the
        // current presetStatus unchanged.
        String status = StorageUtils.getString(context, "preset_status");
        if (TextUtils.isEmpty(status)) {
            return;
        }
        // Only "1" means enabled; any other non-empty value, such as "0", sets false.
        presetStatus = TextUtils.equals(status, "1");
    }

    public static void loadStatus(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, 2405404)) {
            PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, 2405404);
            return;
        }
        // Fills all three flags from storage; applyStatus relies on this before it checks the
        // maps.
        loadCacheStatus(context);
        loadPrefetchStatus(context);
        loadPresetStatus(context);
    }

    public static void sendConfigBroadcast(Context context, String configName, String content) {
        if (PatchProxy.isSupport(
                new Object[] {context, configName, content}, null, changeQuickRedirect, 2166522)) {
            PatchProxy.accessDispatch(
                new Object[] {context, configName, content}, null, changeQuickRedirect, 2166522);
            return;
        }
        // The action string is the receiver's key, and setPackage keeps the broadcast inside this
        // application's own package.
        Intent intent = new Intent("com.meituan.android.recce.debug.offline");
        Bundle bundle = new Bundle();
        bundle.putString("configName", configName);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void saveStatus(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, 7146890)) {
            PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, 7146890);
            return;
        }
        // Writes all three flags on every save, whichever one changed, so stored values always
        // mirror memory.
        StorageUtils.putString(
                context, "prefetch_status", GsonUtils2.getGson().toJson(prefetchStatus));
        StorageUtils.putString(context, "cache_status", GsonUtils2.getGson().toJson(cacheStatus));
        // Only an explicit false is saved as "0". Null and true both become "1", which matches
        // isPresetEnabled's default after a reload.
        StorageUtils.putString(
            context, "preset_status", presetStatus != null && !presetStatus ? "0" : "1");
    }

    public static boolean switchCacheStatus(Context context, String bizName, boolean enable) {
        if (PatchProxy.isSupport(
                new Object[] {context, bizName, new Byte(enable ? (byte) 1 : (byte) 0)},
                null,
                changeQuickRedirect,
                4829053)) {
            return (boolean)
                PatchProxy.accessDispatch(
                    new Object[] {context, bizName, new Byte(enable ? (byte) 1 : (byte) 0)},
                    null,
                    changeQuickRedirect,
                    4829053);
        }
        // Without a Horn bean for this business there is nothing to broadcast. The method returns
        // false, and no flag is recorded or saved.
        final RecceOfflineHornBusinessBean bean =
                RecceOfflineManager2.getInstance().getBean(bizName);
        if (bean == null) {
            new StringBuilder().append("switchCacheStatus: 当前业务 ").append(bizName)
                    .append(" 没有 Horn 配置，无法修改");
            return false;
        }
        // Cache is stored inverted on the bean (disable = !enable). The bean is changed before it
        // is serialized, so the broadcast content includes the new value.
        bean.setDisableCache(!enable);
        // "1"/"0" is the encoding that isCacheDisabled and applyStatus read back.
        cacheStatus.put(bizName, enable ? "1" : "0");
        sendConfigBroadcast(
                context,
                toTestName(bizName),
                GsonUtils2.getGson().toJson(bean));
        // Persists only after the broadcast, so storage always ends holding the flag that was just
        // sent.
        saveStatus(context);
        return true;
    }

    public static boolean switchPrefetchStatus(Context context, String bizName, boolean enable) {
        if (PatchProxy.isSupport(
                new Object[] {context, bizName, new Byte(enable ? (byte) 1 : (byte) 0)},
                null,
                changeQuickRedirect,
                1483050)) {
            return (boolean)
                PatchProxy.accessDispatch(
                    new Object[] {context, bizName, new Byte(enable ? (byte) 1 : (byte) 0)},
                    null,
                    changeQuickRedirect,
                    1483050);
        }
        final RecceOfflineHornBusinessBean bean =
                RecceOfflineManager2.getInstance().getBean(bizName);
        if (bean == null) {
            new StringBuilder().append("switchPrefetchStatus: 当前业务 ").append(bizName)
                    .append(" 没有 Horn 配置，无法修改");
            return false;
        }
        // Unlike cache, prefetch is set directly (not inverted), then recorded, broadcast and
        // saved in the same order as switchCacheStatus.
        bean.setEnablePrefetch(enable);
        prefetchStatus.put(bizName, enable ? "1" : "0");
        sendConfigBroadcast(
                context,
                toTestName(bizName),
                GsonUtils2.getGson().toJson(bean));
        saveStatus(context);
        return true;
    }

    public static boolean switchPresetOffline(Context context, boolean enable) {
        if (PatchProxy.isSupport(
                new Object[] {context, new Byte(enable ? (byte) 1 : (byte) 0)},
                null,
                changeQuickRedirect,
                1441993)) {
            return (boolean)
                PatchProxy.accessDispatch(
                    new Object[] {context, new Byte(enable ? (byte) 1 : (byte) 0)},
                    null,
                    changeQuickRedirect,
                    1441993);
        }
        // Uses the global A/B test config instead of a per-business bean, and returns false when
        // there is none.
        final RecceABTestHornBean bean = RecceABTestHornManager.getCurrentConfig();
        if (bean == null) {
            return false;
        }
        bean.setDisablePresetOffline(!enable);
        presetStatus = enable;
        // Broadcasts under the fixed name "recce_kernel_abtest" rather than a toTestName value,
        // because this flag is not tied to a business.
        sendConfigBroadcast(
                context,
                "recce_kernel_abtest",
                GsonUtils2.getGson().toJson(bean));
        saveStatus(context);
        return true;
    }

    public static boolean isPrefetchEnabled(Context context, String bizName) {
        if (PatchProxy.isSupport(
                new Object[] {context, bizName}, null, changeQuickRedirect, 15318853)) {
            return (boolean)
                PatchProxy.accessDispatch(
                    new Object[] {context, bizName}, null, changeQuickRedirect, 15318853);
        }
        // Prefetch counts as on unless a non-empty value other than "1" is stored. A missing entry
        // gives true, "1" gives true, and "0" gives false.
        return TextUtils.isEmpty(prefetchStatus.get(bizName))
                || TextUtils.equals(prefetchStatus.get(bizName), "1");
    }

    public static boolean isCacheDisabled(Context context, String bizName) {
        if (PatchProxy.isSupport(new Object[] {context, bizName}, null, changeQuickRedirect, 10938798)) {
            return (boolean)
                PatchProxy.accessDispatch(
                    new Object[] {context, bizName}, null, changeQuickRedirect, 10938798);
        }
        // Cache counts as disabled only for an explicit "0". A missing entry or "1" gives false,
        // so cache stays enabled by default.
        return TextUtils.equals(cacheStatus.get(bizName), "0");
    }
}
