/*
 * Builds and wires a web container for a host screen: the constructor makes sure the SDK is set
 * up, reads a NeoConfig from the extras, picks a WebCompat kernel by the URL's scheme, and wraps
 * itself, a UI host and a JS bridge into a ContainerContext. The plugins chosen for that context
 * feed two dispatchers that share one plugin list: pluginHub, which is also set as the kernel's
 * listener, and lifecycleHandler. The UI host and the JS bridge read the kernel and config fields
 * when they are called, not when they are built. Lifecycle entry points are left abstract for a
 * subclass to forward to the kernel and the dispatchers. A null kernel means no implementation was
 * found, and the activity is finished.
 */
package com.meituan.android.neohybrid.framework.compat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.google.gson.JsonObject;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.framework.context.ContainerContextImpl;
import com.meituan.android.neohybrid.framework.context.UrlContextImpl;
import com.meituan.android.neohybrid.framework.kernel.DefaultKernel;
import com.meituan.android.neohybrid.framework.lifecycle.ExtendedLifecycleDispatcher;
import com.meituan.android.neohybrid.framework.lifecycle.ViewLifecycleDispatcher;
import com.meituan.android.neohybrid.neo.http.interceptor.NeoEncryptInterceptor;
import com.meituan.android.neohybrid.neo.http.interceptor.NeoFallbackInterceptor;
import com.meituan.android.neohybrid.neo.http.interceptor.NeoRequestInterceptor;
import com.meituan.android.neohybrid.protocol.app.AppInfo;
import com.meituan.android.neohybrid.protocol.app.NetworkConfig;
import com.meituan.android.neohybrid.protocol.app.RequestInfoBuilder;
import com.meituan.android.neohybrid.protocol.callback.ResultCallback;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.android.neohybrid.protocol.config.UIConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerView;
import com.meituan.android.neohybrid.protocol.container.JsExecutor;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.kernel.WebCompat;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.android.neohybrid.protocol.services.EventReporter;
import com.meituan.android.neohybrid.protocol.utils.UriUtils;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.net.interceptor.PayBaseInterceptor;
import com.meituan.android.paybase.utils.DeviceUtils;
import com.meituan.android.privacy.locate.PrivacyLocator;
import com.meituan.android.singleton.ContainerHost;
import com.meituan.passport.UserCenter;
import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for delegates that a host activity or fragment forwards its lifecycle to; every field is
 * set in the constructor and read later by the anonymous UI host and bridge.
 */
public abstract class AbstractCompatDelegate {

    /**
     * Event reporter taken from the SDK's service manager; subclasses report lifecycle calls
     * through it.
     */
    public EventReporter services;

    // 插件列表
    public ExtendedLifecycleDispatcher pluginHub;

    /**
     * Gets the same plugin list as pluginHub, but dispatches through the ContainerContext instead
     * of a URL context.
     */
    public ViewLifecycleDispatcher lifecycleHandler;

    // 内核
    public WebCompat kernel;

    // 配置项
    public NeoConfig config;
    // Bundle 数据
    public Bundle arguments;
    // 容器上下文
    public ContainerContext containerContext;

