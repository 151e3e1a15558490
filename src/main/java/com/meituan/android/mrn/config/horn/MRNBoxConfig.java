/*
 * Registers the MRNBox settings with MRNConfigLoader under one config group and offers typed
 * getters and per-bundle list checks over the loaded values. The constructor builds a single
 * ConfigOption whose suffix depends on the app name, then registers every key with its value type,
 * default value and description. Getters read values back through MRNConfigLoader.INSTANCE and
 * cast them to the type used at registration, so a key's type and default must stay in step with
 * its getter. List keys are queried through isInConfigList, where an "__ALL__" entry matches any
 * non-empty bundle name.
 */
package com.meituan.android.mrn.config.horn;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.utils.config.ConfigOption;
import com.meituan.android.mrn.utils.config.ConfigFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class MRNBoxConfig {

    /**
     * Every method, constructor included, passes this field to PatchProxy.isSupport first; when
     * that returns true, the result of PatchProxy.accessDispatch is used and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the class is initialized, so all keys are registered the first time the class
     * is touched, before any getter on this instance can run.
     */
    public static MRNBoxConfig INSTANCE = new MRNBoxConfig();

    /**
     * Every key in this class is registered under this one group, both by registerBooleanConfig
     * and by registerConfig.
     */
    public static final String CONFIG_GROUP = "mrn_mrnbox_config_android";

    public static final String ENABLE_MRNBOX_LOADING="enableMRNBoxLoading";
    public static final String LOAD_MRNBOX_LOADING_ASYNC="loadMRNBoxLoadingAsync";
    public static final String ENABLE_USE_MRNBOX_BUNDLE_LIST="enableUseMRNBoxBundleList";
    public static final String ENABLE_REUSE_ENGINE ="enableReuseEngine";
    public static final String ENABLE_REUSE_UI_MODULE ="enableReuseUIModule";
    public static final String DESTROY_DELAY_TIME ="destroyDelayTime";
    public static final String SNAPSHOT_DATA_WAIT_TIME ="snapshotDataWaitTime";
    public static final String ENABLE_JS_BUNDLE_LIST ="enableJsBundleList";
    public static final String ENABLE_USE_IN_NON_STANDARD_CONTAINER_LIST="enableUseInNonStandardContainerList";
    public static final String SNAPSHOT_MANUAL_STOP_LOADING_LIST="snapshotManualStopLoadingList";
    public static final String SUPPORT_TRY_RELOAD_MRNBOX_LIST="supportTryReloadMRNBoxList";
    public static final String ENABLE_RUN_IN_MAIN_THREAD="enableRunInMainThread";
    public static final String EXECUTE_GRADIENT_ANIMATE_LIST="executeGradientAnimateList";
    public static final String ANIMATE_DURATION_TIME="animateDurationTime";
    public static final String DESTROY_DELAY_TIME_MORE="destroyDelayTimeMore";
    public static final String ENABLE_MRNBOX_PERCENT_HEIGHT="enableMRNBoxPercentHeight";
    public static final String ENABLE_REPORT_STEP_TIMES = "enableReportStepTimes";

    public MRNBoxConfig(){
        // If the call is dispatched, the constructor returns before building options, so no key
        // below is registered by this instance.
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,4224215)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,4224215);
            return;
        }
        // One option object is shared by all registrations, so every key gets the same
        // app-dependent suffix.
        ConfigOption options = buildConfig();
        // Boolean keys registered this way always default to false; keys that need a true default
        // go through registerConfig instead.
        registerBooleanConfig(MRNBoxConfig.ENABLE_MRNBOX_LOADING,"MRNBox作为LoadingView",options);
        registerBooleanConfig(LOAD_MRNBOX_LOADING_ASYNC,"MRNBox是否异步加载文件",options);
        // List keys default to an empty list, so isInConfigList returns false for every bundle
        // until the loaded config supplies entries.
        registerConfig(MRNBoxConfig.ENABLE_USE_MRNBOX_BUNDLE_LIST, new TypeToken<List<String>>() {}.getType(), Collections.emptyList(),"允许使用MRNBox的bundle白名单",options);
        registerConfig(MRNBoxConfig.ENABLE_USE_IN_NON_STANDARD_CONTAINER_LIST, new TypeToken<List<String>>() {}.getType(), Collections.emptyList(),"允许临时在非标容器中使用MRNBox的bundle列表",options);
        registerConfig(MRNBoxConfig.SNAPSHOT_MANUAL_STOP_LOADING_LIST, new TypeToken<List<String>>() {}.getType(), Collections.emptyList(),"静态渲染页面配置manualStopLoading",options);
        registerConfig(MRNBoxConfig.SUPPORT_TRY_RELOAD_MRNBOX_LIST, new TypeToken<List<String>>() {}.getType(), Collections.emptyList(),"支持重试MRNBox的bundle列表",options);
        // This key holds a bundle list rather than a flag and is read per bundle by
        // shouldRunInMainThread.
        registerConfig(MRNBoxConfig.ENABLE_RUN_IN_MAIN_THREAD, new TypeToken<List<String>>() {}.getType(), Collections.emptyList(),"mrnbox运行在主线程",options);
        //是否复用引擎
        registerConfig(MRNBoxConfig.ENABLE_REUSE_ENGINE, boolean.class, Boolean.TRUE,"静态渲染是否默认使用复用引擎",options);
        //复用引擎是否复用UI管理器实例
        registerConfig(MRNBoxConfig.ENABLE_REUSE_UI_MODULE, boolean.class, Boolean.TRUE,"复用引擎情况下是否复用UIManagerModule实例",options);
        // Not read on its own: getDestroyDelayTime adds DESTROY_DELAY_TIME_MORE to it, so the
        // defaults give 500 + 16 = 516.
        registerConfig(MRNBoxConfig.DESTROY_DELAY_TIME, int.class, 500,"显示真实页面时快照组件销毁延时",options);
        registerConfig(MRNBoxConfig.SNAPSHOT_DATA_WAIT_TIME, int.class, 700,"最长等待预请求数据的时间",options);
        registerConfig(MRNBoxConfig.ENABLE_JS_BUNDLE_LIST, new TypeToken<List<String>>() {}.getType(), Collections.emptyList(),"使用JS解析模板",options);
        registerConfig(MRNBoxConfig.EXECUTE_GRADIENT_ANIMATE_LIST, new TypeToken<List<String>>() {}.getType(), Collections.emptyList(),"使用渐变动画",options);
        // The default must be a long (300L) because getAnimateDurationTime casts the stored object
        // to long; an Integer 300 would fail that cast with a ClassCastException.
        registerConfig(MRNBoxConfig.ANIMATE_DURATION_TIME, long.class, 300L,"渐变动画时长",options);
        registerConfig(MRNBoxConfig.DESTROY_DELAY_TIME_MORE, int.class, 16,"快照销毁延时+",options);
        registerConfig(MRNBoxConfig.ENABLE_MRNBOX_PERCENT_HEIGHT, boolean.class, Boolean.TRUE,"允许根节点使用百分比高度",options);
        registerConfig(MRNBoxConfig.ENABLE_REPORT_STEP_TIMES, boolean.class, Boolean.FALSE,"允许上报分阶段耗时数据",options);
    }


    /**
     * An empty or null bundle name returns false before the list is read, even when the list holds
     * "__ALL__". A null list also gives false. For example, with ["__ALL__"] any name such as
     * "foo" matches, and with ["a", "b"] only "a" and "b" match.
     */
    public final boolean isInConfigList(String bundleName, String configName){
        if(PatchProxy.isSupport(new Object[]{bundleName,configName},this,changeQuickRedirect,242520))
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName,configName},this,changeQuickRedirect,242520);
        if(TextUtils.isEmpty(bundleName)) return false;
        // Unchecked cast; it is correct only while configName was registered with a List<String>
        // type.
        List<String> configList = (List<String>) MRNConfigLoader.INSTANCE.getValue(configName);
        if(configList!=null && configList.contains("__ALL__")) return true;
        return configList!=null && configList.contains(bundleName);
    }


    public final ConfigOption buildConfig(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,8277568))
            return (ConfigOption) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,8277568);
        // A new option object is made on each call, so changing the suffix here does not touch any
        // other caller's option.
        ConfigOption option = ConfigFactory.create();

        String appName = AppInfo.getInstance().getAppName();
        // The group app clears the suffix. The secondary app uses its own suffix. Any other app
        // keeps whatever ConfigFactory.create() set.
        if(AppConstants.groupAppName.equals(appName)){
            option.suffix = "";
        }else if(AppConstants.novaAppName.equals(appName)){
            option.suffix = AppConstants.dianpingSuffix;
        }
        return option;
    }

    /**
     * The argument is matched against the list entries in the same way as a bundle name.
     */
    public boolean shouldExecuteGradientAnimate(String version){
        if(PatchProxy.isSupport(new Object[]{version},this,changeQuickRedirect,6300863))
            return (boolean) PatchProxy.accessDispatch(new Object[]{version},this,changeQuickRedirect,6300863);
        return isInConfigList(version,MRNBoxConfig.EXECUTE_GRADIENT_ANIMATE_LIST);
    }

    public boolean shouldEnableJsBundle(String version){
        if(PatchProxy.isSupport(new Object[]{version},this,changeQuickRedirect,6997443))
            return (boolean) PatchProxy.accessDispatch(new Object[]{version},this,changeQuickRedirect,6997443);
        return isInConfigList(version,MRNBoxConfig.ENABLE_JS_BUNDLE_LIST);
    }

    public boolean shouldSnapshotManualStopLoading(String bundleName){
        if(PatchProxy.isSupport(new Object[]{bundleName},this,changeQuickRedirect,13527789))
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName},this,changeQuickRedirect,13527789);
        return isInConfigList(bundleName,MRNBoxConfig.SNAPSHOT_MANUAL_STOP_LOADING_LIST);
    }


    public boolean isMRNBoxPercentHeightEnabled(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,13542317))
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,13542317);
        // The cast unboxes the stored object, so this relies on the key being registered as
        // boolean with a non-null default.
        return (boolean) MRNConfigLoader.INSTANCE.getValue(MRNBoxConfig.ENABLE_MRNBOX_PERCENT_HEIGHT);
    }

    /** 是否开启分阶段耗时数据上报 */
    public boolean isReportStepTimesEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10502522)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10502522);
        }
        // The registered default is false, so reporting stays off unless the loaded config turns
        // it on.
        return (boolean) MRNConfigLoader.INSTANCE.getValue(MRNBoxConfig.ENABLE_REPORT_STEP_TIMES);
    }

    /** 静态渲染是否默认使用复用引擎 */
    public boolean isReuseEngineEnabled(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,9712159))
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,9712159);
        // Registered through registerConfig with a true default, so reuse stays on unless the
        // loaded config turns it off.
        return (boolean) MRNConfigLoader.INSTANCE.getValue(MRNBoxConfig.ENABLE_REUSE_ENGINE);
    }

    /** 复用引擎是否复用UI管理器实例 */
    public boolean isReuseUIModuleEnabled(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,9357012))
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,9357012);
        // Also defaults to true; per its registration text it only applies when engine reuse is
        // on.
        return (boolean) MRNConfigLoader.INSTANCE.getValue(MRNBoxConfig.ENABLE_REUSE_UI_MODULE);
    }

    public boolean shouldRunInMainThread(String bundleName){
        if(PatchProxy.isSupport(new Object[]{bundleName},this,changeQuickRedirect,1529679))
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName},this,changeQuickRedirect,1529679);
        return isInConfigList(bundleName,MRNBoxConfig.ENABLE_RUN_IN_MAIN_THREAD);
    }

    public boolean shouldUseInNonStandardContainer(String bundleName){
        if(PatchProxy.isSupport(new Object[]{bundleName},this,changeQuickRedirect,10683332))
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName},this,changeQuickRedirect,10683332);
        return isInConfigList(bundleName,MRNBoxConfig.ENABLE_USE_IN_NON_STANDARD_CONTAINER_LIST);
    }

    public boolean shouldUseMRNBoxBundle(String bundleName){
        if(PatchProxy.isSupport(new Object[]{bundleName},this,changeQuickRedirect,9753002))
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName},this,changeQuickRedirect,9753002);
        return  isInConfigList(bundleName,MRNBoxConfig.ENABLE_USE_MRNBOX_BUNDLE_LIST);
    }

    public long getAnimateDurationTime(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,7893221))
            return (long) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,7893221);
        // Unboxes the stored Long; by default this yields 300.
        return (long) MRNConfigLoader.INSTANCE.getValue(MRNBoxConfig.ANIMATE_DURATION_TIME);
    }

    public int getSnapshotDataWaitTime(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,14785633))
            return (int) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,14785633);
        // Returns the raw stored value, 700 by default, with no extra offset added.
        return (int) MRNConfigLoader.INSTANCE.getValue(MRNBoxConfig.SNAPSHOT_DATA_WAIT_TIME);
    }

    public int getDestroyDelayTime(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,8357987))
            return (int) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,8357987);
        // The cast applies only to the loaded base value, and getDestroyDelayTimeMore is then
        // added, so the result is always the sum of both keys, 516 with the defaults.
        return (int) MRNConfigLoader.INSTANCE.getValue(MRNBoxConfig.DESTROY_DELAY_TIME)+getDestroyDelayTimeMore();
    }


    /**
     * Public on its own, but also read as the added part of getDestroyDelayTime, so a change to
     * this key moves both results.
     */
    public int getDestroyDelayTimeMore(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,3421932))
            return (int) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,3421932);
        return (int) MRNConfigLoader.INSTANCE.getValue(MRNBoxConfig.DESTROY_DELAY_TIME_MORE);
    }

    /**
     * MRNBox是否作为LoadingView
     */
    public boolean isMRNBoxLoadingEnabled() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,15625134))
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,15625134);
        // Registered through registerBooleanConfig, so this is false unless the loaded config
        // enables it.
        return (boolean) MRNConfigLoader.INSTANCE.getValue(MRNBoxConfig.ENABLE_MRNBOX_LOADING);
    }

    /**
     * mrnBox幕布支持异步加载
     */
    public boolean isLoadMRNBoxLoadingAsync() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,13462191))
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,13462191);
        return (boolean) MRNConfigLoader.INSTANCE.getValue(MRNBoxConfig.LOAD_MRNBOX_LOADING_ASYNC);
    }

    public final void registerBooleanConfig(String configKey, String desc, ConfigOption option){
        if(PatchProxy.isSupport(new Object[]{configKey,desc,option},this,changeQuickRedirect,3374212)){
            PatchProxy.accessDispatch(new Object[]{configKey,desc,option},this,changeQuickRedirect,3374212);
            return;
        }
        // Type and default are fixed to boolean and false, so only description and option differ
        // between calls.
        MRNConfigLoader.loadConfigWithHandlers(configKey, boolean.class, Boolean.FALSE, CONFIG_GROUP, desc, option);
    }

    public final void registerConfig(String configKey, @NonNull Type type, Object defaultValue, String desc, ConfigOption option){
        if(PatchProxy.isSupport(new Object[]{configKey,type,defaultValue,desc,option},this,changeQuickRedirect,13908948)){
            PatchProxy.accessDispatch(new Object[]{configKey,type,defaultValue,desc,option},this,changeQuickRedirect,13908948);
            return;
        }
        // The type given here decides what the getters' casts will meet, for example int.class
        // with 500 yields an Integer that "(int)" unboxes.
        MRNConfigLoader.loadConfigWithHandlers(configKey, type, defaultValue, CONFIG_GROUP, desc, option);
    }

    public boolean shouldSupportTryReload(String bundleName){
        if(PatchProxy.isSupport(new Object[]{bundleName},this,changeQuickRedirect,6882164))
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName},this,changeQuickRedirect,6882164);
        // Follows the same rule as the other bundle checks: an empty name is false, an "__ALL__"
        // entry matches any other name.
        return isInConfigList(bundleName,MRNBoxConfig.SUPPORT_TRY_RELOAD_MRNBOX_LIST);
    }
}
