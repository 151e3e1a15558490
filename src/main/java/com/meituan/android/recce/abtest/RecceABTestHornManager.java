/*
 * Fetches the A/B config once per process, publishes it in a static field and persists the two
 * check flags. fetchConfig registers RecceABTestHornCallback, which hands each delivered bean to
 * applyConfig; the static query methods then read currentConfig. Until a config arrives, the check
 * queries fall back to the stored '1'/'0' strings and default to true, while the other queries
 * return fixed defaults.
 */
package com.meituan.android.recce.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.android.recce.utils.StorageUtils;

import java.util.List;

public class RecceABTestHornManager {
  public static final String TAG = "RecceABTestHornManager";

  public static final String HORN_KEY = "recce_kernel_abtest";

  public static final String KEY_CHECK_OFFLINE_HASH = "key_check_recce_offline_hash";
  public static final String KEY_CHECK_OFFLINE_COMPATIBLE = "key_check_recce_offline_compatible";
  public static final String TRUE_FLAG = "1";
  public static final String FALSE_FLAG = "0";

  public static final String ON_FLAG = "1";
  public static final String OFF_FLAG = "0";

  /**
   * Set after the first registration with a non-null context; later fetchConfig calls return
   * early.
   */
  public static boolean isFetched = false;

  /**
   * Volatile so that a bean published by the callback is seen by other threads. Most readers copy
   * it to a local first, so the null check and the read see the same object.
   */
  public volatile static RecceABTestHornBean currentConfig;

  public static final RecceABTestHornManager INSTANCE = new RecceABTestHornManager();

  public static RecceABTestHornManager getInstance() {
    return RecceABTestHornManager.INSTANCE;
  }

  public static RecceABTestHornBean getCurrentConfig() {
    return currentConfig;
  }

  public void fetchConfig(Context context) {
    new StringBuilder().append("fetchABTestHornConfig isFetched ").append(isFetched);

    if (context == null) {
      return;
    }

    if (isFetched) {
      return;
    }

    HornConfigHelper.registerWithoutParams(context, HORN_KEY, new TypeToken<RecceABTestHornBean>() {}, RecceABTestHornCallback.create(context));

    isFetched = true;
  }

  /**
   * Replaces the live config and writes both check flags as '1' or '0', so a later process can use
   * the last fetched choice before its own fetch completes.
   */
  public static void applyConfig(Context context, RecceABTestHornBean bean) {
    currentConfig = bean;

    StorageUtils.putString(context, KEY_CHECK_OFFLINE_HASH, bean.isCheckRecceOfflineHash() ? TRUE_FLAG : FALSE_FLAG);
    StorageUtils.putString(context, KEY_CHECK_OFFLINE_COMPATIBLE, bean.isCheckRecceOfflineCompatible() ? TRUE_FLAG : FALSE_FLAG);
  }

  public static boolean isOfflineHashCheckEnabled(Context context) {
    if (context == null) {
      return false;
    }

    RecceABTestHornBean config = currentConfig;
    if (config == null) {
      // Fall back to the last persisted value until the config has been fetched
      String stored = StorageUtils.getString(context, KEY_CHECK_OFFLINE_HASH);

      // Nothing stored means no config was ever applied; returning true matches the bean's
      // constructor default.
      if (TextUtils.isEmpty(stored)) {
        return true;
      }

      return TextUtils.equals(TRUE_FLAG, stored);
    } else {
      return config.isCheckRecceOfflineHash();
    }
  }

  public static boolean isOfflineCompatibleCheckEnabled(Context context) {
    if (context == null) {
      return false;
    }

    RecceABTestHornBean config = currentConfig;
    if (config == null) {
      String stored = StorageUtils.getString(context, KEY_CHECK_OFFLINE_COMPATIBLE);

      if (TextUtils.isEmpty(stored)) {
        return true;
      }

      return TextUtils.equals(TRUE_FLAG, stored);
    } else {
      return config.isCheckRecceOfflineCompatible();
    }
  }

  public static boolean isPresetOfflineDisabled() {
    RecceABTestHornBean config = currentConfig;
    if (config == null) {
      return false;
    }

    return config.isDisablePresetOffline();
  }

  /**
   * Returns false only when the name is listed. With nonUiThreadBundles ["a"], name "a" gives
   * false and "b" gives true. No config, or an empty or null list, gives true.
   */
  public static boolean shouldRunOnUiThread(String name) {
    if (currentConfig == null) {
      return true;
    }

    List<String> bundles = currentConfig.getNonUiThreadBundles();

    if (bundles == null || bundles.size() == 0) {
      return true;
    }

    return !bundles.contains(name);
  }

  public static boolean isEventBridgeReportAsync() {
    if (currentConfig == null) {
      return false;
    }

    // Both switches must be on: enabled false with async true still gives false.
    return currentConfig.isEnabled() && currentConfig.isReportEventBridgeAsync();
  }
}