    /**
     * Order matters here: initAppAdapter must run first because the next line reads
     * NeoSdk.getContext(), and config must exist before createKernel, which reads its URL. With a
     * null kernel the activity, if any, is finished, but construction still completes, so
     * pluginHub and lifecycleHandler are still built.
     */
    public AbstractCompatDelegate(Context context, @NonNull Bundle extras) {
        initAppAdapter(context.getApplicationContext());
        services = NeoSdk.getContext().getServiceManager().getReportService();
        arguments = extras;
        config = new NeoConfig(extras);

        // 创建内核
        kernel = createKernel();
        this.containerContext = new ContainerContextImpl(context, createUiHost(), new CompatContainer(this),
                createKernelBridge());
        if (kernel == null && containerContext.getActivity() != null) {
            containerContext.getActivity().finish();
        }

        // Plugins are chosen per container context, so this must follow its creation; the same
        // list feeds both dispatchers.
        List<NeoPlugin> pluginList = NeoSdk.getContext().getPluginManager().getPluginsForContext(containerContext);
        pluginHub = new ExtendedLifecycleDispatcher(
                new UrlContextImpl(containerContext, config.getUrl()), pluginList);
        if (kernel != null) {
            // Kernel events reach the plugins through pluginHub via DefaultKernel; no listener is
            // set when no kernel was found.
            kernel.setKernelListener(new DefaultKernel(pluginHub));
        }

        lifecycleHandler = new ViewLifecycleDispatcher(containerContext, pluginList);
        // Dispatched once, at the end of construction, when every field has been set.
        lifecycleHandler.dispatchResume();
    }

    // 判断是否处于测试环境：设备判定为调试设备，或渠道名包含 test
    public static boolean isDebugEnv(Context context) {
        if (context == null) {
            return false;
        }
        if (DeviceUtils.isDebugDevice(context)) {
            return true;
        }
        String channel = BaseConfig.channel;
        // True only for a non-null channel that contains "test": "beta_test" gives true, while
        // null or "release" give false.
        return !(channel == null || !channel.contains("test"));
    }

    /**
     * Runs only when no SDK context exists yet, so a second delegate does nothing. Only the named
     * application class goes on to initAdapter; any other app returns here (this program's
     * application sets the SDK up at its start through initAdapter).
     */
    public final void initAppAdapter(Context context) {
        if (context == null) {
            throw new RuntimeException("context must not null");
        }
        NeoContext neoSDK = NeoSdk.getContext();
        if (neoSDK != null) {
            return;
        }
        // ApplicationInfo.name holds the manifest's Application class name, so under any other
        // application class nothing is set up here, and later NeoSdk.getContext() calls depend on
        // setup done elsewhere.
        if (!"com.sankuai.meituan.MeituanApplication".equals(context.getApplicationInfo().name)) {
            return;
        }
        initAdapter(context);
    }

