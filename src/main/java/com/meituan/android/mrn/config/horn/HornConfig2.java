/*
 * Declares the standard-container feature switches and page and URI whitelists under the config
 * group named by STANDARD_CONTAINER_CONFIG_NAME, and answers lookups against them. Creating the
 * shared INSTANCE runs the constructor, which registers every key with MRNConfigLoader through
 * registerConfig. Each key is paired with a type, a default value and a ConfigOption from
 * buildConfig. The query methods then read the current value of their key from
 * MRNConfigLoader.INSTANCE and either unbox it or test a string against a list. Every method first
 * offers the call to PatchProxy under its own numeric id, and runs its own body only when
 * PatchProxy.isSupport reports no redirect.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class HornConfig2 {

    /**
     * Config group name passed to MRNConfigLoader for every key registered by this class, so all
     * keys below live in this one group.
     */
    public static final String STANDARD_CONTAINER_CONFIG_NAME = "mrn_standard_container_android";

    /**
     * Each key string below is both the registration name used in the constructor and the lookup
     * name passed to getValue, so renaming one changes which entry is registered and read.
     */
    public static final String ENABLE_CUSTOM_ERROR_VIEW = "enableCustomErrorView";
    public static final String ENABLE_CUSTOM_SCREEN_ORIENTATION = "enableCustomScreenOrientation";
    public static final String ENABLE_CUSTOM_BG_COLOR = "enableCustomBgColor";
    public static final String ENABLE_ADAPT_LOADING_COLOR = "enableAdaptLoadingColor";
    public static final String ENABLE_CHECK_LOGIN_WHEN_JUMP_TO_MRN_ST_CONTAINER = "enableCheckLoginWhenJumpToMRNSTContainer";
    public static final String ENABLE_STANDARD_CONTAINER = "enableStandardContainer";
    public static final String STANDARD_CONTAINER_ALL_PAGES_OPEN = "standardContainerAllPagesOpen";
    public static final String STANDARD_CONTAINER_URI_LIST = "standardContainerUriList";
    public static final String STANDARD_CONTAINER_PAGE_LIST = "standardContainerPageList";
    public static final String DEFAULT_STANDARD_PAGE_LIST = "MRNStandardContainer.defaultStandardPageList";
    public static final String ENABLE_KEY_PARAMETER_FAULT_TOLERANCE = "enableKeyParameterFaultTolerance";
    public static final String KEY_PARAMETER_FAULT_TOLERANCE_DISTANCE = "keyParameterFaultToleranceDistance";
    public static final String KEY_PARAMETER_FAULT_TOLERANCE_BIZ_WHITE_LIST = "keyParameterFaultToleranceBizWhiteList";
    public static final String ENABLE_RETRY_WHEN_STANDARD_CONTAINER_NOT_COMPATIBLE = "enableRetryWhenStandardContainerNotCompatible";
    public static final String USE_FLEX_BOX_PAGE_LIST = "useFlexBoxPageList";
    public static final String CONTAINER_EVENT_CHECK_PAGE_LIST = "containerEventCheckPageList";
    public static final String ENABLE_FLEXBOX_MEMORY_OPT = "enableFlexboxMemoryOpt";
    public static final String ENABLE_WINDOW_FOCUS_EVENT = "enableWindowFocusEvent";
    public static final String ENABLE_PARSE_LOADING_PARAMS_IN_STANDARD_CONTAINER = "enableParseLoadingParamsInStandardContainer";
    /**
     * Redirect slot handed to every PatchProxy.isSupport and accessDispatch call in this class;
     * nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built during class initialization, so the constructor has registered all keys before any
     * query method can be called on INSTANCE.
     */
    public static HornConfig2 INSTANCE = new HornConfig2();

    /**
     * 判断页面是否在MTFlexBox骨架屏页面白名单中
     */
    public boolean isFlexBoxPage(String pageName) {
        // When a redirect exists for id 15814089, the dispatched result is returned and the lookup
        // below is skipped; every method here opens with this same pattern under its own id.
        if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, 15814089)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, 15814089);
        }

        if (TextUtils.isEmpty(pageName)) {
            return false;
        }

        // This list is registered with a null default, so both a null list and an empty one mean
        // the page is not whitelisted; matching is an exact, case-sensitive List.contains.
        List<String> list = (List<String>) MRNConfigLoader.INSTANCE.getValue(USE_FLEX_BOX_PAGE_LIST);
        if (list != null && list.size() > 0) {
            return list.contains(pageName);
        }
        return false;
    }

    /**
     * 页面白名单，配置格式为${bundleName}#${componentName}
     */
    public boolean isContainerEventCheckPage(String bundleName, String componentName) {
        if (PatchProxy.isSupport(new Object[]{bundleName, componentName}, this, changeQuickRedirect, 4496574)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName, componentName}, this, changeQuickRedirect, 4496574);
        }

        // An empty bundle name always returns false, even when componentName is set.
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }

        // Builds the whitelist entry: bundle "b" with component "Main" becomes "b#Main", while an
        // empty or null component leaves the bare "b" to be matched.
        String pageName = bundleName;
        if (!TextUtils.isEmpty(componentName)) {
            pageName = String.format("%s#%s", bundleName, componentName);
        }
        // Registered with a null default, so the null check covers a list that was never
        // configured.
        List<String> list = (List<String>) MRNConfigLoader.INSTANCE.getValue(CONTAINER_EVENT_CHECK_PAGE_LIST);
        if (list != null && list.size() > 0) {
            return list.contains(pageName);
        }
        return false;
    }

    public final com.meituan.android.mrn.utils.config.ConfigOption buildConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 219632)) {
            return (com.meituan.android.mrn.utils.config.ConfigOption) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 219632);
        }

        // ConfigFactory.create() is called once per registerConfig call, so the option is produced
        // separately for each key.
        com.meituan.android.mrn.utils.config.ConfigOption configOption = com.meituan.android.mrn.utils.config.ConfigFactory.create();
        // When the common config reports optimized Horn handling, the option is switched off with
        // enabled = false; otherwise it keeps whatever enabled value create() gave it.
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            configOption.enabled = false;
        }

        return configOption;
    }

    public void doNothing() {
    }

    /**
     * Registers all 19 keys in order, each through an immediate call to
     * MRNConfigLoader.loadConfigWithHandlers; the query methods read these keys and depend on this
     * registration having run.
     */
    public HornConfig2() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13723852)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13723852);
            return;
        }
        registerConfig(
                ENABLE_STANDARD_CONTAINER,
                boolean.class,
                false,
                "标准容器切换总开关");
        registerConfig(
                STANDARD_CONTAINER_ALL_PAGES_OPEN,
                boolean.class,
                false,
                "是否拦截uri对应的所有容器页面均默认切换标准容器，忽略pageList判断");
        // The anonymous TypeToken subclass keeps the generic List<String> type, which a plain
        // List.class would lose, so the loader is told the element type.
        registerConfig(
                STANDARD_CONTAINER_URI_LIST,
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "需要拦截的页面uri列表");
        registerConfig(
                STANDARD_CONTAINER_PAGE_LIST,
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "当前开启标准容器的页面列表,配置格式为${bundleName}#${componentName}");
        registerConfig(
                DEFAULT_STANDARD_PAGE_LIST,
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "当前默认进入标准容器的页面列表,配置格式为${bundleName}#${componentName}");
        registerConfig(
                ENABLE_CUSTOM_ERROR_VIEW,
                boolean.class,
                true,
                "是否允许App自定义errorView");
        registerConfig(
                ENABLE_CUSTOM_SCREEN_ORIENTATION,
                boolean.class,
                true,
                "允许设置屏幕方向");
        registerConfig(
                ENABLE_CUSTOM_BG_COLOR,
                boolean.class,
                false,
                "允许自定义设置容器背景色");
        registerConfig(
                ENABLE_ADAPT_LOADING_COLOR,
                boolean.class,
                false,
                "允许自适应loading背景色");

        registerConfig(
                ENABLE_CHECK_LOGIN_WHEN_JUMP_TO_MRN_ST_CONTAINER,
                boolean.class,
                true,
                "是否允许跳转到MRN标准容器页面前进行登录检测");

        registerConfig(
                ENABLE_KEY_PARAMETER_FAULT_TOLERANCE,
                boolean.class,
                true,
                "是否允许对跳链关键参数进行纠错处理");

        // Read back as an Integer by getKeyParameterFaultToleranceDistance, with 3 as the default.
        registerConfig(
                KEY_PARAMETER_FAULT_TOLERANCE_DISTANCE,
                int.class,
                3,
                "参数纠错算法的Distance值");

        registerConfig(
                KEY_PARAMETER_FAULT_TOLERANCE_BIZ_WHITE_LIST,
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "参数纠错能力生效biz列表");

        registerConfig(
                ENABLE_RETRY_WHEN_STANDARD_CONTAINER_NOT_COMPATIBLE,
                boolean.class,
                false,
                "进入标准容器后，bundle为非标回滚至非标容器开关"
        );

        // Unlike the other list keys, this one defaults to null rather than an empty list, which
        // is why isFlexBoxPage checks for null before calling contains.
        registerConfig(
                USE_FLEX_BOX_PAGE_LIST,
                new TypeToken<List<String>>() {
                }.getType(),
                null,
                "标准壳中允许使用MTFlexBox骨架屏页面白名单"
        );

        // Also defaults to null; isContainerEventCheckPage treats null the same as an empty list.
        registerConfig(
                CONTAINER_EVENT_CHECK_PAGE_LIST,
                new TypeToken<List<String>>() {
                }.getType(),
                null,
                "标准壳中允许开启生命周期校正页面白名单"
        );
        registerConfig(
                ENABLE_FLEXBOX_MEMORY_OPT,
                boolean.class,
                false,
                "允许Flexbox内存占用优化"
        );
        registerConfig(
                ENABLE_WINDOW_FOCUS_EVENT,
                boolean.class,
                true,
                "是否启用windowFocus事件发送");
        registerConfig(ENABLE_PARSE_LOADING_PARAMS_IN_STANDARD_CONTAINER,
                boolean.class,
                false,
                "标准容器创建时，是否允许含有loading参数仍创建标准容器");
    }

    public boolean isAdaptLoadingColorEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7379875)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7379875);
        }

        // The cast unboxes whatever getValue returns for this key, matching the boolean.class type
        // it was registered with in the constructor.
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_ADAPT_LOADING_COLOR);
    }

    public boolean isStandardContainerAllPagesOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4601024)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4601024);
        }

        return (Boolean) MRNConfigLoader.INSTANCE.getValue(STANDARD_CONTAINER_ALL_PAGES_OPEN);
    }

    public boolean isCheckLoginWhenJumpToMRNSTContainerEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5372251)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5372251);
        }

        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_CHECK_LOGIN_WHEN_JUMP_TO_MRN_ST_CONTAINER);
    }

    public boolean isCustomBgColorEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15264680)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15264680);
        }

        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_CUSTOM_BG_COLOR);
    }


    public boolean isFlexboxMemoryOptEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3036316)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3036316);
        }

        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_FLEXBOX_MEMORY_OPT);
    }

    public boolean isKeyParameterFaultToleranceEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7381423)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7381423);
        }

        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_KEY_PARAMETER_FAULT_TOLERANCE);
    }

    public boolean isParseLoadingParamsInStandardContainerEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 929133)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 929133);
        }
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_PARSE_LOADING_PARAMS_IN_STANDARD_CONTAINER);
    }

    public boolean isKeyParameterFaultToleranceWhiteListed(String biz) {
        if (PatchProxy.isSupport(new Object[]{biz}, this, changeQuickRedirect, 9216184)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{biz}, this, changeQuickRedirect, 9216184);
        }

        List<String> whiteList = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_PARAMETER_FAULT_TOLERANCE_BIZ_WHITE_LIST);
        // A null or empty whitelist turns the feature off for every biz.
        if (whiteList == null || whiteList.isEmpty()) {
            return false;
        }

        // Unlike the page lookups, biz is not checked for emptiness before the contains test.
        return whiteList.contains(biz);
    }

    public boolean isInDefaultStandardPageList(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, 10813986)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, 10813986);
        }

        List<String> list = (List<String>) MRNConfigLoader.INSTANCE.getValue(DEFAULT_STANDARD_PAGE_LIST);
        // True only when the list exists, pageName is non-empty and the list contains it: a null
        // list gives false, and "b#Main" against ["b#Main"] gives true.
        return !(list == null || TextUtils.isEmpty(pageName) || !list.contains(pageName));
    }

    public boolean isRetryWhenStandardContainerNotCompatibleEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11989497)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11989497);
        }

        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_RETRY_WHEN_STANDARD_CONTAINER_NOT_COMPATIBLE);
    }

    public boolean isStandardContainerPage(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, 1263528)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, 1263528);
        }

        List<String> list = (List<String>) MRNConfigLoader.INSTANCE.getValue(STANDARD_CONTAINER_PAGE_LIST);
        // Uses the same three-way test as isInDefaultStandardPageList; entries take the
        // bundleName#componentName form given in the registration description.
        return !(list == null || TextUtils.isEmpty(pageName) || !list.contains(pageName));
    }

    public boolean isStandardContainerUri(String uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 13139369)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 13139369);
        }

        List<String> list = (List<String>) MRNConfigLoader.INSTANCE.getValue(STANDARD_CONTAINER_URI_LIST);
        // Compares the whole URI string exactly, so a URI that differs only by extra query
        // parameters does not match.
        return !(list == null || TextUtils.isEmpty(uri) || !list.contains(uri));
    }

    public boolean isStandardContainerEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13604193)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13604193);
        }

        // Master switch, read on its own; this method does not combine it with the all-pages flag
        // or with the page and URI lists.
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_STANDARD_CONTAINER);
    }

    public boolean isWindowFocusEventEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11967288)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11967288);
        }

        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_WINDOW_FOCUS_EVENT);
    }

    public int getKeyParameterFaultToleranceDistance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4519655)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4519655);
        }

        // Unboxed as Integer because the key was registered with int.class and a default of 3.
        return (Integer) MRNConfigLoader.INSTANCE.getValue(KEY_PARAMETER_FAULT_TOLERANCE_DISTANCE);
    }

    public boolean isCustomErrorViewEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16010134)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16010134);
        }

        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_CUSTOM_ERROR_VIEW);
    }

    public boolean isCustomScreenOrientationEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3479394)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3479394);
        }

        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_CUSTOM_SCREEN_ORIENTATION);
    }

    /**
     * Binds a key to this class's config group; buildConfig() runs on every call, so the
     * isOptimizeHornEnabled check is evaluated for each key at registration time.
     */
    public final void registerConfig(String name, Type type, Object defaultValue, String description) {
        if (PatchProxy.isSupport(new Object[]{name, type, defaultValue, description}, this, changeQuickRedirect, 16676621)) {
            PatchProxy.accessDispatch(new Object[]{name, type, defaultValue, description}, this, changeQuickRedirect, 16676621);
            return;
        }

        MRNConfigLoader.loadConfigWithHandlers(
                name,
                type,
                defaultValue,
                STANDARD_CONTAINER_CONFIG_NAME,
                description,
                buildConfig()
        );
    }

}
