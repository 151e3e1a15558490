/*
 * Builds Neo containers that host payment components, and keeps at most one preloaded container
 * per context so that a page can later take it instead of building one from scratch.
 * preloadComponent builds a container only when the offline bundle for a service enables it, and
 * stores it in componentCache. fetchComponent and fetchOrCreateComponent remove that entry, so
 * each preloaded holder is handed out once. Props staged through setPreloadProps sit in a shared
 * static field until applyPreloadProps pushes them into a container's JS and clears them. An
 * Activity's cache entry is also dropped when that Activity is destroyed.
 */
package com.meituan.android.cashier.preorder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.neohybrid.framework.builder.UrlBuilder;
import com.meituan.android.neohybrid.framework.container.NeoContainerView;
import com.meituan.android.neohybrid.util.PageUtils;
import com.meituan.android.pay.base.utils.log.PayLog;
import com.meituan.android.pay.common.util.ActivityTracker;
import com.meituan.android.recce.offline.OfflineRequest;
import com.meituan.android.recce.offline.RecceOfflineManager3;
import com.meituan.android.recce.utils.ScreenUtils;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.android.sakbus.service.KeyValuePair;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.WeakHashMap;

public class PaymentComponentManager {
    /**
     * Every public method except setupPreloadProps and setPreloadProps passes its arguments and
     * this field to PatchProxy first. When support is reported, the dispatched result is returned
     * and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "PaymentComponentManager";

    /**
     * These three are the query parameter names that getMrnPageKey reads, although that method
     * spells them out as literals.
     */
    public static final String MRN_BIZ_PARAM = "mrn_biz";

    public static final String MRN_ENTRY_PARAM = "mrn_entry";

    public static final String MRN_COMPONENT_PARAM = "mrn_component";

    /**
     * Preloaded containers keyed weakly by context; an activity's entry is dropped when it is
     * destroyed; created lazily by preloadComponent.
     */
    public static Map<Context, ComponentHolder> componentCache;
    // 预加载组件加载完成后下发给组件的属性，下发后清空
    public static Object sPreloadComponentProps;

