/*
 * Rewrites activity-launch intents whose data URI mentions mrn so they open the configured MRN
 * template container instead. Every start and create hook here first passes the intent to
 * processIntent. That method calls routeToMrn, which asks resolveMrnUri, driven by remote
 * switches, which URI's query to carry over. It then replaces the intent data with the template
 * URI plus that query. A marker extra set on rewritten intents lets a later hook on the same
 * intent strip the mark and skip rerouting. The lazily created fallback helper is the only state
 * kept between calls besides the application context.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import com.meituan.android.mrn.config.MRNConfigManager;
import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.android.mrn.config.horn.HornConfig2;
import com.meituan.android.mrn.container.MrnUriUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MrnEnvironment;
import com.meituan.android.mrn.flowopt.PageStartupOptimizer;
import com.meituan.android.mrn.monitor.MRNMetricsReporter;
import com.meituan.android.mrn.prenetwork.PreNetworkManagerFactory;
import com.meituan.android.mrn.utils.UriUtils;
import com.meituan.android.mrn.utils.RouteParams;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

/**
 * 将指向 mrn 的路由 Intent 改写到标准 MRN 容器的 MTInstrumentation。
 */
public class MrnRouterInstrumentation extends MTInstrumentation {
    public static final String ROUTER_LOG_TAG = "MRNRouterInstrumentation";

    /**
     * Used by newActivity(ClassLoader, ...), which receives no Context, both for processIntent and
     * for resolving the rewritten intent to an activity class.
     */
    public Context appContext;
    /**
     * Created on first use, only when the fallback switch is on and the caller is an Activity; the
     * same instance is then reused for later routes.
     */
    public RouterFallbackHelper fallbackRouter = null;

    public MrnRouterInstrumentation(Context context) {
        super();
        this.appContext = context;
    }

    /**
     * Key of the boolean extra put on intents this class rewrote, so the next hook that sees the
     * same intent does not reroute it a second time.
     */
    public static final String INTENT_MARK_EXTRA = "MRNIntentInstrumentation";

    /**
     * Returns true only after the intent data has been replaced by the template URI; every false
     * path leaves the intent unchanged.
     */
    public boolean routeToMrn(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || !uri.isHierarchical()) {
            //不是 hierachyUri 也不会是 mrn Uri, 也就不需要转化 intent.
            return false;
        }

        String uriStr = uri.toString();
        // Plain substring test on the whole URI, so "mrn" anywhere, including the query, passes;
        // resolveMrnUri does the real filtering.
        if (!uriStr.contains("mrn")) {
            return false;
        }

        //启动未完成时发生路由, 统计
        if (!MrnEnvironment.isLaunchFinished()) {
            MRNMetricsReporter.create().addTag("url", uriStr).report("MRNLaunchUnFinishWhenRouter", 1.0f);
        }

        if (HornConfig2.INSTANCE.isFallbackRouterEnabled()) {
            if (context instanceof Activity) {
                if (fallbackRouter == null) {
                    fallbackRouter = new RouterFallbackHelper();
                }
                // A fallback decision for an Activity caller aborts the reroute before any switch
                // or whitelist is read.
                if (fallbackRouter.shouldFallback((Activity) context, intent)) {
                    return false;
                }
            }
        }

        // The extra defaults to true, so only an explicit false opts the intent out of the
        // standard container.
        if (!intent.getBooleanExtra("route_standard_container", true)) {
            // 启动深度优化 禁用标准容器打开MRN
            PageStartupOptimizer.getInstance().onRoute(uri, context, false);
            return false;
        }

        // Copies only scheme, authority and path, dropping query and fragment; this query-less URI
        // is what the inner whitelist is matched against.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme());
        builder.authority(uri.getAuthority());
        builder.path(uri.getPath());

        Uri newUri = resolveMrnUri(uri, builder.build());

        if (newUri == null) {
            PageStartupOptimizer.getInstance().onRoute(uri, context, false);
            return false;
        }

