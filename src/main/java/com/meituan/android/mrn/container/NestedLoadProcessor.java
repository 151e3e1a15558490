/*
 * Decides whether a scene can take over an engine that is already running its bundle, and if so
 * feeds that engine straight into the delegate's load callbacks. findReusableEngine is the gate
 * and returns null as soon as any check fails. loadWithReusedEngine takes the engine it found and
 * calls the bundle, instance and context callbacks in that order before starting the component.
 */
package com.meituan.android.mrn.container;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.b;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.engine.MRNEnginePool;
import com.meituan.android.mrn.utils.ActivityUtils;

import java.util.Set;

public class NestedLoadProcessor {

    public static final String TAG = "MRNNestedLoadProcessor";

    /**
     * 查找可用于高性能复用的已有引擎，找不到时返回 null
     */
    public static MRNEngine findReusableEngine(MRNSceneCompatDelegate delegate) {
        if (delegate == null) return null;
        String bundleName = delegate.getBundleName();
        String componentName = delegate.getComponentName();
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(componentName)) return null;

        // The per-bundle config switch must allow high-speed reuse, otherwise the search stops
        // here.
        boolean canHighSpeedReuseEngine = MRNCommonConfig.getInstance().canHighSpeedReuseEngine(bundleName);
        b.J(TAG, "needHighPerformanceReuse bundleName:" + bundleName + ", componentName:" + componentName + ", canHighSpeedReuseEngine:" + canHighSpeedReuseEngine);
        if (!canHighSpeedReuseEngine) {
            return null;
        }

        ComponentInfo componentInfo = delegate.getComponentInfo();
        // Either condition is enough to go on: the component info is a ComponentDelegateInfo, or
        // the delegate reports a nested load.
        if (!(componentInfo instanceof ComponentDelegateInfo)
                && !delegate.isNestedLoad()) {
            return null;
        }


        MRNEngine engine = MRNEnginePool.getInstance().getEngine(bundleName, Boolean.FALSE);
        // The pooled engine only counts if its react instance manager exists, has initialized a
        // react context and holds a current one.
        if (engine == null || engine.getReactInstanceManager() == null || !engine.getReactInstanceManager().hasInitializeReactContext() || engine.getReactInstanceManager().getCurrentReactContext() == null) {
            return null;
        }

        // The engine's bundle is required because loadWithReusedEngine passes it to
        // onFetchBundleReady and startApplication.
        if (engine.bundle == null) {
            return null;
        }

        Set<ComponentInfo> bundleComponentSet = engine.getComponentInfoSet();
        if (bundleComponentSet == null || bundleComponentSet.size() == 0) {
            return null;
        }
        boolean reuse = false;
        // The first cached component that ActivityUtils.canReuse accepts returns the engine at
        // once. For example, with three cached entries where the second matches, only two checks
        // run.
        for (ComponentInfo cachedInfo : bundleComponentSet) {
            // 只要有一个 component 可以复用，即复用该引擎
            reuse = ActivityUtils.canReuse(cachedInfo, componentInfo);
            if (reuse) {
                b.J(TAG, "needHighPerformanceReuse bundleName:" + bundleName + ", componentName:" + componentName + ", 开始复用引擎：" + engine);
                return engine;
            }
        }

        return null;
    }

    /**
     * 高性能复用已有引擎来加载组件
     */
    public static void loadWithReusedEngine(@NonNull MRNSceneCompatDelegate delegate, @NonNull MRNEngine engine) {
        long currentTimeMillis;
        currentTimeMillis = System.currentTimeMillis();
        // Each callback's duration is the difference of two currentTimeMillis readings taken
        // around it, and the callbacks run in bundle, instance, context order.
        delegate.onFetchBundleReady(engine.bundle, 0);
        b.J(TAG, "highPerformanceReuseLoad.onFetchBundleReady costTime:" + (System.currentTimeMillis() - currentTimeMillis) + "ms");

        currentTimeMillis = System.currentTimeMillis();
        delegate.onFetchInstanceReady(engine);
        b.J(TAG, "highPerformanceReuseLoad.onFetchInstanceReady costTime:" + (System.currentTimeMillis() - currentTimeMillis) + "ms");

        currentTimeMillis = System.currentTimeMillis();
        delegate.onFetchContextReady(engine.getReactInstanceManager());
        b.J(TAG, "highPerformanceReuseLoad.onFetchContextReady(MRNInstance is ready) costTime:" + (System.currentTimeMillis() - currentTimeMillis) + "ms");

        String bundleName = delegate.getBundleName();
        // With an existing root view and this bundle already loaded in the engine, the reload flag
        // is cleared and the react application starts directly.
        if (delegate.getReactRootView() != null && engine.isBundleLoaded(bundleName)) {
            b.i(TAG, "highPerformanceReuse MRNInstance 直接复用，" + "startReactApplication component:" + delegate.getMainComponentName());
            delegate.setNeedReload(false);
            delegate.startReactApplication();
        } else {
            b.i(TAG, "highPerformanceReuse MRNInstance 直接复用，" + "startApplication component:" + delegate.getMainComponentName());
            // Otherwise the engine's bundle is started only when the component info asks for it,
            // so this branch may start nothing.
            if (delegate.getComponentInfo().shouldStartApplication()) {
                delegate.startApplication(engine.bundle);
            }
        }
    }
}
