/*
 * Wraps a load-balancer client for the Pike service in a lazily created singleton. Its constructor
 * builds the client from a config read out of PikeConfig, plus a listener that records whether the
 * last refresh succeeded. initialize must run first: until then getAddresses returns an empty list
 * and both schedule methods return at once. Two runnables post refreshes to the shared
 * TaskScheduler, passing either the configured interval in milliseconds or the fixed 500 ms delay.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvlbservice.LbAddress;
import com.dianping.nvlbservice.LbClient;
import com.dianping.nvlbservice.LbConfig;
import com.dianping.nvlbservice.LbService;
import com.dianping.nvlbservice.LbServiceType;
import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PikeLbServiceDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "PikeLabLBServiceDelegate";
    public static volatile PikeLbServiceDelegate INSTANCE;
    public static final long DELAY_MS = 500L;

    public Runnable refreshTask;
    public Runnable configUpdateTask;
    public LbClient lbClient;

    /**
     * Set only by initialize and never cleared in this class.
     */
    public static boolean initialized = false;

    //接入点服务是否可用
    public static volatile boolean connectable = false;

    public PikeLbServiceDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7661864)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7661864);
        } else {
            //定时涮新计划
            refreshTask = () -> {
                PikeLogger.d(TAG, "正常，请求接入点数据: ");
                // Seconds become milliseconds through a long multiply; for example, 300 becomes
                // 300000.
                getLbClient(PikeLbServiceDelegate.this).refresh(PikeConfig.lbRefreshIntervalSeconds * 1000L);
            };

            //配置更新计划
            configUpdateTask = () -> {
                PikeLogger.d(TAG, "配置更新，请求接入点数据: ");
                getLbClient(PikeLbServiceDelegate.this).refresh(DELAY_MS);
            };

            //配置并创建lbClient
            lbClient = LbService.create(LbServiceType.PIKE, new LbConfig() {
                @Override
                public boolean isEnabled() {
                    return true;
                }

                //分别返回各服务对应的refreshTime
                @Override
                public int getRefreshInterval() {
                    return PikeConfig.lbRefreshIntervalSeconds * 1000;
                }

                @Override
                public String getParam() {
                    return PikeConfig.isLbServiceEnabled() ? PikeConfig.getLbServiceParam()
                            : PikeConfig.defaultLbServiceParam;
                }
            });
            lbClient.setRefreshListener(new LbClient.RefreshListener() {
                /**
                 * 刷新结果
                 *
                 * @param success 是否成功
                 */
                @Override
                public void onRefreshResult(boolean success) {
                    // Connectable turns true only when the service is enabled and the refresh
                    // succeeded, and a failure clears it.
                    setConnectable(PikeConfig.isLbServiceEnabled() && success);
                    PikeLogger.d(TAG, "请求接入点结果: "
                            + "success - " + success);
                }
            });
        }
    }

    public static PikeLbServiceDelegate getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4273834)) {
            return (PikeLbServiceDelegate) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4273834);
        }
        // Double-checked locking: INSTANCE is volatile, so a thread that sees it non-null also
        // sees a fully built delegate.
        if (INSTANCE == null) {
            synchronized (PikeLbServiceDelegate.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PikeLbServiceDelegate();
                }
            }
        }
        return INSTANCE;
    }

    public static void initialize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3490668)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3490668);
            return;
        }
        PikeLogger.d(TAG, "初始化: ");
        initialized = true;
    }


    //获取地址列表
    public List<LbAddress> getAddresses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5224865)) {
            return (List<LbAddress>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5224865);
        }
        List<LbAddress> list = new ArrayList<>();
        if (!initialized) return list;
        list.addAll(lbClient.getAddresses(LbServiceType.PIKE));
        // PIKE addresses come first, and PIKE_IPV6 ones are added after them only when IPv6 is
        // enabled.
        if (PikeConfig.ipv6Enabled) list.addAll(lbClient.getAddresses(LbServiceType.PIKE_IPV6));
        return list;
    }

    //通知lbService可能请求下新数据
    public void scheduleRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7519030)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7519030);
            return;
        }
        if (!initialized) return;
        TaskScheduler.getInstance().remove(refreshTask);
        TaskScheduler.getInstance().post(refreshTask);
    }

    public void scheduleConfigRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8709767)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8709767);
            return;
        }
        if (!initialized) return;
        // A config refresh replaces a pending normal one: both runnables are removed and only the
        // short-delay task is posted.
        TaskScheduler.getInstance().remove(refreshTask);
        TaskScheduler.getInstance().remove(configUpdateTask);
        TaskScheduler.getInstance().post(configUpdateTask);
    }

    /**
     * Static accessor the lambdas use to reach the client of the given delegate.
     */
    public static LbClient getLbClient(PikeLbServiceDelegate delegate) {
        return delegate.lbClient;
    }

    public static boolean setConnectable(boolean connectable) {
        return PikeLbServiceDelegate.connectable = connectable;
    }

    //仅当本地有可用接入点时才返回true
    public static boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7118620)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7118620);
        }
        // Both flags must hold: initialize has run, and the last refresh succeeded with the
        // service enabled.
        return initialized && connectable;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
