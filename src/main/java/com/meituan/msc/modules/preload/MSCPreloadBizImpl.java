/*
 * Exposes the business-side preload entry points. Most overloads hand the request to the
 * PreloadContext singleton and wrap the caller's PreloadCallback in a PreloadCallbackAdapter,
 * which turns the framework's PreloadResultData into a PreloadConfig. The WebView-only path does
 * the work itself: it cancels outside the main process, starts host initialisation if the
 * environment is not yet inited, then asks BatchIdCollector.webViewPreloader to preload a WebView.
 * No state is shared between calls apart from the constant log tag.
 */
package com.meituan.msc.modules.preload;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.msc.common.framework.LoadCallback;
import com.meituan.msc.common.lib.preload.IMSCPreloadBiz;
import com.meituan.msc.common.lib.preload.PreloadCallback;
import com.meituan.msc.common.lib.preload.PreloadConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.sankuai.common.utils.ProcessUtils;

/**
 * 业务预加载接口的实现，将预加载请求转发给预加载管理器
 */
@Keep
public class MSCPreloadBizImpl implements IMSCPreloadBiz{
    /**
     * Log tag for the ReporterLogger warnings written by preloadBizWebViewOnly.
     */
    public static final String TAG = "MSCPreloadBizImpl";

    /**
     * 将框架内部的预加载结果回调转换为业务侧的回调
     */
    public static class PreloadCallbackAdapter implements LoadCallback<PreloadResultData> {
        /**
         * May be null. Every forwarding method checks it, so a null callback silently drops the
         * fail, success and cancel events.
         */
        public PreloadCallback callback;

        public PreloadCallbackAdapter(@Nullable PreloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFail(String msg, Exception e) {
            if (callback != null) {
                callback.onFail(msg, e);
            }
        }

        /**
         * Copies three fields: preloadWebView becomes preloadOnly, appId stays appId, and
         * targetPath becomes path. For example, data with preloadWebView true and targetPath
         * "pages/index" yields preloadOnly true and path "pages/index". A null data throws
         * NullPointerException.
         */
        public final PreloadConfig convertResult(PreloadResultData data) {
            PreloadConfig res = new PreloadConfig();
            res.preloadOnly = data.preloadWebView;
            res.appId = data.appId;
            res.path = data.targetPath;
            return res;
        }

        @Override
        public void onSuccess(PreloadResultData data) {
            // Conversion runs only when there is a callback to receive the result.
            if (callback != null) {
                callback.onSuccess(convertResult(data));
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * 预加载接口
     *
     * @param context
     * @param appId
     * @param page
     * @param callback
     */
    @Override
    public void preloadBiz(Context context, String appId, String page, PreloadCallback callback) {
        PreloadContext.getInstance().preloadBiz(context, appId, page, new PreloadCallbackAdapter(callback));
    }

    /**
     * 仅预加载 WebView，非主进程调用时直接取消
     */
    @Override
    public void preloadBizWebViewOnly(Context context, String appId, final PreloadCallback callback) {
        ReporterLogger.w(TAG, "#preloadBizWebViewOnly, start");
        // The process check runs before any init or WebView work, so a sub-process call does
        // nothing. The caller then receives onCancel rather than onFail.
        if (!ProcessUtils.isMainProcess(context)) {
            ReporterLogger.w(TAG, appId + " call preloadBiz at sub process, cancel preloadBizWebViewOnly");
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        // Host initialisation is triggered here, before the WebView preloader is used.
        if (!MSCEnvHelper.isInited()) {
            MSCEnvHelper.startHostInit(context);
        }
        BatchIdCollector.webViewPreloader.preloadWebView(appId, new LoadCallback<AppEngine>() {
            @Override
            public void onFail(String msg, Exception e) {
                ReporterLogger.w(TAG, "#preloadBizWebViewOnly, fail");
                if (callback != null) {
                    callback.onFail(msg, e);
                }
            }

            @Override
            public void onSuccess(AppEngine appEngine) {
                ReporterLogger.w(TAG, "#preloadBizWebViewOnly, success");
                if (callback != null) {
                    // The result comes from the caller's appId, not from the returned AppEngine.
                    // path is left unset and preloadOnly is always true.
                    PreloadConfig res = new PreloadConfig();
                    res.appId = appId;
                    res.preloadOnly = true;
                    callback.onSuccess(res);
                }
            }

            @Override
            public void onCancel() {
                ReporterLogger.w(TAG, "#preloadBizWebViewOnly, cancel");
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * 预加载接口
     *
     * @param context
     * @param appId
     * @param page
     * @param extraData   其他数据透传
     * @param preloadOnly
     * @param callback
     */
    @Override
    public void preloadBiz(Context context, String appId, String page, String extraData, boolean preloadOnly,
            PreloadCallback callback) {
        // This overload takes extraData before preloadOnly and routes to preloadBizWithExtraData.
        // The next overload swaps the two parameters and routes to a different PreloadContext
        // method, so the two must stay distinct.
        PreloadContext.getInstance().preloadBizWithExtraData(context, appId, page, extraData, preloadOnly,
                new PreloadCallbackAdapter(callback));
    }

    /**
     * 预加载接口
     *
     * @param context
     * @param appId
     * @param page
     * @param preloadOnly
     * @param extraData   扩展预加载参数
     * @param callback
     */
    @Override
    public void preloadBiz(Context context, String appId, String page, boolean preloadOnly,
            String extraData, PreloadCallback callback) {
        PreloadContext.getInstance().preloadBizWithPreloadOnly(context, appId, page, preloadOnly, extraData,
                new PreloadCallbackAdapter(callback));
    }

    /**
     * 支持子进程的预加载
     *
     * @param context
     * @param appId
     * @param page
     * @param preloadOnly
     * @param callback
     */
    @Override
    public void preloadMSCAppSupportSubProcessBiz(Context context, String appId, String page, boolean preloadOnly, PreloadCallback callback) {
        // Unlike preloadBizWebViewOnly, this method has no main-process check; the call goes
        // straight to preloadSubProcessBiz.
        PreloadContext.getInstance().preloadSubProcessBiz(context, appId, page, preloadOnly, new PreloadCallbackAdapter(callback));
    }
}
