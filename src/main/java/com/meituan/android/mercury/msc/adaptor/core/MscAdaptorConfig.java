/*
 * Holds feature switches for the MSC adaptor, read from a JSON string that Horn delivers under
 * CONFIG_NAME. A lazily created singleton sets each switch to a built-in default, then overwrites
 * the switches from Horn's cached copy if one exists. registerConfigListener, which nothing here
 * calls itself, re-parses each later non-empty update. The static isEnable accessors go through
 * getInstance, so whichever runs first triggers the cache read. Every method first offers its call
 * to PatchProxy and skips its own body when PatchProxy takes it.
 */
package com.meituan.android.mercury.msc.adaptor.core;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

// 通过 Horn 下发的开关配置
public class MscAdaptorConfig {

  public MscAdaptorConfig() {
    // When PatchProxy reports support for this constructor, construction is handed to it and
    // neither the defaults nor the cache are loaded.
    if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 13662214)) {
      PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 13662214);
      return;
    }

    // These defaults must match the fallbacks in parseConfig, so a switch reads the same whether
    // the cache is empty or merely lacks that key.
    enableVersionCheck = false;
    enablePkgExtraParamWhenCache = false;
    enableLocalMscAppsWithPkgExtraParam = true;
    enableCheckAndAddPkgExtraParam = true;
    enableCheckMetaInfoProductType = true;
    enableNotifyPreDownloadResult = true;
    enableInterfaceMove = false;
    String config = Horn.accessCache(CONFIG_NAME);
    // An empty or absent cache leaves the defaults above in place.
    if (TextUtils.isEmpty(config)) {
      return;
    }
    parseConfig(config);
  }

  /* 是否开启版本号检查 */
  public boolean enableVersionCheck;

  /* 写缓存时，是否把query带上 */
  public boolean enablePkgExtraParamWhenCache;

  /* 本地 mscapp 是否带query */
  public boolean enableLocalMscAppsWithPkgExtraParam;

  /* 本地 mscapp 的带query的校验 */
  public boolean enableCheckAndAddPkgExtraParam;

  /* 是否开启查meta info的ProductType */
  public boolean enableCheckMetaInfoProductType;

  /* 是否开启回调预下载结果 */
  public boolean enableNotifyPreDownloadResult;

  /* 是否开启接口迁移 */
  public boolean enableInterfaceMove;

  /**
   * Horn config name; the keys below are JSON field names inside it, and the interface-move key is
   * written inline in parseConfig instead of having a constant.
   */
  public static final String CONFIG_NAME = "ddd_msc_adaptor_config_android";
  public static final String ENABLE_VERSION_CHECK_KEY = "enable_version_check";
  public static final String ENABLE_PKG_EXTRA_PARAM_WHEN_CACHE_KEY =
      "enablePkgExtraParamWhenCache";
  public static final String ENABLE_LOCAL_MSC_APPS_WITH_PKG_EXTRA_PARAM_KEY = "enableLocalMscAppsWithPkgExtraParam";
  public static final String ENABLE_CHECK_AND_ADD_PKG_EXTRA_PARAM_KEY = "enableCheckAndAddPkgExtraParam";
  public static final String ENABLE_CHECK_META_INFO_PRODUCT_TYPE_KEY = "enableCheckMetaInfoProductType";
  public static final String ENABLE_NOTIFY_PRE_DOWNLOAD_RESULT_KEY = "enableNotifyPreDownloadResult";

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance
   * to threads that skip the lock.
   */
  public static volatile MscAdaptorConfig instance;

  public static MscAdaptorConfig getInstance() {
    if (PatchProxy.isSupport(new Object[] {}, null, changeQuickRedirect, 15077968)) {
      return (MscAdaptorConfig)PatchProxy.accessDispatch(new Object[] {}, null, changeQuickRedirect,
          15077968);
    }

    if (instance == null) {
      synchronized (MscAdaptorConfig.class) {
        // Rechecked under the lock so two threads that both pass the first check still build only
        // one instance.
        if (instance == null) {
          instance = new MscAdaptorConfig();
        }
      }
    }
    return instance;
  }

  /**
   * Every switch is reassigned on each call, so a key missing from a new config falls back to its
   * default rather than keeping an earlier value; for example, after {"enable_version_check":true}
   * and then {}, the version check is false again.
   */
  public final synchronized void parseConfig(String config) {
    if (PatchProxy.isSupport(new Object[] {config}, this, changeQuickRedirect, 14749108)) {
      PatchProxy.accessDispatch(new Object[] {config}, this, changeQuickRedirect,
          14749108);
      return;
    }

    try {
      // JSONObject throws on malformed text before any switch is touched, and the catch below
      // swallows it, so a bad string leaves the previous values.
      JSONObject json = new JSONObject(config);
      enableVersionCheck = json.optBoolean(ENABLE_VERSION_CHECK_KEY, false);
      enablePkgExtraParamWhenCache = json.optBoolean(ENABLE_PKG_EXTRA_PARAM_WHEN_CACHE_KEY, false);
      enableLocalMscAppsWithPkgExtraParam = json.optBoolean(ENABLE_LOCAL_MSC_APPS_WITH_PKG_EXTRA_PARAM_KEY, true);
      enableCheckAndAddPkgExtraParam = json.optBoolean(ENABLE_CHECK_AND_ADD_PKG_EXTRA_PARAM_KEY, true);
      enableCheckMetaInfoProductType = json.optBoolean(ENABLE_CHECK_META_INFO_PRODUCT_TYPE_KEY, true);
      enableNotifyPreDownloadResult = json.optBoolean(ENABLE_NOTIFY_PRE_DOWNLOAD_RESULT_KEY, true);
      enableInterfaceMove = json.optBoolean("enableInterfaceMove", false);
    } catch (Throwable e) {
      // 配置解析失败时忽略
    }
  }

  public void registerConfigListener() {
    if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 6042098)) {
      PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
          6042098);
      return;
    }

     Horn.register(CONFIG_NAME, new HornCallback() {
       @Override public void onChanged(boolean result, String s) {
         // A failed or empty delivery is ignored, so the switches keep their last parsed values
         // instead of being reset to defaults.
         if (result && !TextUtils.isEmpty(s)) {
           parseConfig(s);
         }
       }
     });
  }

  public static boolean isEnableVersionCheck() {
    if (PatchProxy.isSupport(new Object[] {}, null, changeQuickRedirect, 14234101)) {
      return ((Boolean)PatchProxy
          .accessDispatch(new Object[] {}, null, changeQuickRedirect, 14234101))
          .booleanValue();
    }

    // The first accessor call constructs the singleton and reads Horn's cache on the calling
    // thread.
    return getInstance().enableVersionCheck;
  }

  public static boolean isEnablePkgExtraParamWhenCache() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 9086203)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
          9086203);
    }

    // Defaults to false, so query parameters are left out of cache writes unless the config turns
    // this on.
    return getInstance().enablePkgExtraParamWhenCache;
  }

  public static boolean isEnableLocalMscAppsWithPkgExtraParam() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 4309735)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
          4309735);
    }

    // Defaults to true when neither the cache nor an update supplies the key.
    return getInstance().enableLocalMscAppsWithPkgExtraParam;
  }

  public static boolean isEnableCheckAndAddPkgExtraParam() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 13379383)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
          13379383);
    }

    // Defaults to true, like the local-app query switch above.
    return getInstance().enableCheckAndAddPkgExtraParam;
  }

  public static boolean isEnableCheckMetaInfoProductType() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 2800119)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
          2800119);
    }

    // Defaults to true when the config omits the key.
    return getInstance().enableCheckMetaInfoProductType;
  }

  public static boolean isEnableNotifyPreDownloadResult() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 11263001)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
          11263001);
    }

    // Defaults to true when the config omits the key.
    return getInstance().enableNotifyPreDownloadResult;
  }

  public static boolean isEnableInterfaceMove() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 9345747)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
          9345747);
    }

    // Defaults to false; its JSON key is the literal enableInterfaceMove read in parseConfig.
    return getInstance().enableInterfaceMove;
  }
}
