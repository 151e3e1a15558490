/*
 * Gates and starts MTWebView preloading for a numbered opportunity, then reports the outcome to an
 * optional PreloadListener. The config switches are checked first, then whether the local package
 * exists. Only after both pass is a preload started. A listener is parked in the PreloadState
 * singleton until notified, or is answered at once when that state is already closed. The preload,
 * preloadWithUserAgent and preloadWithDownloadReceiver entry points all funnel into
 * preloadForOpportunity. Each supplies its own listener, or none. Every public method first checks
 * PatchProxy and, when a patch applies, hands the call to it instead.
 */
package com.meituan.mtwebkit.internal.preload;

import android.content.IntentFilter;
import android.os.MessageQueue;

import com.meituan.mtwebkit.MTWebSettings;
import com.meituan.mtwebkit.MTWebViewFactory;
import com.meituan.mtwebkit.internal.AppContext;
import com.meituan.mtwebkit.internal.BlockingGapCollector;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.mtwebkit.internal.TraceAnalyzer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadManager {
    public static final String TAG = "MTWebViewPreloadManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The listener is never called when the switches block preloading. A null listener is simply
     * skipped in each branch.
     */
    public static void preloadForOpportunity(int i, final PreloadListener preloadListener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), preloadListener}, null, changeQuickRedirect, 16349359)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), preloadListener}, null, changeQuickRedirect, 16349359);
        } else if (!MTWebViewConfigManager.isPreloadEnabled() || MTWebViewConfigManager.isPreloadOpportunityDisabled(i)) {
            TraceAnalyzer.log(TAG, "opportunity: " + i + " , 预加载开关关闭或者改时机不允许预加载,跳过预加载执行");
        } else if (MTWebViewManager.isLocalPackageAvailable()) {
            // registerListener returns false only when PreloadState is closed. In that case no new
            // preload starts, and the stored result goes straight to the listener.
            if (preloadListener == null || registerListener(preloadListener)) {
                TraceAnalyzer.log(TAG, "本地包情况允许预加载, 开始预加载");
                MTWebViewFactory.preload(i);
                return;
            }
            TraceAnalyzer.log(TAG, "IMTWebViewPreloadListener不为空且预加载已经完成,直接处理listener");
            preloadListener.onPreloadResult(MTWebViewManager.getPreloadResult());
        } else if (preloadListener != null) {
            TraceAnalyzer.log(TAG, "IMTWebViewPreloadListener不为空且本地包不存在,直接处理listener");
            preloadListener.onLocalPackageAbsent();
        }
    }

    public static void preloadFirstStage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2078761)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2078761);
            return;
        }
        TraceAnalyzer.log(TAG, "MSC预热第一段");
        // The returned provider is discarded; the call is made only for its side effects.
        MTWebViewFactory.getProvider();
    }

    public static void preload(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, 11208274)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, 11208274);
        } else if (i == 4 && MTWebViewConfigManager.isPreloadUserAgentEnabled()) {
            preloadWithUserAgent(i);
        } else {
            preloadForOpportunity(i, null);
        }
    }

    public static void preloadWithDownloadReceiver(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, 2770063)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, 2770063);
        } else {
            preloadForOpportunity(i, new PreloadListener() {
                @Override
                public void onLocalPackageAbsent() {
                    TraceAnalyzer.log(PreloadManager.TAG, "本地包情况不允许预加载, 注册检查更新下载完成广播");
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.meituan.mtwebkit.downloadCompleteReceiver");
                    // The receiver is registered on the application context for this single
                    // action. The callback runs only when preloadForOpportunity finds no local
                    // package, so it is not reached when preloading is switched off.
                    AppContext.getContext().registerReceiver(new MTWebViewDownloadCompleteReceiver(), intentFilter);
                }
            });
        }
    }

    public static void preloadWithUserAgent(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, 8113630)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, 8113630);
        } else {
            preloadForOpportunity(i, new PreloadListener() {
                @Override
                public void onPreloadResult(int i2) {
                    // Only result 2 schedules the user-agent fetch; any other result is ignored.
                    if (i2 == 2) {
                        BlockingGapCollector.getInstance().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                MTWebSettings.getDefaultUserAgent(AppContext.getContext());
                                // Under the IdleHandler contract, returning false means the
                                // handler runs once and is not kept.
                                return false;
                            }
                        });
                    }
                }
            });
        }
    }

    public static boolean registerListener(PreloadListener preloadListener) {
        // Delegates to the singleton. A duplicate listener is not stored twice but still yields
        // true.
        return PatchProxy.isSupport(new Object[]{preloadListener}, null, changeQuickRedirect, 7332111) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{preloadListener}, null, changeQuickRedirect, 7332111)).booleanValue() : PreloadState.getInstance().addListener(preloadListener);
    }
}
