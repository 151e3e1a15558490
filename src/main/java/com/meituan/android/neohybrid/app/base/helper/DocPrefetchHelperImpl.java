/*
 * Builds a container context used only for document prefetching, then runs the prefetch through
 * the doc_prefetch bridge. init must run first. It turns a PrefetchRequest into a
 * ContainerContextImpl and a DocPrefetchConfig, registers that config on the context under
 * doc_prefetch, and starts PrefetchLifecycle when prefetching is enabled. prefetch then sends the
 * configured prefetch URL to the bridge, and handleResponse maps the reply's code to onSuccess, to
 * no callback at all, or to onError. The context and docPrefetchConfig fields are the state that
 * init writes and prefetch reads.
 */
package com.meituan.android.neohybrid.app.base.helper;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.app.base.config.DocPrefetchConfig;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.framework.context.ContainerContextImpl;
import com.meituan.android.neohybrid.protocol.callback.ResultCallback;
import com.meituan.android.neohybrid.app.base.plugin.DocPrefetchPlugin;
import com.meituan.android.neohybrid.app.base.plugin.PrefetchLifecycle;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerActions;
import com.meituan.android.neohybrid.protocol.container.ContainerView;
import com.meituan.android.neohybrid.protocol.container.JsBridgeHelper;
import com.meituan.android.neohybrid.protocol.container.JsExecutor;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.helper.DocPrefetchHelper;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 处理预请求任务执行、配置映射和结果解析。
 */
public class DocPrefetchHelperImpl implements DocPrefetchHelper {
    /**
     * Every method here except resolveConfig first asks PatchProxy, with this field and its own
     * numeric id, whether to hand the call to accessDispatch; when it does, the body below that
     * check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by init, and only when NeoSdk has a context; prefetch reports 404 while it is still
     * null.
     */
    public ContainerContext context;
    /**
     * Built in init; prefetch reads its enable flag and prefetch URL, and handleResponse reuses
     * that URL for the page it reports.
     */
    public DocPrefetchConfig docPrefetchConfig;  //配置对象

