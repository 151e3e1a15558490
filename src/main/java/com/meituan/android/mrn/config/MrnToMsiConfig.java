/*
 * Declares the config keys that govern moving MRN bridge calls to MSI and answers whether each is
 * on. Creating an instance registers every key with MRNConfigLoader under the mrn_to_msi_android
 * group, together with its value type, default and description. The static initializer does this
 * once when the class loads. Each getter then reads the current value back from
 * MRNConfigLoader.INSTANCE by the same key. Besides plain switches, the class applies list rules
 * for the API and bundle allow-lists and for engine reload.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * MRN 桥迁移 MSI 的相关配置
 */
public class MrnToMsiConfig {
    /**
     * Passed to every PatchProxy.isSupport check; when that check accepts a method id,
     * PatchProxy.accessDispatch answers the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable: getInstance returns whatever object was assigned last, and setInstance
     * does not stop null from being stored.
     */
    public static MrnToMsiConfig instance;
    static {
        // Built during class initialization, so the first getInstance call already finds every key
        // registered by the constructor.
        instance = new MrnToMsiConfig();
    }

    public static MrnToMsiConfig getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance without checking the argument; building any replacement
     * MrnToMsiConfig runs the constructor again, which calls loadConfig again for each key.
     */
    public static void setInstance(MrnToMsiConfig instance1) {
        instance = instance1;
    }

    /**
     * MRN桥迁移MSI的配置分组
     */
    public static final String mrnToMsiHornGroup = "mrn_to_msi_android";

    /**
     * MRN桥迁移MSI的总开关
     */
    public static final String mrnBridgeToMsiSwitchKey = "MRN2MSI.mrnBridgeToMsiSwitch";

    /**
     * MRN桥迁移MSI的API白名单
     */
    public static final String mrnBridgeToMsiApiWhiteListKey = "MRN2MSI.mrnBridgeToMsiApiWhiteList";

    /**
     * MRN桥迁移MSI的Bundle白名单
     */
    public static final String mrnBridgeToMsiBundleWhiteListKey = "MRN2MSI.mrnBridgeToMsiBundleWhiteList";

    /**
     * 是否开启 MSIBridge 发UI指令
     */
    public static final String msiBridgeDispatchUiCmdEnableKey = "MRN2MSI.msiBridgeDispatchUICmdEnable";

    /**
     * Registered with default false and read by isMsiBridgeDispatchUiCmdFallback.
     */
    public static final String msiBridgeDispatchUiCmdFallbackKey = "MRN2MSI.msiBridgeDispatchUICmdFallback";

    /**
     * Master switch for isEngineReloadAllowed; unlike the other boolean keys here its default is
     * true, so reload stays allowed until config turns it off.
     */
    public static final String enableReloadEngineKey = "MRN2MSI.enableReloadEngine";

    /**
     * Defaults to null, which isEngineReloadAllowed treats the same as an empty list: every bundle
     * is allowed.
     */
    public static final String enableReloadBundleListKey = "MRN2MSI.enableReloadBundleList";

    /**
     * Registered with default false and read by isMsiPageRouterAdapterFallback.
     */
    public static final String msiPageRouterAdapterFallbackKey = "MRN2MSI.msiPageRouterAdapterFallback";
    /**
     * 是否要回滚pagerouter问题修复代码
     */
    public static final String msiPageRouterFixFallbackKey = "MRN2MSI.msiPageRouterFixFallback";

    /**
     * 是否开启从msi端取字体的逻辑
     */
    public static final String enableGetTypefaceFromMsiKey = "MRN2MSI.enableGetTypefaceFromMSI";

    /**
     * 是否开启msi事件支持
     */
    public static final String enableMsiEventAdaptorKey = "MRN2MSI.enableMsiEventAdaptor";

    /**
     * 是否开启 loadFontFace 字体加载
     */
    public static final String enableLoadFontFaceKey = "MRN2MSI.enableLoadFontFace";

