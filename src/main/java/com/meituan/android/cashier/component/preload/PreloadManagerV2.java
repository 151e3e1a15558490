/*
 * Preloads payment components into containers for a cashier identity made of preCashierId,
 * preCashierScene and componentName, and keeps preloaders in a static name-keyed map for later
 * pickup. preload resolves an Activity, checks the identity against remote config with
 * checkIdentity, then asks PayComponentConfig for a PreloadOptionV2 and dispatches on its load
 * mode to preloadBundle or preloadRenderCache. Both build a preloader from the offline bundle
 * through createComponent and, once the page loads, inject props saved by
 * setPreloadComponentProps, which are consumed once. getContainer, getRenderCacheContainer and
 * hasComponent read the map that registerComponent fills.
 */
package com.meituan.android.cashier.component.preload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.MonitorUrls;
import com.meituan.android.cashier.component.cache.RenderCache;
import com.meituan.android.cashier.component.config.PayComponentConfig;
import com.meituan.android.cashier.component.config.PayComponentConfigManager;
import com.meituan.android.cashier.component.config.PaymentComponentMetaInfo;
import com.meituan.android.cashier.preorder.PaymentServiceConfigManager;
import com.meituan.android.cashier.preorder.PaymentServiceHornConfig;
import com.meituan.android.neohybrid.framework.container.NeoContainerView;
import com.meituan.android.neohybrid.protocol.callback.CallbackResult;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;
import com.meituan.android.neohybrid.util.PageUtils;
import com.meituan.android.pay.base.activity.ActivityLifecycleManager;
import com.meituan.android.pay.base.compat.ContextUtils;
import com.meituan.android.pay.base.config.ConfigManager2;
import com.meituan.android.pay.base.context.ServiceLocator;
import com.meituan.android.pay.base.utils.function.CollectionUtils;
import com.meituan.android.pay.base.utils.json.JsonFactory;
import com.meituan.android.pay.common.recce.RecceBundles;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.PayUtils;
import com.meituan.android.recce.offline.OfflineRequest;
import com.meituan.android.recce.offline.RecceOfflineManager3;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.msi.MsiFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadManagerV2 {

    /**
     * Reported just before cached render data is sent to the page in render-cache mode.
     */
    public static final String PRE_RENDER_BEGIN_EVENT = "pre_render_begin";
    /**
     * Reported when a non-empty identity is absent from its component's remote allow-list.
     */
    public static final String ILLEGAL_IDENTITY_EVENT = "preload_host_illegal_identity";
    /**
     * Reported when any of preCashierId, preCashierScene or componentName is empty.
     */
    public static final String EMPTY_IDENTITY_EVENT = "preload_host_empty_identity";

    public static final String TAG = "PayComponentPreloadManagerV2";

    /**
     * Keyed by the string given to registerComponent; a later registration under the same key
     * replaces the earlier one, and null preloaders are never stored.
     */
    public static final Map<String, PayComponentPreloaderV2> components = new HashMap<>();

    /**
     * saved properties for preload component
     */
    public static Object preloadComponentProps = null;

    /**
     * Returns null when no preloader is registered under the name; otherwise the container comes
     * from the preloader's takeContainer with the caller's context. componentName must be
     * non-null, because equals is called on it.
     */
    public static NeoContainerView getContainer(Context context, String componentName) {
        // PrepositionPaymentComponent is looked up as wasai_preposition_payment_component
        if (componentName.equals("PrepositionPaymentComponent")) {
            componentName = "wasai_preposition_payment_component";
        }
        PayComponentPreloaderV2 component = components.get(componentName);
        return component != null ? component.takeContainer(context) : null;
    }

    /**
     * 直接获取一个容器进行页面渲染(MRN预渲染场景）
     */
    public static NeoContainerView getRenderCacheContainer(String componentName) {
        // PrepositionPaymentComponent is looked up as wasai_preposition_payment_component
        if (componentName.equals("PrepositionPaymentComponent")) {
            componentName = "wasai_preposition_payment_component";
        }
        PayComponentPreloaderV2 component = components.get(componentName);
        // Unlike getContainer, no context is passed; the preloader's getContainer is used instead
        // of takeContainer.
        return component != null ? component.getContainer() : null;
    }

    /**
     * Builds but does not start a preloader; returns null when RecceOfflineManager3 has no offline
     * bundle for componentName, which callers treat as nothing to preload. Business params carry
     * the component name and pay SDK version, UI params mark the load as a preload and carry the
     * page, the identity and the option's active mode, and launch params carry the bundle name as
     * version.
     */
    public static PayComponentPreloaderV2 createComponent(PayComponentConfig.PreloadOptionV2 option,
                                                          Activity activity, String pageName, String preCashierId,
                                                          String preCashierScene, String componentName) {
        OfflineRequest offlineRequest = RecceOfflineManager3.getOfflineBundle(activity, componentName);
        if (offlineRequest == null) {
            return null;
        }
        return new PayComponentPreloaderV2(activity)
                .setOfflineBundle(offlineRequest)
                .setBizParams(JsonFactory.newObjectBuilder().setOption(true)
                        .put("componentName", componentName)
                        .put("serviceId", "")
                        .put("pay_sdk_version", ServiceLocator.getEnvInfo().getPayVersion2())
                        .build()
                )
                .setUiParams(JsonFactory.newObjectBuilder().setOption(true)
                        .put("serviceId", "")
                        .put("traceId", "")
                        .putObject("isPreload", Boolean.TRUE)
                        .put("page_bundle_name", pageName)
                        .put("preCashierId", preCashierId)
                        .put("preCashierScene", preCashierScene)
                        .put("prerender_activemode", option.getActiveMode())
                        .build()
                )
                .setLaunchParams(JsonFactory.newObjectBuilder()
                        .put("version", RecceBundles.getBundleName(offlineRequest))
                        .build()
                );
    }

    public static void preloadWithOption(Activity activity, String pageName,
                                         String preCashierId, String preCashierScene,
                                         String componentName, PayComponentConfig.PreloadOptionV2 option) {
        // A null option, or a load mode other than "load_bundle" and "render_cache", does nothing.
        if (option == null) {
            return;
        }
        if (TextUtils.equals(option.getLoadMode(), "load_bundle")) {
            preloadBundle(option, activity, pageName, preCashierId, preCashierScene, componentName);
        } else if (TextUtils.equals(option.getLoadMode(), "render_cache")) {
            preloadRenderCache(option, activity, pageName, preCashierId, preCashierScene, componentName);
        }
    }

    public static void preloadBundle(PayComponentConfig.PreloadOptionV2 option, Activity activity,
                                     String pageName, String preCashierId, String preCashierScene,
                                     final String componentName) {
        PayComponentPreloaderV2 preloader = createComponent(option, activity, pageName, preCashierId, preCashierScene,
                componentName);
        if (preloader != null) {
            preloader.startPreload(new ContainerLifecycleAdapter() {
                @Override
                public void onLoaded(PageContext pageContext) {
                    super.onLoaded(pageContext);

                    // Runs only after the page has loaded, so the props go to that page's JS
                    // executor; the saved props are cleared here whether or not they were
                    // injected.
                    setupPreloadProps(pageContext.getContainerContext(), preloader.getOfflineBundle());
                }
            }, pageName, preCashierId, preCashierScene, componentName);
        }
    }

    /**
     * Same as preloadBundle up to prop injection, then also pushes cached render data into the
     * loaded page.
     */
    public static void preloadRenderCache(PayComponentConfig.PreloadOptionV2 option,
                                          Activity activity, String pageName, String preCashierId,
                                          String preCashierScene, final String componentName) {
        PayComponentPreloaderV2 preloader = createComponent(option, activity, pageName, preCashierId, preCashierScene,
                componentName);
        if (preloader != null) {
            preloader.startPreload(new ContainerLifecycleAdapter() {
                @Override
                public void onLoaded(PageContext pageContext) {
                    super.onLoaded(pageContext);
                    setupPreloadProps(pageContext.getContainerContext(), preloader.getOfflineBundle());
                    // The cache group key joins the identity with underscores, for example
                    // preCashierId "c1", scene "s1" and component "wasai_pre_payment_component"
                    // give "c1_s1_wasai_pre_payment_component"; a null or empty value skips the
                    // rest of the render-cache step.
                    String renderCacheData = MsiFacade.getCipValueByGroup(preCashierId + "_" + preCashierScene + "_" + componentName, null);
                    if (renderCacheData == null || TextUtils.isEmpty(renderCacheData.toString())) {
                        return;
                    }
                    // mrn预渲染请求发出事件
                    reportPreloadEvent(PRE_RENDER_BEGIN_EVENT, pageName, preCashierId, preCashierScene, componentName);
                    // Paired with the recordDuration call after the JS invocation, under the same
                    // timestamp key.
                    BusCache.markStart("recce_preload_mrn_prerender_begin_timestamp");
                    // RenderCache.toArgs turns the cached string into the arguments for the page's
                    // setCachedRenderData; the page's callback then flags the container store.
                    pageContext.getContainerContext().getJsExecutor().invokeJsWithCallback(
                            "setCachedRenderData",
                            RenderCache.toArgs(renderCacheData),
                            result -> setRenderCacheData(pageContext, result)
                    );
                    BusCache.recordDuration("duration_recce_mrn_prerender", "recce_preload_mrn_prerender_begin_timestamp");
                }

                private void setRenderCacheData(PageContext pageContext, CallbackResult result) {
                    // The callback result is ignored, so any callback marks the container as
                    // rendered from cache.
                    pageContext.getContainerContext().getContainerStore().put(RenderCache.IS_RENDER_CACHE, Boolean.TRUE);
                }

                @Override
                public void onPageError(PageContext pageContext, int i, String s) {
                    super.onPageError(pageContext, i, s);
                }
            }, pageName, preCashierId, preCashierScene, componentName);
        }
    }

    /**
     * Check identity by preCashierId preCashierScene and componentName.
     */
    public static boolean checkIdentity(String pageName, String preCashierId, String preCashierScene, String componentName) {
        // All three parts must be non-empty; this also guarantees the non-null values that the
        // equals calls here and in containsIdentity rely on.
        if (TextUtils.isEmpty(preCashierId) || TextUtils.isEmpty(preCashierScene) || TextUtils.isEmpty(componentName)) {
            reportPreloadEvent(EMPTY_IDENTITY_EVENT, pageName, preCashierId, preCashierScene, componentName);
            return false;
        }

        PaymentServiceHornConfig config = PaymentServiceConfigManager.getInstance().getPaymentConfig();
        if (!(config instanceof PayComponentConfigManager.RemoteData)) {
            // no remote identity config to check against
            return true;
        }
        PayComponentConfigManager.RemoteData httpPreloadConfig = (PayComponentConfigManager.RemoteData) config;
        // Missing preload meta info is treated like the switch being off, so the identity passes.
        if (!httpPreloadConfig.getEnablePreLoadV2() || httpPreloadConfig.getPreLoadMetaInfo() == null) {
            //没有打开身份校验开关
            return true;
        }

        // an unknown identity is reported and the preload is skipped
        if (componentName.equals("wasai_pre_payment_component")) {
            if (!containsIdentity(preCashierId, preCashierScene,
                    ((PayComponentConfigManager.RemoteData) config).getPreLoadMetaInfo().getWasaiPrePaymentComponent())) {
                reportPreloadEvent(ILLEGAL_IDENTITY_EVENT, pageName, preCashierId, preCashierScene, componentName);
                return false;
            }
        } else if (componentName.equals("wasai_preposition_payment_component")) {
            if (!containsIdentity(preCashierId, preCashierScene,
                    ((PayComponentConfigManager.RemoteData) config).getPreLoadMetaInfo().getWasaiPrepositionPaymentComponent())) {
                reportPreloadEvent(ILLEGAL_IDENTITY_EVENT, pageName, preCashierId, preCashierScene, componentName);
                return false;
            }
        }
        // Component names other than the two checked above have no allow-list and pass.
        return true;
    }

    /**
     * judge whether identity is legal in meta info selected.
     */
    public static boolean containsIdentity(String preCashierId, String preCashierScene, List<PaymentComponentMetaInfo.PaymentComponentIdentity> identities) {
        if (identities == null) {
            //remote data not found means can not check identity.
            return true;
        }
        // Linear scan in which null entries are skipped and the first entry matching both id and
        // scene accepts; an empty list rejects every identity. For example, entries (c1,s1) and
        // (c2,s2) accept (c2,s2) but reject (c1,s2).
        for (int i = 0; i < identities.size(); i++) {
            PaymentComponentMetaInfo.PaymentComponentIdentity identity = identities.get(i);
            if (identity != null &&
                    preCashierId.equals(identity.getPreCashierId()) &&
                    preCashierScene.equals(identity.getPreCashierScene())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns without loading when no Activity is found or the identity check fails; a null option
     * from the config callback is ignored by preloadWithOption.
     */
    public static void preload(Context context, String preCashierId,
                               String preCashierScene, final String componentName) {

        // Runs before any check, so MonitorUrls is disabled even when the preload is later
        // skipped.
        MonitorUrls.setEnabled(false);

        // ActivityLifecycleManager's current activity is passed as the default; a null result ends
        // the preload.
        Activity activity = ContextUtils.getActivityOrDefault(context, ActivityLifecycleManager.getCurrentActivity());
        if (activity == null) {
            return;
        }
        final String pageName = PageUtils.getPageName(activity);
        if (!checkIdentity(pageName, preCashierId, preCashierScene, componentName)) {
            return;
        }
        ConfigManager2.getService(PayComponentConfig.class)
                .preloadV2(pageName, preCashierId, preCashierScene, componentName, option ->
                        preloadWithOption(activity, pageName, preCashierId, preCashierScene, componentName, option));
    }

    /**
     * report analyse event for debug.
     */
    public static void reportPreloadEvent(String eventName, String pageName, String preCashierId, String preCashierScene, String componentName) {
        // The same property map goes to both CatAnalyser and PayLogger; isDebug records whether
        // PayUtils reports a test environment.
        boolean debug = PayUtils.isTestEnvironment();

        HashMap<String, Object> props = new HashMap<>();
        props.put("preCashierId", preCashierId);
        props.put("preCashierScene", preCashierScene);
        props.put("componentName", componentName);
        props.put("isDebug", debug);
        props.put("pageName", pageName);

        CatAnalyser.logEvent(eventName, props, null, null);

        PayLogger.info(eventName, props);
    }

    /**
     * bundle 开启 enable_set_preload_component_props 时，将预存的组件属性注入到容器中
     */
    public static void setupPreloadProps(ContainerContext containerContext, OfflineRequest offlineRequest) {
        boolean enableSetup = false;
        if (offlineRequest != null) {
            Object value = offlineRequest.getExtras().get("enable_set_preload_component_props");
            // Injection needs the bundle extras to hold Boolean true under
            // enable_set_preload_component_props and saved props to exist; a missing key or a
            // non-Boolean value does not count.
            if (value instanceof Boolean && ((Boolean) value).booleanValue() && preloadComponentProps != null) {
                containerContext.getJsExecutor().invokeJs("setPreloadComponentProps", new Object[]{preloadComponentProps});
                enableSetup = true;
            }
        }
        // The store always receives preset_component_data, true only when props were actually
        // injected.
        containerContext.getContainerStore().put("preset_component_data", enableSetup);

        // Props are single-use: cleared after every load, injected or not, so a later preload
        // never reuses them.
        preloadComponentProps = null;
    }

    /**
     * Identity is reference equality, so two preloaders with equal settings count as different
     * components.
     */
    public static boolean isSameComponent(PayComponentPreloaderV2 a, PayComponentPreloaderV2 b) {
        return isSameInstance(a, b);
    }

    /**
     * A null preloader is ignored; a non-null one replaces any preloader under the same key.
     */
    public static void registerComponent(String key, PayComponentPreloaderV2 component) {
        if (component != null) {
            components.put(key, component);
        }
    }

    public static boolean isSameInstance(PayComponentPreloaderV2 a, PayComponentPreloaderV2 b) {
        return a == b;
    }

    /**
     * The props stay until the next setupPreloadProps call consumes them; a second call before
     * that overwrites the first.
     */
    public static void setPreloadComponentProps(Object preloadComponentProps) {
        PreloadManagerV2.preloadComponentProps = preloadComponentProps;
    }

    /**
     * Checks only for the key, with the same alias mapping as getContainer; whether the preloader
     * still holds a container is not checked.
     */
    public static boolean hasComponent(String componentName) {
        // PrepositionPaymentComponent is looked up as wasai_preposition_payment_component
        if (componentName.equals("PrepositionPaymentComponent")) {
            componentName = "wasai_preposition_payment_component";
        }
        return components.containsKey(componentName);
    }

    public static void removeComponent(PayComponentPreloaderV2 component) {
        if (component != null) {
            // Matching is by instance over the map's values view, so an entry matches whatever key
            // it is stored under; a null preloader does nothing.
            CollectionUtils.filter(components.values(), new ComponentIdentityPredicateV2(component));
        }
    }
}
