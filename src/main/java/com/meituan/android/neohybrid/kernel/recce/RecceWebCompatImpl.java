/*
 * Adapts a Recce root view to the container's WebCompat kernel interface, so the container can
 * drive a Recce page through the same calls it uses for a web kernel. initialize must run first:
 * it builds the page URL from the container config, with business data, report params and bundle
 * info as query parameters, wires the load, error and report callbacks, and creates rootView.
 * loadUrl then starts the Recce application. Lifecycle calls map to appear, disappear and unmount
 * on rootView, and the JS-call methods forward to executeRust and translate its result or error
 * into a JSON string or CallbackResult. Load events reach the container through kernelCallback,
 * which each callback checks for null.
 */
package com.meituan.android.neohybrid.kernel.recce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.kernel.recce.packages.CustomApiPackage;
import com.meituan.android.neohybrid.protocol.callback.CallbackResult;
import com.meituan.android.neohybrid.protocol.callback.ResultCallback;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.kernel.KernelListener;
import com.meituan.android.neohybrid.protocol.kernel.WebCompat;
import com.meituan.android.neohybrid.protocol.services.BridgeService;
import com.meituan.android.neohybrid.protocol.utils.CollectionUtils;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.context.RecceContextBuilder;
import com.meituan.android.recce.common.bridge.knb.KnbLifecycle;
import com.meituan.android.recce.events.RecceEventCallback;
import com.meituan.android.recce.events.RecceEventResult;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.reporter.RecceReporter;
import com.meituan.android.recce.RecceLoadCallback;
import com.meituan.android.recce.utils.ScreenUtils;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecceWebCompatImpl implements WebCompat {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created at the end of initialize; the methods that test it for null return a default such as
     * 0 or do nothing before then.
     */
    public RecceRootView rootView;

    /**
     * The container context given to initialize; its NeoContext is reached through
     * getNeoContext().
     */
    public ContainerContext neoContext;

    /**
     * Set through setKernelListener; receives page start, finish and error events from the load
     * and exception callbacks built in initialize.
     */
    public KernelListener kernelCallback;

    @Override
    public final void attachActivity(Activity activity) {
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container) {
        // Returns null until initialize has built the root view.
        return rootView;
    }

    @Override
    public final void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11675655)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11675655);
            return;
        }
        if (rootView != null) {
            // Pausing the container hides the Recce page; onResume shows it again with appear.
            rootView.disappear();
        }
    }

    @Override
    public final void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7994554)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7994554);
            return;
        }
        if (rootView != null) {
            rootView.appear();
        }
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10552166)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10552166);
            return;
        }
        // Unmounts the Recce application from the root view.
        rootView.unmountRecceApplication();
    }


    @Override
    public final boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2678954))
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2678954)).booleanValue();
        // The Recce page decides whether it handled back, and its answer is returned to the
        // container.
        return rootView.onBackPressed();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, intent}, this, changeQuickRedirect, 10196783)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, intent}, this, changeQuickRedirect, 10196783);
        } else {
            // Activity results, like permission results below, are passed to the KNB bridge
            // lifecycle together with the container's activity.
            KnbLifecycle.onActivityResult(this.neoContext.getActivity(), requestCode, resultCode, intent);
        }
    }

    @Override
    public final void setKernelListener(KernelListener callback) {
        this.kernelCallback = callback;
    }

    @Override
    public final void setSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, 10233081)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, 10233081);
            return;
        }
        if (rootView == null) {
            return;
        }
        // Measures at exactly the screen width and with an unspecified height, so the measured
        // height follows the content; for a 1080-pixel-wide screen the width spec is EXACTLY 1080.
        // getLoadStatus and getProgress read these measured sizes.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(neoContext.getActivity()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    public final int getLoadStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16715230)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16715230)).intValue();
        } else if (rootView == null) {
            return 0;
        } else {
            // Returns the measured width, or 0 before initialize has created the view.
            return rootView.getMeasuredWidth();
        }
    }

    @Override
    public final String callJsForResult(String function, Object[] data) {
        if (PatchProxy.isSupport(new Object[]{function, data}, this, changeQuickRedirect, 3387824)) {
            return (String) PatchProxy.accessDispatch(new Object[]{function, data}, this, changeQuickRedirect, 3387824);
        }
        // Runs synchronously on the root view with three outcomes: a null result becomes
        // {"code":404,"errorName":"recceEventResult is null"}, a result without error is returned
        // as is, and an error becomes a JSON object with its code and errorName.
        RecceEventResult recceEventResult = rootView.executeRust(function, data);
        if (recceEventResult == null) {
            JsonObject recceEventResultJsonObj = new JsonObject();
            recceEventResultJsonObj.addProperty("code", 404);
            recceEventResultJsonObj.addProperty("errorName", "recceEventResult is null");
            return recceEventResultJsonObj.toString();

        } else if (recceEventResult.getError() == null) {
            return recceEventResult.getResult();

        } else {
            JsonObject recceEventResultJsonObj = new JsonObject();
            recceEventResultJsonObj.addProperty("code", recceEventResult.getError().code());
            recceEventResultJsonObj.addProperty("errorName", recceEventResult.getError().errorName());
            return recceEventResultJsonObj.toString();
        }
    }

    @Override
    public void callJsWithCallback(final String function, Object[] data, final ResultCallback resultCallback) {
        if (PatchProxy.isSupport(new Object[]{function, data, resultCallback}, this, changeQuickRedirect, 12168909)) {
            PatchProxy.accessDispatch(new Object[]{function, data, resultCallback}, this, changeQuickRedirect, 12168909);
            return;
        }
        // The callback maps the outcome to a CallbackResult: null gives 404 with empty data, no
        // error gives 200 with the result, and an error passes its code and name along with
        // whatever result came back.
        rootView.executeRustAsync(function, new RecceEventCallback() {
            @Override
            public void onResult(RecceEventResult recceEventResult) {
                if (recceEventResult == null) {
                    resultCallback.onResult(new CallbackResult(404, "recceEventResult is null", ""));
                } else if (recceEventResult.getError() == null) {
                    resultCallback.onResult(new CallbackResult(200, "", recceEventResult.getResult()));
                } else {
                    resultCallback.onResult(new CallbackResult(recceEventResult.getError().code(), recceEventResult.getError().errorName(), recceEventResult.getResult()));
                }
            }
        }, data);
    }

    @Override
    public final void executeJs(String function, Object[] data) {
        if (PatchProxy.isSupport(new Object[]{function, data}, this, changeQuickRedirect, 8673974)) {
            PatchProxy.accessDispatch(new Object[]{function, data}, this, changeQuickRedirect, 8673974);
        } else {
            // The result of executeRust is discarded.
            rootView.executeRust(function, data);
        }
    }

    @Override
    public final void loadUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 11972519)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 11972519);
        } else {
            // The url argument is not read; the URL was fixed into the RecceContext during
            // initialize, so initialize has to come before this call.
            rootView.startRecceApplication();
        }
    }

    @Override
    public final void initialize(@NonNull ContainerContext neoContext, @Nullable Bundle instanceState) {
        if (PatchProxy.isSupport(new Object[]{neoContext, instanceState}, this, changeQuickRedirect, 9090120)) {
            PatchProxy.accessDispatch(new Object[]{neoContext, instanceState}, this, changeQuickRedirect, 9090120);
            return;
        }
        this.neoContext = neoContext;
        // Report params start from the config's report-params JSON and always gain container_id;
        // the reporter below reads this map on every report.
        final HashMap<String, Object> reportParams = new HashMap<>();
        HashMap<String, Object> extraMap = null;
        // A malformed report-params string is caught and leaves extraMap null, so only
        // container_id is reported.
        try {
            extraMap = GsonProvider.getGsonWithAdapters().fromJson(neoContext.getConfigHost().getConfig().getReportParams(), new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // ignore
        } 
        if (!CollectionUtils.isMapEmpty(extraMap)) {
            reportParams.putAll(extraMap);
        }
        reportParams.put("container_id", neoContext.getContainerInfo().getId());
        JsonObject businessParams = GsonProvider.getGsonWithAdapters().fromJson(neoContext.getConfigHost().getConfig().getBusinessParams(), JsonObject.class);
        JsonObject bundleInfo = GsonProvider.getGsonWithAdapters().fromJson(neoContext.getConfigHost().getConfig().getBundleInfo(), JsonObject.class);
        JsonObject appInfo = neoContext.getNeoContext().getAppInfo().getExtraInfo();
        // is_saved_state is "1" only when the container store holds Boolean true under that key; a
        // missing key or a non-Boolean value gives "0".
        appInfo.addProperty("is_saved_state", (neoContext.getContainerStore().get("is_saved_state") instanceof Boolean
                && (Boolean) neoContext.getContainerStore().get("is_saved_state")) ? "1" : "0");
        appInfo.addProperty("is_preload", !neoContext.getConfigHost().getConfig().isPreload()? "0" : "1");
        // App extra info and business params are merged by ProtocolUtils.merge and serialized into
        // the business_data parameter.
        String busiData = GsonProvider.getGsonWithAdapters().toJson(ProtocolUtils.merge(appInfo, businessParams));
        // bundle_info is appended only when the config's bundle info parses to a non-null object;
        // otherwise the parameter is left out.
        String bundleData = (bundleInfo == null) ? "" : GsonProvider.getGsonWithAdapters().toJson(bundleInfo);
        // appendQueryParameter encodes each JSON string before adding it to the config URL, so the
        // values survive characters such as braces and quotes.
        Uri.Builder builder = Uri.parse(neoContext.getConfigHost().getConfig().getUrl()).buildUpon()
                .appendQueryParameter("business_data", busiData)
                .appendQueryParameter("lx_data", GsonProvider.getGsonWithAdapters().toJson(reportParams));
        if (!TextUtils.isEmpty(bundleData)) {
            builder.appendQueryParameter("bundle_info", bundleData);
        }
        Uri finalUrl = builder.build();
        Context context = neoContext.getActivity();
        // With a preload context wrapper enabled, the container's context is used only if it is a
        // MutableContextWrapper; otherwise the activity stays.
        if (neoContext.getConfigHost().getConfig().isPreloadContextWrapper()) {
            context = neoContext.getContext() instanceof MutableContextWrapper ? neoContext.getContext() : context;
        }
        // The page is created paused when preloading. The host, exception handler and reporter
        // below close over this instance's fields, so kernelCallback and rootView are read when
        // events fire, not at build time.
        RecceContext2 recceContext2 = new RecceContextBuilder(context, finalUrl.toString(), "container")
                .setPaused(neoContext.getConfigHost().getConfig().isPreload())
                .setReccePackage(new CustomApiPackage(neoContext))
                .setAllowOffline(neoContext.getConfigHost().getConfig().isRTLLocale())
                .setHost(new RecceLoadCallback() {
                    @Override
                    public void onLoadStart(String bundleVersion, String bundleName) {
                        BridgeService bridgeService = neoContext.getNeoContext().getServiceManager().getBridgeService();
                        // Bundle version and name are sent to the bridge before the page-start
                        // event.
                        bridgeService.dispatchMessage(neoContext, "bundle_version", bundleVersion);
                        bridgeService.dispatchMessage(neoContext, "bundle_name", bundleName);
                        if (kernelCallback != null) {
                            kernelCallback.onPageStart();
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        if (kernelCallback != null) {
                            kernelCallback.onPageFinish();
                        }
                    }

                    @Override
                    public void onLoadError(String extraTag) {
                        if (kernelCallback != null) {
                            // A tag starting with "success" is reported as HTTP 200 and any other
                            // tag as 500, with null replaced by a fixed message; for example a tag
                            // "success-x" yields onReceiveError(200, "success-x").
                            if (!TextUtils.isEmpty(extraTag) && extraTag.startsWith("success")) {
                                kernelCallback.onReceiveError(HttpURLConnection.HTTP_OK, extraTag);
                            } else {
                                String errorTag = extraTag == null ? "extraTag is null" : extraTag;
                                kernelCallback.onReceiveError(HttpURLConnection.HTTP_INTERNAL_ERROR, errorTag);
                            }
                        }
                        // Whatever the tag, the root view is then made visible through post, which
                        // queues the change on the view's message queue after the listener has
                        // run.
                        rootView.post(() -> showRootView());
                    }

                    @Override
                    public void onProgress(int width, int height) {
                        // Content size changes resize the container view and are sent as a pay
                        // event carrying the new width and height as tags.
                        neoContext.getContainerView().setViewSize(width, height);
                        JsonObject tags = new JsonObject();
                        tags.addProperty("message", "recce_content_view_size_change");
                        tags.addProperty("recce_width", width);
                        tags.addProperty("recce_height", height);
                        neoContext.getNeoContext().getServiceManager().getBridgeService().dispatchEvent(neoContext, "pay", null,
                            "SC", "c_pay_neo", "b_pay_neo_common_sc", tags, null);
                    }

                    private void showRootView() {
                        rootView.setVisibility(View.VISIBLE);
                        rootView.invalidate();
                        rootView.requestLayout();
                    }
                })
                .setExceptionHandler(new RecceExceptionHandler() {
                    @Override
                    public void handleNotifyError(int state, String msg, String url) {
                        if (kernelCallback != null) {
                            kernelCallback.onPageError(state, msg);
                        }
                        // Only the message KernelCallClosePage closes the page; any other error is
                        // reported and the page stays open.
                        if (!"KernelCallClosePage".equals(msg)) {
                            return;
                        }
                        closePage();
                    }

                    @Override
                    public void handleException(int code, String info, Throwable throwable) {
                        if (kernelCallback != null) {
                            kernelCallback.onPageError(code, info);
                        }
                        if (!"KernelCallClosePage".equals(info)) {
                            return;
                        }
                        closePage();
                    }
                })
                .setReporter(new RecceReporter() {
                    // The page's events go to Recce's reporter with the page's report params.
                    @Override
                    public void report(String type, String modelName, String viewName, String requestUUID, Map<String, Object> data) {
                        // Reports go through the global Recce reporter, and nothing is sent when
                        // none is set. Each report works on a copy of reportParams, so the shared
                        // map stays unchanged, and event data overwrites keys of the same name.
                        RecceReporter reporter = Recce.getReporter();
                        if (reporter != null) {
                            HashMap<String, Object> all = passReportParams(new HashMap<>(reportParams));
                            if (data != null) {
                                all.putAll(data);
                            }
                            reporter.report(type, modelName, viewName, requestUUID, all);
                        }
                    }

                    @Override
                    public void reportMetrics(String prefix, Map<String, Object> tags, List<Float> values) {
                        RecceReporter reporter = Recce.getReporter();
                        if (reporter != null) {
                            // Metrics are passed through without the report params.
                            reporter.reportMetrics(prefix, tags, values);
                        }
                    }
                })
                .build();
        rootView = new RecceRootView(recceContext2);
    }

    /**
     * Returns its argument unchanged unless a patch replaces it; the caller passes a fresh copy,
     * so changes here cannot reach reportParams.
     */
    public static HashMap passReportParams(HashMap map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 4178984)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 4178984);
        }
        return map;
    }

    @Override
    public final int getProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15875670)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15875670)).intValue();
        } else if (rootView == null) {
            return 0;
        } else {
            // Returns the measured height, or 0 before initialize has created the view.
            return rootView.getMeasuredHeight();
        }
    }

    public final void closePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10364963)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10364963);
            return;
        }
        // Destroys the container view first; the activity is also finished unless the page type is
        // component, so a component page only tears down its view.
        this.neoContext.getContainerView().onDestroy();
        if (!this.neoContext.getConfigHost().getConfig().getPageType().equals("component")) {
            this.neoContext.getActivity().finish();
        }
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13705134)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13705134);
        } else if (rootView != null) {
            // Refresh signals page show to the root view instead of reloading the page.
            rootView.onPageShow();
        }
    }

    @Deprecated
    @Override
    public final void evaluateJavascript(String javaScript, ValueCallback<String> valueCallback) {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, 1303373)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, 1303373);
            return;
        }
        KnbLifecycle.onRequestPermissionsResult(this.neoContext.getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public final String getKernel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2114450)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2114450);
        }
        // Kernel type name reported to the container.
        return "recce";
    }

    @Override
    public String getUserAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 849284)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 849284);
        }
        // The user agent comes from Recce.
        return Recce.getUserAgent();
    }

    @Override
    public final View getView() {
        return rootView;
    }

}