    /**
     * Each key must be registered with the type its getter expects, because the getters assign
     * getValue results straight to boolean or List<String>; a new key needs both a register call
     * here and a getter that uses the same constant.
     */
    public MrnToMsiConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4720447)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4720447);
            return;
        }
        register(mrnBridgeToMsiSwitchKey, boolean.class, false, "MRN桥迁移MSI的总控开关");
        // An anonymous TypeToken subclass captures List<String> with its element type, which a
        // plain Class object such as List.class cannot express.
        register(mrnBridgeToMsiApiWhiteListKey, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MRN桥迁移MSI的API白名单");
        register(mrnBridgeToMsiBundleWhiteListKey, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MRN桥迁移MSI的Bundle白名单");
        register(msiBridgeDispatchUiCmdEnableKey, boolean.class, false, "MSIBridge是否发UI指令");
        register(msiBridgeDispatchUiCmdFallbackKey, boolean.class, false, "MSIBridge的invokeForComponent方法中是否将组件API操作放入UI队列中");
        register(enableReloadEngineKey, boolean.class, true, "允许调用引擎重建API总开关");
        // The default is null rather than an empty list; isEngineReloadAllowed handles both the
        // same way.
        register(enableReloadBundleListKey, new TypeToken<List<String>>() {
        }.getType(), null, "允许调用引擎重建API的bundle列表");

        register(msiPageRouterAdapterFallbackKey, boolean.class, false, "MSI的路由API适配逻辑是否要回滚");
        register(msiPageRouterFixFallbackKey, boolean.class, false, "MSI的pagerouter问题修复是否要回滚");

        register(enableGetTypefaceFromMsiKey, boolean.class, false, "是否从MSI获取字体");
        register(enableMsiEventAdaptorKey, boolean.class, false, "是否开启msi事件支持");
        register(enableLoadFontFaceKey, boolean.class, false, "是否开启 loadFontFace 字体加载");

    }

    /**
     * 是否支持使用msi加载typeface
     */
    public boolean isGetTypefaceFromMsiEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11849170)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    11849170);
        }
        // Each getter reads MRNConfigLoader.INSTANCE on every call instead of caching the value in
        // this object.
        return MRNConfigLoader.INSTANCE.getValue(enableGetTypefaceFromMsiKey);
    }

    /**
     * 是否支持 loadFontFace 字体加载
     */
    public boolean isLoadFontFaceEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7759334)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    7759334);
        }
        return MRNConfigLoader.INSTANCE.getValue(enableLoadFontFaceKey);
    }

    /**
     * 是否支持 msi 事件支持
     */
    public boolean isMsiEventAdaptorEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16738402)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    16738402);
        }
        return MRNConfigLoader.INSTANCE.getValue(enableMsiEventAdaptorKey);
    }

    /**
     * 是否开启MRN兼容MSI的总开关
     */
    public boolean isMrnBridgeToMsiSwitchOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3030223)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    3030223);
        }
        return MRNConfigLoader.INSTANCE.getValue(mrnBridgeToMsiSwitchKey);
    }

    /**
     * MRN桥迁移MSI的API白名单是否包含apiName
     */
    public boolean isApiInWhiteList(String apiName) {
        if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, 12299032)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect,
                    12299032);
        }
        // Example: with the list ["a", "b"], "b" gives true, while an empty or null apiName gives
        // false; under the empty-list default every name gives false.
        List<String> whiteListConfig = MRNConfigLoader.INSTANCE.getValue(mrnBridgeToMsiApiWhiteListKey);
        return !TextUtils.isEmpty(apiName) && whiteListConfig != null
                && !whiteListConfig.isEmpty()
                && whiteListConfig.contains(apiName);
    }
    /**
     * MRN桥迁移MSI的Bundle是否在白名单
     */
    public boolean isBundleInWhiteList(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 7584676)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect,
                    7584676);
        }
        List<String> whiteListConfig = MRNConfigLoader.INSTANCE.getValue(mrnBridgeToMsiBundleWhiteListKey);
        // "__ALL__" acts as a wildcard only when it is the list's sole element: ["__ALL__"]
        // returns true for any bundleName, even null or empty, while ["__ALL__", "x"] falls
        // through to the exact-match check below.
        if (whiteListConfig != null && whiteListConfig.size() == 1 && whiteListConfig.contains("__ALL__")) {
            return true;
        }
        return !TextUtils.isEmpty(bundleName) && whiteListConfig != null
                && !whiteListConfig.isEmpty()
                && whiteListConfig.contains(bundleName);
    }

    /**
     * 是否开启 MSIBridge 发 UI 指令的总开关
     */
    public boolean isMsiBridgeDispatchUiCmdEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2287295)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    2287295);
        }
        return MRNConfigLoader.INSTANCE.getValue(msiBridgeDispatchUiCmdEnableKey);
    }
    /**
     * 是否开启 将组件类API的操作放到UI队列中的降级开关
     */
    public boolean isMsiBridgeDispatchUiCmdFallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10376800)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    10376800);
        }
        return MRNConfigLoader.INSTANCE.getValue(msiBridgeDispatchUiCmdFallbackKey);
    }

    /**
     * 是否禁止MSI的路由API适配逻辑
     */
    public boolean isMsiPageRouterAdapterFallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11802188)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    11802188);
        }
        return MRNConfigLoader.INSTANCE.getValue(msiPageRouterAdapterFallbackKey);
    }
    /**
     * 是否禁止MSI的pagerouter问题修复
     */
    public boolean isMsiPageRouterFixFallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1606065)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    1606065);
        }
        return MRNConfigLoader.INSTANCE.getValue(msiPageRouterFixFallbackKey);
    }

    /**
     * 是否允许该bundle调用引擎重建API；bundle列表为空时对所有bundle生效
     */
    public boolean isEngineReloadAllowed(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 6156833)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect,
                    6156833);
        }
        // The master switch is checked first; when it is off, the bundle list is never read.
        boolean allowed = MRNConfigLoader.INSTANCE.getValue(enableReloadEngineKey);
        if (!allowed) {
            return false;
        }
        List<String> allowBundleList = MRNConfigLoader.INSTANCE.getValue(enableReloadBundleListKey);
        // Example: a null or empty list allows every bundle; the list ["x"] allows "x" and rejects
        // "y".
        return allowBundleList == null || allowBundleList.isEmpty() || allowBundleList.contains(bundleName);
    }

    /**
     * Final, so a subclass cannot change how the constructor registers keys; every key goes to
     * MRNConfigLoader.loadConfig under mrnToMsiHornGroup, and the getters must read with the same
     * key constant to see its value.
     */
    public final void register(String key, Type clazz, Object defaultValue, String description) {
        if (PatchProxy.isSupport(new Object[]{key, clazz, defaultValue, description}, this, changeQuickRedirect, 11477868)) {
            PatchProxy.accessDispatch(new Object[]{key, clazz, defaultValue, description}, this, changeQuickRedirect,
                    11477868);
            return;
        }
        MRNConfigLoader.loadConfig(key, clazz, defaultValue, mrnToMsiHornGroup, description);
    }

}
