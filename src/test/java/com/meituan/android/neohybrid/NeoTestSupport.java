package com.meituan.android.neohybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.ValueCallback;

import com.meituan.android.neohybrid.app.base.app.MTAppAdapterImpl;
import com.meituan.android.neohybrid.app.base.helper.PluginConfigHolder;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.framework.context.ContainerContextImpl;
import com.meituan.android.neohybrid.protocol.app.AppInfo;
import com.meituan.android.neohybrid.protocol.app.NetworkConfig;
import com.meituan.android.neohybrid.protocol.callback.ResultCallback;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerView;
import com.meituan.android.neohybrid.protocol.container.JsExecutor;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.sankuai.meituan.retrofit2.b0;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets the container SDK up the way the host's app adapter does, and builds container contexts.
 */
public final class NeoTestSupport {

    private NeoTestSupport() {
    }

    /**
     * An AppInfo that answers "" for text, 0 for numbers, false for flags and null otherwise.
     */
    public static AppInfo appInfo() {
        return (AppInfo) Proxy.newProxyInstance(AppInfo.class.getClassLoader(), new Class[]{AppInfo.class},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == String.class) {
                        return "";
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == boolean.class) {
                        return false;
                    }
                    return null;
                });
    }

    public static NetworkConfig networkConfig() {
        return new NetworkConfig() {
            @Override
            public String getHost() {
                return "https://neo.test.example/";
            }

            @Override
            public List<b0> getInterceptors() {
                return new ArrayList<>();
            }

            @Override
            public com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory() {
                return null;
            }
        };
    }

    public static void initSdk(Context context) {
        NeoSdk.initialized.set(false);
        NeoSdk.context = null;
        MTAppAdapterImpl adapter = new MTAppAdapterImpl();
        adapter.initAdapter(appInfo(), networkConfig());
        NeoSdk.init2(context, adapter);
    }

    public static ContainerContext containerContext(Activity activity, String url) {
        NeoConfig config = new NeoConfig();
        config.setUrl(url);
        ContainerView view = new ContainerView() {
            @Override
            public void refresh() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
            }

            @Override
            public void setViewSize(int widthPixel, int heightPixel) {
            }

            @Override
            public void setBackgroundColor(int color) {
            }
        };
        JsExecutor executor = new JsExecutor() {
            @Override
            public String getKernel() {
                return "webview";
            }

            @Override
            public int getLoadStatus() {
                return 0;
            }

            @Override
            public int getProgress() {
                return 100;
            }

            @Override
            public String getUserAgent() {
                return "";
            }

            @Override
            public void evaluateJavascript(String script, ValueCallback<String> receiver) {
            }

            @Override
            public void invokeJs(String method, Object[] args) {
            }

            @Override
            public String invokeJsForResult(String method, Object[] args) {
                return "";
            }

            @Override
            public void invokeJsWithCallback(String method, Object[] args, ResultCallback receiver) {
            }

            @Override
            public void setSize(int w, int h) {
            }
        };
        return new ContainerContextImpl(activity, view, new PluginConfigHolder(config), executor);
    }
}
