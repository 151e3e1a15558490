/*
 * Launch settings tied to an Android view. bindView and attachView record the view's id in flags,
 * set launch type 1 or 2, keep an optional result callback and return this for chaining. reset and
 * clearListener drop that state again. create is the static factory, and create, bindView and
 * attachView each first ask PatchProxy, which can take over the call and return its own result.
 */
package com.meituan.android.yoda;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.util.UiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//给View使用的启动配置
public final class ViewLaunchConfig extends LaunchConfig.DefaultLaunchConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Works like bindView but sets launch type 2. ensureViewId runs before getId, so flags is read
     * only after the view's id has been ensured.
     */
    public ViewLaunchConfig attachView(View view, @Nullable ResultCallback<Integer> resultProvider) {
        if (PatchProxy.isSupport(new Object[]{view, resultProvider}, this, changeQuickRedirect, 7925087)) {
            return (ViewLaunchConfig) PatchProxy.accessDispatch(new Object[]{view, resultProvider}, this, changeQuickRedirect, 7925087);
        }
        launchType = 2;
        UiUtils.ensureViewId(view);
        flags = view.getId();
        this.resultProvider = resultProvider;
        return this;
    }

    /**
     * Undoes either bind: launch type 0, flags -1 and no callback. Unlike the other methods, it
     * skips the PatchProxy check.
     */
    public ViewLaunchConfig reset() {
        launchType = 0;
        flags = -1;
        resultProvider = null;
        return this;
    }

    public static ViewLaunchConfig create() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 5954464)) {
            return (ViewLaunchConfig) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 5954464);
        }
        return new ViewLaunchConfig();
    }

    public ViewLaunchConfig bindView(View view, @Nullable ResultCallback<Integer> resultProvider) {
        if (PatchProxy.isSupport(new Object[]{view, resultProvider}, this, changeQuickRedirect, 8795313)) {
            return (ViewLaunchConfig) PatchProxy.accessDispatch(new Object[]{view, resultProvider}, this, changeQuickRedirect, 8795313);
        }
        launchType = 1;
        UiUtils.ensureViewId(view);
        flags = view.getId();
        this.resultProvider = resultProvider;
        return this;
    }

    //释放回调引用
    public void clearListener() {
        resultProvider = null;
    }
}