    /**
     * Sets the SDK up with the adapter registered as "mt_app_adapter"; the program's application
     * calls it at its start.
     */
    public static void initAdapter(final Context context) {
        // Expects at least one adapter registered under "mt_app_adapter" and uses the first one;
        // the null check covers a null first entry.
        MTAppAdapter adapter = ServiceRegistry.loadServices(MTAppAdapter.class, "mt_app_adapter").iterator().next();
        if (adapter == null) {
            return;
        }
        // Each AppInfo answer is computed on every call, so login state, location, UUID and
        // BaseConfig values are read fresh rather than captured at setup.
        AppInfo appInfo = new AppInfo() {
            @Override
            public String getAccessKey() {
                return "";
            }

            @Override
            public String getAppName() {
                return "group";
            }

            @Override
            public int getAppId() {
                return 52;
            }

            @Override
            public String getAppVersion() {
                return BaseConfig.versionName;
            }

            @Override
            public int getSdkVersionCode() {
                return BaseConfig.versionCode;
            }

            @Override
            public String getUuid() {
                return GetUUID.getInstance().getSyncUUID(context, null);
            }

            @Override
            public String getDeviceId() {
                return BaseConfig.deviceId;
            }

            @Override
            public String getDeviceImsi() {
                return RequestInfoBuilder.getPlatformTag(this);
            }

            @Override
            public String getPlatform() {
                return "android";
            }

            @Override
            public String getOsVersion() {
                return BaseConfig.os;
            }

            @Override
            public String getSystemLanguage() {
                return "zh_CN";
            }

            @Override
            public String getAppChannel() {
                return BaseConfig.channel;
            }

            @Override
            public String getLatitude() {
                // Latitude and longitude each query the last known location on their own; either
                // one returns an empty string when no location is known.
                MtLocation lastKnown = PrivacyLocator.getInstance().getLastKnownLocation("com.meituan.android.launcher:library");
                if (lastKnown != null) {
                    return String.valueOf(lastKnown.getLatitude());
                }
                return "";
            }

            @Override
            public String getLongitude() {
                MtLocation lastKnown = PrivacyLocator.getInstance().getLastKnownLocation("com.meituan.android.launcher:library");
                if (lastKnown != null) {
                    return String.valueOf(lastKnown.getLongitude());
                }
                return "";
            }

            @Override
            public String getUserId() {
                UserCenter accountService = UserCenter.getInstance(context);
                // A logged-out user gives the id "-1"; a logged-in user gives their numeric id as
                // a string.
                return String.valueOf(accountService.isLogin() ? accountService.getUser().id : -1L);
            }

            @Override
            public String getUserToken() {
                UserCenter accountService = UserCenter.getInstance(context);
                return accountService.isLogin() ? accountService.getUser().token : "";
            }

            @Override
            public boolean isLogin() {
                return false;
            }

            @Override
            public String getCityId() {
                return PayConfig.getProvider().getCityId();
            }

            @Override
            public String getNetworkType() {
                return "";
            }

            @Override
            public boolean isDebugMode() {
                // Uses the same test as isDebugEnv, so createKernel throws for a missing kernel on
                // debug devices and on test channels.
                return isDebugEnv(context);
            }

            @Override
            public String getEnvironment() {
                return null;
            }

            @Override
            public JsonObject getExtraInfo() {
                return RequestInfoBuilder.buildRequestInfo(this);
            }
        };
        NetworkConfig networkConfig = new NetworkConfig() {
            @Override
            public List<b0> getInterceptors() {
                // A new list is built on each call. The first two interceptors are constructed
                // directly, and the last three by reflection inside one try, so a failure drops
                // that interceptor and every one after it but keeps the rest: if
                // NeoFallbackInterceptor fails, the list holds MtRetrofitInterceptor,
                // PayBaseInterceptor and NeoRequestInterceptor.
                List<b0> interceptors = new ArrayList<>();
                interceptors.add(new MtRetrofitInterceptor(PayConfig.getProvider().getApplicationContext()));
                interceptors.add(new PayBaseInterceptor());
                try {
                    interceptors.add(NeoRequestInterceptor.class.newInstance());
                    interceptors.add(NeoFallbackInterceptor.class.newInstance());
                    interceptors.add(NeoEncryptInterceptor.class.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return interceptors;
            }

            @Override
            public com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory() {
                return ContainerHost.createCallFactory("oknv");
            }

            @Override
            public String getHost() {
                return PayConfig.getProvider().getHost();
            }
        };
        // The adapter is given both configs before NeoSdk.init2 receives it.
        adapter.initAdapter(appInfo, networkConfig);
        NeoSdk.init2(context, adapter);
    }

    /**
     * The kernel is chosen by URL scheme, and the first registered implementation wins. If none is
     * found, debug mode throws. Otherwise null is returned, and the constructor finishes the
     * activity when one is reachable.
     */
    public final WebCompat createKernel() {
        Class<WebCompat> clazz = WebCompat.class;
        // The scheme type of the configured URL is the registry key, so URLs of different schemes
        // can map to different kernel implementations.
        String scheme = UriUtils.getSchemeType(config.getUrl());
        List<WebCompat> list = ServiceRegistry.loadServices(clazz, scheme);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        // containerContext is assigned only after this method returns in the constructor, so no
        // activity is reachable here; the constructor finishes it.
        if (NeoSdk.getContext().getAppInfo().isDebugMode()) {
            throw new RuntimeException("Can not found implementation for kernel: " + scheme);
        } else {
            return null;
        }
    }

    /**
     * Private; outside code reaches it through the static getHostConfig.
     */
    private NeoConfig getConfig() {
        return config;
    }

    /**
     * Every method except getKernel calls the kernel field directly and needs it to be non-null;
     * getKernel returns an empty string when there is no kernel. The field is read at call time,
     * so the bridge follows the current kernel.
     */
    public final JsExecutor createKernelBridge() {
        return new JsExecutor() {
            @Override
            public void invokeJs(String functionName, Object[] args) {
                kernel.executeJs(functionName, args);
            }

            @Override
            public String invokeJsForResult(String functionName, Object[] args) {
                return kernel.callJsForResult(functionName, args);
            }

            @Override
            public void invokeJsWithCallback(String functionName, Object[] args, ResultCallback callback) {
                kernel.callJsWithCallback(functionName, args, callback);
            }

            @Override
            public void setSize(int width, int height) {
                kernel.setSize(width, height);
            }

            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                kernel.evaluateJavascript(script, callback);
            }

            @Override
            public int getLoadStatus() {
                return kernel.getLoadStatus();
            }

            @Override
            public int getProgress() {
                return kernel.getProgress();
            }

            @Override
            public String getKernel() {
                return kernel == null ? "" : kernel.getKernel();
            }

            @Override
            public String getUserAgent() {
                return kernel.getUserAgent();
            }
        };
    }

    /**
     * The UI host reads config and kernel when called, and it sends progress and errors to plugins
     * through pluginHub.
     */
    public final ContainerView createUiHost() {
        return new ContainerView() {
            @Override
            public void refresh() {
                // Without a "ui" plugin config the background is left unchanged; a transparent
                // config clears it, and any other config gets the fixed #f5f5f5 grey.
                UIConfig conf = (UIConfig) config.getPluginConfig("ui");
                if (conf == null) {
                    return;
                }
                setBackgroundColor(conf.isTransparent() ?
                        Color.TRANSPARENT : Color.parseColor("#f5f5f5"));
            }

            @Override
            public boolean isLoading() {
                UIConfig conf = (UIConfig) config.getPluginConfig("ui");
                // Reports the ui config's no-swipe-back flag, and false when there is no ui
                // config.
                return conf != null && conf.isNoSwipeBack();
            }

            @Override
            public void setBackgroundColor(int color) {
                // Skipped when there is no kernel or the kernel has no view yet.
                if (kernel != null && kernel.getView() != null) {
                    kernel.getView().setBackgroundColor(color);
                }
            }

            @Override
            public void setViewSize(int l, int h) {
                if (kernel != null && kernel.getView() != null) {
                    // Posting defers the plugin dispatch to the view's message queue, so it runs
                    // on that view's thread after the current work; without a kernel view the
                    // values are dropped.
                    kernel.getView().post(() -> notifyProgress(l, h));
                }
            }

            private void notifyProgress(int l, int h) {
                pluginHub.dispatchProgress(l, h);
            }

            @Override
            public void showError(int code, String reason) {
                // Errors reach the plugins as warnings through pluginHub.
                pluginHub.dispatchWarning(code, reason);
            }

            @Override
            public void onDestroy() {
                // Teardown is handed to the subclass through onDestroy2.
                onDestroy2();
            }
        };
    }

    /**
     * Gives static callers access to a delegate's private config.
     */
    public static NeoConfig getHostConfig(AbstractCompatDelegate delegate) {
        return delegate.getConfig();
    }

    public final ContainerContext getContainerContext() {
        return containerContext;
    }

    public abstract void onActivityCreated(@Nullable Bundle savedInstanceState);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

    public abstract boolean onBackPressed();

    public abstract void onCreate(@Nullable Bundle savedInstanceState);

    public abstract View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * Called from the UI host's onDestroy.
     */
    public abstract void onDestroy2();

    public abstract void onPause();

    public abstract void onPreloadUsed();

    /**
     * Subclass hook for rebuilding config from a saved bundle.
     */
    public abstract void restoreConfig(Bundle extras);

    public abstract void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    public abstract void onResume();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onViewCreated(View view);
}