    /**
     * 解析服务端返回的预请求结果。
     */
    private void handleResponse(DocPrefetchHelper.PrefetchCallback callback, JsonObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{callback, jsonObject}, this, changeQuickRedirect, 2312930)) {
            PatchProxy.accessDispatch(new Object[]{callback, jsonObject}, this, changeQuickRedirect, 2312930);
            return;
        }
        // -1 is the fallback given to getInt, and it lands in the default branch as onError(-1,
        // message).
        int code = ProtocolUtils.getInt(jsonObject, "code", -1);
        switch (code) {
            case 200:
                JsonObject data = ProtocolUtils.getJsonObject(jsonObject, "data", new JsonObject());
                // The reported URL is the prefetch URL with doc_prefetch=1 appended, so a query of
                // a=1 becomes a=1&doc_prefetch=1; this is the exact marker
                // DocPrefetchCookieInterceptor checks for.
                String url = Uri.parse(this.docPrefetchConfig.getDocPrefetchUrl())
                        .buildUpon()
                        .appendQueryParameter("doc_prefetch", "1")
                        .toString();
                String mimeType = "text/html";
                String encoding = "UTF-8";
                String content = ProtocolUtils.getString(data, "content", "");
                // redirectTimes from data, 0 when absent, is passed as the last onSuccess
                // argument, and the same url is passed as both the first and the fifth argument.
                int timeStamp = ProtocolUtils.getInt(data, "redirectTimes", 0);
                callback.onSuccess(url, content, mimeType, encoding, url, timeStamp);
                break;
            // For 201, neither onSuccess nor onError is invoked, so a caller waiting on the
            // callback gets nothing for this code.
            case 201:
                // 不需要处理
                break;
            // Every other code, including the -1 fallback, is passed on with the reply's message,
            // which is empty when absent.
            default:
                String msg = ProtocolUtils.getString(jsonObject, "message", "");
                callback.onError(code, msg);
                break;
        }
    }

    /**
     * 预请求方法，获取预请求内容并处理回调。
     */
    @Override
    public void prefetch(DocPrefetchHelper.PrefetchCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 7826417)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 7826417);
            return;
        }
        // Both fields stay null until a successful init, so calling prefetch first ends here with
        // 404.
        if (this.context == null || this.docPrefetchConfig == null) {
            callback.onError(404, "context or config is null.");
            return;
        }
        if (!this.docPrefetchConfig.isEnableDocPrefetch()) {
            callback.onError(500, "DOC_PREFETCH is disabled.");
            return;
        }
        // Only doc_prefetch_url is sent in the params string; the other settings are not sent
        // here, but were registered on the context under doc_prefetch in init.
        String params = new ProtocolUtils.JsonParamsBuilder()
                .put("doc_prefetch_url", this.docPrefetchConfig.getDocPrefetchUrl())
                .build()
                .toString();
        // The callback is not called directly here but from the lambda, once the bridge hands back
        // a reply object.
        NeoSdk.getContext().getBridgeManager().createBridge("doc_prefetch").invoke(this.context, null, params, jsonObject -> {
            handleResponse(callback, jsonObject);
        });
    }

    /**
     * 初始化预请求所需的配置信息。
     */
    @Override
    public void init(DocPrefetchHelper.PrefetchRequest docPrefetchRequest) {
        if (PatchProxy.isSupport(new Object[]{docPrefetchRequest}, this, changeQuickRedirect, 7979138)) {
            PatchProxy.accessDispatch(new Object[]{docPrefetchRequest}, this, changeQuickRedirect, 7979138);
            return;
        }
        // With no NeoSdk context, neither field is set, so a later prefetch reports 404 rather
        // than failing.
        if (NeoSdk.getContext() == null) {
            return;
        }
        // This NeoConfig carries only the page URL; PluginConfigHolder returns it through
        // resolveConfig.
        NeoConfig config = new NeoConfig();
        config.setUrl(docPrefetchRequest.url());
        // The context is created before the config so that its config host exists for the
        // setPluginConfig call below.
        this.context = new ContainerContextImpl(docPrefetchRequest.getContext(), createViewHandler(),
                new PluginConfigHolder(config), createWebContainer(docPrefetchRequest));
        this.docPrefetchConfig = new DocPrefetchConfig();
        this.docPrefetchConfig.setUrl(docPrefetchRequest.url());
        // The mapping goes by the setters: getUrls fills the cookie setting, getKey the prefetch
        // URL, and isRetry the accept-all-cookies flag.
        this.docPrefetchConfig.setDocPrefetchCookies(docPrefetchRequest.getUrls());
        this.docPrefetchConfig.setDocPrefetchUrl(docPrefetchRequest.getKey());
        this.docPrefetchConfig.setEnableDocPrefetch(docPrefetchRequest.isPrefetchEnabled());
        this.docPrefetchConfig.setDocPrefetchRequestMethod(docPrefetchRequest.getMethod());
        this.docPrefetchConfig.setDocPrefetchTimeoutInterval(docPrefetchRequest.getTimeout());
        this.docPrefetchConfig.setEnableDocPrefetchAcceptAllCookies(docPrefetchRequest.isRetry());
        this.docPrefetchConfig.setHeaders(docPrefetchRequest.headers());
        this.context.getConfigHost().setPluginConfig("doc_prefetch", this.docPrefetchConfig); //配置信息设置到上下文中
        // The lifecycle starts only when prefetching is enabled, and the cast requires the plugin
        // found under doc_prefetch to be a DocPrefetchPlugin.
        if (this.docPrefetchConfig.isEnableDocPrefetch()) {
            new PrefetchLifecycle((DocPrefetchPlugin) NeoSdk.getContext().getPluginManager().findPlugin("doc_prefetch")).onResume(this.context);
        }
    }

    /**
     * PluginConfigHolder.getConfig calls this; it delegates to mapConfig, which returns the same
     * NeoConfig instance unless PatchProxy dispatches the call elsewhere.
     */
    public static NeoConfig resolveConfig(NeoConfig neoConfig) {
        return mapConfig(neoConfig);
    }

    /**
     * 原样返回传入的配置。
     */
    public static NeoConfig mapConfig(NeoConfig neoConfig) {
        if (PatchProxy.isSupport(new Object[]{neoConfig}, null, changeQuickRedirect, 9104005)) {
            return (NeoConfig) PatchProxy.accessDispatch(new Object[]{neoConfig}, null, changeQuickRedirect, 9104005);
        }
        return neoConfig;
    }

    /**
     * 创建预请求上下文使用的 JS 执行器。
     */
    public final JsExecutor createWebContainer(DocPrefetchHelper.PrefetchRequest docPrefetchRequest) {
        if (PatchProxy.isSupport(new Object[]{docPrefetchRequest}, this, changeQuickRedirect, 5147881)) {
            return (JsExecutor) PatchProxy.accessDispatch(new Object[]{docPrefetchRequest}, this, changeQuickRedirect, 5147881);
        }
        // The executor has no WebView behind it: setSize does nothing, load status and progress
        // report -1, and every JS call goes to JsBridgeHelper with this executor as its target.
        return new JsExecutor() {
            @Override
            public void setSize(int i, int i2) {
                //setSize空实现，完成接口实现调用
            }

            @Override
            public void evaluateJavascript(String str, ValueCallback valueCallback) {
                JsBridgeHelper.evaluateJs(this, str, valueCallback);
            }

            @Override
            public int getLoadStatus() {
                return -1;
            }

            @Override
            public int getProgress() {
                return -1;
            }

            @Override
            public void invokeJs(String str, Object[] objArr) {
                JsBridgeHelper.invokeJs(this, str, objArr);
            }

            @Override
            public String invokeJsForResult(String str, Object[] objArr) {
                return JsBridgeHelper.invokeJsForResult(this, str, objArr);
            }

            @Override
            public void invokeJsWithCallback(String str, Object[] objArr, ResultCallback resultCallback) {
                JsBridgeHelper.invokeJsWithCallback(this, str, objArr, resultCallback);
            }

            @Override
            public String getKernel() {
                return "webview";
            }

            @Override
            public String getUserAgent() {
                // The user agent is the platform default for the request's Android context,
                // obtained without creating a WebView.
                return WebSettings.getDefaultUserAgent(docPrefetchRequest.getContext());
            }
        };
    }

    /**
     * 创建预请求上下文使用的容器视图。
     */
    public final ContainerView createViewHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7981510)) {
            return (ContainerView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7981510);
        }
        // Background, size and destroy calls on this view do nothing, while loading, refresh and
        // error handling go to ContainerActions with this view.
        return new ContainerView() {
            @Override
            public void setBackgroundColor(int i) {
                //setBackgroundColor空实现，完成接口实现调用
            }

            @Override
            public void setViewSize(int i, int i2) {
                //setViewSize空实现，完成接口实现调用
            }

            @Override
            public boolean isLoading() {
                return ContainerActions.shouldIntercept(this);
            }

            @Override
            public void refresh() {
                ContainerActions.onReset(this);
            }

            @Override
            public void showError(int i, String str) {
                ContainerActions.notifyError(this, i, str);
            }

            @Override
            public void onDestroy() {
                //onDestroy空实现，完成接口实现调用
            }
        };
    }
}
