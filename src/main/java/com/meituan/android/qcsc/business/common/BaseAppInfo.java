/*
 * Partial AppInfoProvider for hosts: the lifecycle hooks onInit, onStart, onResume and onPause do
 * nothing, and getVersionName returns a fixed version string. Subclasses still have to supply
 * every other interface method.
 */
package com.meituan.android.qcsc.business.common;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 简单的 m 端相关的 app信息提供类
 *
 */
public abstract class BaseAppInfo implements AppInfoProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onInit(Context context) {
        //显示空方法，提供默认的什么都不做，不改变behavior
    }

    @Override
    public void onStart(Context context) {
        //显示空方法，提供默认的什么都不做，不改变behavior
    }

    @Override
    public String getVersionName() {
        // When a redirect is installed in changeQuickRedirect and accepts this call, its result
        // replaces the fixed string.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7158145)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7158145);
        }
        return "200000.36.0";
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }
}
