/*
 * Keeps a process-wide, insertion-ordered set of app ids waiting to be preloaded, and decides
 * whether a new preload request may go ahead or must make room. shouldPreload compares engine and
 * preload counts against limits. When they are full, it calls tryPreload, which picks a pending
 * app through pickPreloadApp and gives it to the idle-task scheduler or, failing that, to the
 * listener. The current strategy group, read from the rollback config, controls how pending apps
 * are picked and whether addPending moves an id to the back. Every method first lets a registered
 * ChangeQuickRedirect patch replace it.
 */
package com.meituan.msc.modules.preload;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.msc.modules.engine.EngineManager;
import com.meituan.msc.modules.engine.LocalAppStackHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 预加载管理类
 */
public class PreloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final PreloadManager INSTANCE = new PreloadManager();

    /**
     * 待加载的小程序列表
     */
    public static final Set<String> pendingApps = Collections.synchronizedSet(new LinkedHashSet<>());

    /**
     * Strategy groups in which addPending moves an already pending id to the end of the order.
     */
    public static final Set<String> alternateApps = new HashSet<>(Arrays.asList("shiyanzu2", "shiyanzu4"));

    /**
     * Strategy groups in which pickPreloadApp picks by lowest preload count instead of by
     * insertion order.
     */
    public static final Set<String> excludedApps = new HashSet<>(Arrays.asList("shiyanzu3", "shiyanzu5"));

    @VisibleForTesting
    public static boolean tryPreload(PreloadListener listener, String appId) {
        Object[] objArr = {listener, appId};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16024077)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16024077);
        }
        // With nothing pending there is nothing to pick, and the caller is told to proceed anyway.
        if (pendingApps.isEmpty()) {
            return true;
        }

        String targetPreloadApp = pickPreloadApp(appId);
        // A false result means every pending app is blocked, or the cost-based pick declined
        // because the requested app is cheaper than all of them.
        if (targetPreloadApp == null) {
            return false;
        }

        boolean idleTaskPreloadStarted = IdleTaskScheduler.getInstance().startPreload(targetPreloadApp);
        // Fallback for when the idle scheduler does not take the app; the listener gets null as
        // its second argument.
        if (!idleTaskPreloadStarted) {
            listener.startPreload(targetPreloadApp, null);
        }
        return true;
    }

    @Nullable
    public static String pickPreloadApp(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10625013)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10625013);
        }
        final String targetApp;
        if (isExcludedCurrentApp()) {
            targetApp = pickPreloadAppByCost(appId);
        } else {
            // Streaming a synchronized set iterates without the wrapper's lock, so it is locked
            // here to keep concurrent add or remove calls from breaking the traversal.
            synchronized (pendingApps) {
                targetApp = pendingApps.stream().filter(p -> !MSCHornPreloadConfig.getInstance().isPreloadBlocked(p)).findFirst()
                        .orElse(null);
            }
        }
        return targetApp;
    }

    @Nullable
    public static String pickPreloadAppByCost(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11652593)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11652593);
        }
        synchronized (pendingApps) {
            // count becomes Integer.MAX_VALUE when no pending app is unblocked. In that case any
            // non-null appId returns null, and a null appId falls through to a search that finds
            // nothing.
            int count = pendingApps.stream().filter(p -> !MSCHornPreloadConfig.getInstance().isPreloadBlocked(p))
                    .mapToInt(LocalAppStackHelper::getBizPreloadCount)
                    .min().orElse(Integer.MAX_VALUE);
            // Example: pending A with count 2 and B with count 1 give a minimum of 1. An appId
            // with count 0 returns null; one with count 1 or more returns B.
            if (appId != null && LocalAppStackHelper.getBizPreloadCount(appId) < count) {
                return null;
            }
            // Ties go to the earliest app in insertion order.
            return pendingApps.stream().filter(p -> !MSCHornPreloadConfig.getInstance().isPreloadBlocked(p)
                    && LocalAppStackHelper.getBizPreloadCount(p) == count)
                    .findFirst()
                    .orElse(null);
        }
    }

    public void addPending(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3450114)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3450114);
            return;
        }
        // Re-adding an element already in a LinkedHashSet keeps its old position, so removing it
        // first is what moves it to the end.
        if (isAlternateCurrentApp()) {
            pendingApps.remove(appId);
        }
        pendingApps.add(appId);
    }

    public boolean shouldPreload(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9211441)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9211441);
        }
        // With the check on, limits apply only once live engines plus preloads reach
        // MAX_ENGINE_COUNT. For example, if that limit were 3, two engines plus one preload would
        // reach it.
        if (MSCHornRollbackConfig.enableEngineLimitCheck()) {
            // engine count limit reached
            if (EngineManager.getEngineCount() + getPreloadCount() >= EngineManager.MAX_ENGINE_COUNT) {
                // If preloads alone are at the configured cap, the decision goes to tryPreload.
                // Otherwise one engine is recycled to free a slot and the request proceeds.
                if (getPreloadCount() >= MSCHornPreloadConfig.getInstance().getConfig().preloadAppLimitCount) {
                    return tryPreload(PreloadListener.DEFAULT, appId);
                } else {
                    EngineManager.recycleEngine(null);
                    return true;
                }
            }
        } else {
            if (getPreloadCount() >= MSCHornPreloadConfig.getInstance().getConfig().preloadAppLimitCount) {
                return tryPreload(PreloadListener.DEFAULT, appId);
            }
        }
        return true;
    }

    public static boolean isExcludedCurrentApp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1284389)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1284389);
        }
        return excludedApps.contains(MSCHornRollbackConfig.getPreloadStrategyGroup());
    }

    public static boolean isAlternateCurrentApp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11858178)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11858178);
        }
        return alternateApps.contains(MSCHornRollbackConfig.getPreloadStrategyGroup());
    }

    public boolean isPending(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3746848)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3746848);
        }
        return pendingApps.contains(appId);
    }

    public int getPreloadCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8915082)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8915082);
        }
        // Counts engines already preloaded plus preloads still queued as idle tasks, so queued
        // work also counts against the limits in shouldPreload.
        return EngineManager.getPreloadedEngines().size() + IdleTaskScheduler.getInstance().getTaskCount();
    }

    public void removePending(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6779275)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6779275);
            return;
        }
        pendingApps.remove(appId);
    }
}