        Uri templateUri = MRNConfigManager.getInstance().getTemplateUri();
        // Keeps scheme, authority and path of the template and replaces its query with newUri's.
        // For example, a chosen URI with query a=1&b=2 yields the template address with ?a=1&b=2.
        Uri rerouteUri = templateUri.buildUpon().encodedQuery(newUri.getEncodedQuery()).build();
        intent.setData(rerouteUri);
        // The untouched source URI string is kept so the opened container can still read where the
        // route started.
        intent.putExtra("originalUri", uri.toString());
        PageStartupOptimizer.getInstance().onRoute(rerouteUri, context, true);
        // 路由跳转后触发预请求
        try {
            String bizName = RouteParams.getBundleName(rerouteUri);
            String moduleName = MrnUriUtils.getModuleName(rerouteUri);
            MRNBundle bundle = MRNBundleManager.createInstance(context).getBundle(bizName);
            if (MRNDataPrefetchConfig.INSTANCE.isEnabled() && MRNDataPrefetchConfig.INSTANCE.shouldPrefetch(bundle, moduleName)) {
                // Prefetch needs an Activity caller; other contexts skip it silently.
                if (context instanceof Activity) {
                    PreNetworkManagerFactory.getInstance().prefetch((Activity) context, rerouteUri);
                }
            }
        } catch (Throwable e) {
            com.facebook.common.logging.FLog.p0(ROUTER_LOG_TAG, "router prefetch failed", e);
        }
        return true;
    }

    /**
     * Returns the URI whose query should be carried, or null to leave routing alone. Checks run in
     * order: global upgrade switch, then inner whitelist on the stripped URI, then the outer
     * whitelist returning the full source URI, then per-appName and per-biz switches on the outer
     * URI.
     */
    public final Uri resolveMrnUri(Uri sourceUri, Uri uri) {
        boolean isMRNUpgrade = HornConfig2.INSTANCE.isMRNUpgrade();
        if (!isMRNUpgrade) {
            return null;
        }
        // inner white list -> outer white list -> appName / biz white list
        String innerUrl = uri.toString();
        boolean isInnerWhiteListed = HornConfig2.INSTANCE.isInInnerWhiteList(innerUrl);

        if (isInnerWhiteListed) {
            final boolean isOuterWhiteListed = HornConfig2.INSTANCE.isOuterWhiteListed();
            if (isOuterWhiteListed) {
                return sourceUri;
            } else {
                //Get Outer Url
                Uri outerUrl = UriUtils.getOuterUri(sourceUri);

                if (outerUrl != null) {
                    String appName = MrnUriUtils.getAppName(outerUrl);
                    String bizId = MrnUriUtils.getBizId(outerUrl);

                    MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bizId);
                    final boolean appNameEnable = HornConfig2.INSTANCE.isAppNameEnabled(appName);
                    // The app-name switch is tried first; the biz switch is only consulted when it
                    // fails.
                    if (appNameEnable && MrnUriUtils.supportsAppNameRoute(bundle)) {
                        return outerUrl;
                    }

                    // The biz switch is keyed by bizId, the same value the bundle is looked up by.
                    final boolean bizEnable = HornConfig2.INSTANCE.isBizEnabled(bizId);
                    if (bizEnable && MrnUriUtils.supportsBizRoute(bundle)) {
                        return outerUrl;
                    }
                }
            }
        }

        return null;
    }

    /**
     * execStartActivity / newActivity 共用的 Intent 处理入口.
     */
    public boolean processIntent(Context context, Intent intent) {
        com.facebook.common.logging.FLog.J(ROUTER_LOG_TAG, "processIntent");
        if (intent == null) {
            return false;
        }

        boolean result = false;

        try {
            // A marked intent was already rewritten by an earlier hook. The mark is removed and
            // true returned without rerouting, so a further pass on the same intent would be
            // treated as new.
            if (intent.hasExtra(INTENT_MARK_EXTRA)) {
                intent.removeExtra(INTENT_MARK_EXTRA);
                return true;
            }

            //try route to mrn
            result = routeToMrn(context, intent);

            if (result) {
                intent.putExtra(INTENT_MARK_EXTRA, true);
            }
        } catch (Exception e) {
            com.facebook.common.logging.FLog.J(ROUTER_LOG_TAG, "failed to process Intent: " + e.getMessage());
        }

        return result;
    }

    @Override
    public ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode) {
        // The intent is rewritten in place before the framework call, so the launch uses the new
        // data. This overload forwards null options to the seven-argument variant.
        processIntent(who, intent);
        return super.execStartActivity(who, contextThread, token, target,
                intent, requestCode, null);
    }

    @Override
    public ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        processIntent(who, intent);
        return super.execStartActivity(who, contextThread, token, target,
                intent, requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        processIntent(who, intent);
        return super.execStartActivity(who, contextThread, token, target,
                intent, requestCode, options, user);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options) {
        processIntent(who, intent);
        return super.execStartActivity(who, contextThread, token, target,
                intent, requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Fragment target, Intent intent, int requestCode) {
        // Fragment-target overload without options; like the Activity one, it forwards null
        // options.
        processIntent(who, intent);
        return super.execStartActivity(who, contextThread, token, target,
                intent, requestCode, null);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Fragment target, Intent intent, int requestCode, Bundle options) {
        processIntent(who, intent);
        return super.execStartActivity(who, contextThread, token, target,
                intent, requestCode, options);
    }

    @Override
    public Activity newActivity(
            Class<?> clazz, Context context, IBinder token, Application application,
            Intent intent, ActivityInfo info, CharSequence title, Activity parent,
            String id, Object lastNonConfigurationInstance
    ) throws InstantiationException, IllegalAccessException {
        // Uses the context passed by the framework, unlike the ClassLoader overload, which falls
        // back to the stored application context.
        processIntent(context, intent);
        return super.newActivity(clazz, context, token, application,
                intent, info, title, parent,
                id, lastNonConfigurationInstance);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // True here covers both a fresh rewrite and an intent already marked by execStartActivity.
        // In either case the class to instantiate is re-derived: the explicit component if set,
        // else the default-matching activity for the intent. If nothing resolves, the original
        // className is kept.
        if (processIntent(appContext, intent)) {
            // 改写后的 Intent 对应的 Activity 类名
            if (intent.getComponent() != null) {
                className = intent.getComponent().getClassName();
            } else {
                ResolveInfo resolveInfo = appContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null
                        && resolveInfo.activityInfo != null) {
                    className = resolveInfo.activityInfo.name;
                }
            }
        }

        return super.newActivity(cl, className, intent);
    }

}
