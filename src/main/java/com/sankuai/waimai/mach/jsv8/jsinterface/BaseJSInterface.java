/*
 * Base for native callbacks exposed to JS. It holds the owning Mach and the JS runtime through
 * weak references, so the callback does not keep them reachable. The page and engine accessors go
 * through the Mach and return null once it has been collected.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.meituan.v8jse.JSRuntime;
import com.meituan.v8jse.JavaCallback;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.jsv8.JsEngineHost;

import java.lang.ref.WeakReference;

/**
 * js 端接口需要继承的基类
 */
public abstract class BaseJSInterface implements JavaCallback {

    public WeakReference<Mach> machRef;
    public WeakReference<JSRuntime> runtimeRef;

    public BaseJSInterface(Mach mach) {
        machRef = new WeakReference<>(mach);
    }

    /**
     * 获取当前页面
     */
    @Nullable
    public Activity getActivity() {
        Mach mach = getMach();
        if (mach != null) {
            return mach.getActivity();
        }
        return null;
    }

    /**
     * js 引擎
     */
    @Nullable
    public JsEngineHost getJSEngine() {
        Mach mach = getMach();
        if (mach != null) {
            return mach.getV8JSEngine();
        }
        return null;
    }

    @Nullable
    public JSRuntime getRuntime() {
        // Stays null until setRuntime is called, and again once the runtime has been collected.
        if (runtimeRef != null) {
            return runtimeRef.get();
        }
        return null;
    }

    @Nullable
    public Mach getMach() {
        if (machRef != null) {
            return machRef.get();
        }
        return null;
    }

    /**
     * Replaces any earlier runtime reference.
     */
    public void setRuntime(JSRuntime runtime) {
        runtimeRef = new WeakReference<>(runtime);
    }

}