    //创建Neo容器方法
    public static ComponentHolder createComponent(Context context, boolean isP, OfflineRequest offlineRequest,String  serviceId, String componentName, String traceId) {
        // componentName must be non-null, because equals is later called on it. An empty serviceId
        // skips the bus lookup, so preCashierId and preCashierScene stay empty strings in the
        // report.
        if (PatchProxy.isSupport(new Object[]{context, new Byte((byte) (isP ? 1 : 0)), offlineRequest, serviceId, componentName, traceId},null, changeQuickRedirect, 11541036)) {
            return (ComponentHolder) PatchProxy.accessDispatch(new Object[]{context, new Byte((byte) (isP ? 1 : 0)), offlineRequest, serviceId, componentName, traceId}, null, changeQuickRedirect, 11541036);
        }
        String preCashierId = "";
        String preCashierScene = "";
        if (!TextUtils.isEmpty(serviceId)) {
            KeyValuePair keyValue = BusRegistry.getInstance().getContext(serviceId);
            if (keyValue != null) {
                preCashierId = keyValue.key;
                preCashierScene = keyValue.value;
            }
        }
        PayLog.logWarn(TAG, "createNeoComponent isPrelad=" + isP);
        BusCache.markStart("neo_container_total_create_timestamp");
        JsonObject props = new JsonObject();
        props.addProperty("componentName", componentName);
        props.addProperty("serviceId", serviceId);
        props.addProperty("pay_sdk_version", "13.6.0");
        JsonObject report = new JsonObject();
        report.addProperty("serviceId", serviceId);
        report.addProperty("traceId", traceId);
        report.addProperty("isPreload", isP);
        report.addProperty("page_bundle_name", getPageName(context));
        report.addProperty("preCashierId", preCashierId);
        report.addProperty("preCashierScene", preCashierScene);
        String realComponentName = componentName.equals("PrepositionPaymentComponent") ? "wasai_preposition_payment_component" : componentName;
        UrlBuilder builder = new UrlBuilder("recce://pay/" + realComponentName).setPreload(isP).addPlugin("ui").setBusinessParams(props).setReportParams(report);
        // The bundle's name is only recorded when a bundle is given. fetchOrCreateComponent passes
        // null, so its containers carry no bundle info.
        if (offlineRequest != null) {
            JsonObject bundleInfo = new JsonObject();
            bundleInfo.addProperty("version", offlineRequest.getName());
            builder.setBundleInfo(bundleInfo);
        }
        NeoContainerView container = builder.toContainer(context);
        ComponentHolder holder = new ComponentHolder(isP, container, offlineRequest);
        ComponentCallbacks callbacks = new ComponentCallbacks(holder, offlineRequest, isP, context);
        // The callbacks are bound before inflateContent, so they are in place while the content
        // inflates. They hold the holder, the bundle and the preload flag.
        container.getContainerContext().getContainerAdapter().setBinding(callbacks);
        container.inflateContent();

        // 预加载时按屏幕宽度预先测量容器
        if (isP) {
            // The width is fixed at the screen width and the height is left unspecified. The 0
            // size is ignored in UNSPECIFIED mode, so the content chooses its own height.
            container.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        return holder;
    }

    public static void releaseComponent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3464441)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3464441);
            return;
        }
        if (componentCache != null) {
            // The holder is dropped without being returned. If the context has no entry, nothing
            // happens.
            componentCache.remove(context);
        }
    }

    public static ComponentHolder fetchComponent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10843937)) {
            return (ComponentHolder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10843937);
        }
        if (componentCache != null) {
            // Removing instead of reading keeps a preloaded holder from being handed to two
            // callers. A second call for the same context returns null.
            return componentCache.remove(context);
        }
        return null;
    }

    public static ComponentHolder fetchOrCreateComponent(Context context, String serviceId, String componentName, String traceId) {
        if (PatchProxy.isSupport(new Object[]{context, serviceId, componentName, traceId}, null, changeQuickRedirect, 14803645)) {
            return (ComponentHolder) PatchProxy.accessDispatch(new Object[]{context, serviceId, componentName, traceId}, null, changeQuickRedirect, 14803645);
        }
        if (componentCache != null) {
            // A cached preloaded holder is reused after preloadIfNeeded is called on its
            // container. With no cache or no entry, a non-preload container is built with no
            // offline bundle.
            ComponentHolder holder = componentCache.remove(context);
            if (holder != null) {
                holder.getContainer().preloadIfNeeded();
                return holder;
            }
        }
        return createComponent(context, false, null ,serviceId, componentName, traceId);
    }

    public static String getMrnPageKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15925397)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15925397);
        }
        // Only MRN activities produce a key. Any other context, a missing intent, or a URI-less
        // intent gives null.
        if (!(context instanceof MRNBaseActivity)) {
            return null;
        }
        Intent intent = ((MRNBaseActivity) context).getIntent();
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        String bizName = data.getQueryParameter("mrn_biz");
        String entryName = data.getQueryParameter("mrn_entry");
        String component = data.getQueryParameter("mrn_component");
        // A missing parameter is concatenated as the text "null". For example, mrn_biz=a and
        // mrn_entry=b with no mrn_component give "a,b,null".
        return bizName + "," + entryName + "," + component;
    }

    public static String getPageName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11419730)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11419730);
        }
        // Only one wrapper layer is removed. A non-Activity base falls through to its class name.
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return PageUtils.getPageName((Activity) context);
        }
        return context.getClass().getName();
    }

    public static void preloadComponent(Context context, String serviceId) {
        if (PatchProxy.isSupport(new Object[]{context, serviceId}, null, changeQuickRedirect, 15070914)) {
            PatchProxy.accessDispatch(new Object[]{context, serviceId}, null, changeQuickRedirect, 15070914);
            return;
        }
        // The map holds its keys weakly, so contexts that are no longer referenced elsewhere do
        // not stay in the cache.
        if (componentCache == null) {
            componentCache = new WeakHashMap<>();
        }
        OfflineRequest bundle = RecceOfflineManager3.getOfflineBundle(context, serviceId);
        if (bundle != null) {
            Object enablePreloadComponent = bundle.getExtras().get("enable_set_launch_params");
            if(enablePreloadComponent instanceof Boolean && (Boolean)enablePreloadComponent) {
                componentCache.put(context, createComponent(context, true, bundle, "", serviceId, ""));
                releaseOnDestroy(context);
            }

        }
    }

    public static void applyPreloadProps(ComponentHolder holder, OfflineRequest bundle) {
        if (PatchProxy.isSupport(new Object[]{holder,bundle}, null, changeQuickRedirect, 9787810)) {
            PatchProxy.accessDispatch(new Object[]{holder,bundle}, null, changeQuickRedirect, 9787810);
            return;
        }
        boolean preloadPropsSucceed = false;
        if (bundle != null) {
            Object enablePreloadComponent = bundle.getExtras().get("enable_set_preload_component_props");
            // Props are pushed into the container's JS only when the bundle enables it and props
            // have been staged. setPreloadProps therefore has to run before this call.
            if (enablePreloadComponent instanceof Boolean && (Boolean) enablePreloadComponent && sPreloadComponentProps != null) {
                holder.getContainer().getContainerContext().getJsExecutor().invokeJs("setPreloadComponentProps", new Object[]{sPreloadComponentProps});
                preloadPropsSucceed = true;
            }
        }
        // The container store always receives the outcome, so false is written whenever the bundle
        // is null, the flag is off, or no props were staged.
        holder.getContainer().getContainerContext().getContainerStore().put("preset_component_data", preloadPropsSucceed);

        // The props are cleared even when they were not applied, so staged props can reach at most
        // one container.
        sPreloadComponentProps = null;
    }

    public static void setupPreloadProps(ComponentHolder holder, OfflineRequest bundle) {
        applyPreloadProps(holder, bundle);
    }

    public static void setPreloadProps(Object  props){
        sPreloadComponentProps = props;
    }

    private static void releaseOnDestroy(final Context context) {
        // Non-Activity contexts get no lifecycle hook. Their entries leave only through
        // releaseComponent, fetchComponent, fetchOrCreateComponent, or the weak keys.
        if (!(context instanceof Activity)) {
            return;
        }
        final Application app = ((Activity) context).getApplication();
        app.registerActivityLifecycleCallbacks(new ActivityTracker.ActivityLifecycleAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference comparison matches only the Activity whose container was cached.
                // The callback then unregisters itself, so each preload adds at most one lifecycle
                // callback until that Activity is destroyed.
                if (activity == context) {
                    releaseComponent(context);
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

}
