/*
 * Lazily builds and caches the common interceptor list that concrete providers merge into their
 * own chains, while leaving getInterceptors to subclasses. The constructor starts with an empty
 * list, and the first getCommonInterceptors call fills it using that call's context. Every later
 * call returns the same list object without rebuilding it.
 */
package com.meituan.android.qcsc.business.network.interceptor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.AopInterceptorWrap;
import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.CacheLockScreenInterceptor;
import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.ComParamInterceptor;
import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.ApiMonitorInterceptor;
import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.PositionReportInterceptor;
import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.LayoutPathBlockInterceptor;
import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.AppPathSwitchInterceptor;
import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.QcscMonitorInterceptor;
import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.TestUrlRewriteInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseInterceptorProvider implements InterceptorProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Callers receive this list object itself, so changes they make are seen by every later
     * caller; if it is ever emptied, the next getCommonInterceptors call refills it.
     */
    public List<Interceptor> interceptors;

    public BaseInterceptorProvider() {

        // When PatchProxy reports support, the call is handed to PatchProxy.accessDispatch and the
        // body below is skipped, so the list stays null in that case.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16066076)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16066076);
            return;
        }
        interceptors = new ArrayList<>();
    }

    @NotNull
    @Override
    public List<Interceptor> getCommonInterceptors(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16695713)) {
            return (List<Interceptor>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16695713);
        }
        // The isEmpty guard means only the first call's context is passed to the interceptors that
        // take one; later contexts are ignored.
        if (interceptors.isEmpty()) {
            // Insertion order is kept, so the list always runs from PositionReportInterceptor
            // first to ApiMonitorInterceptor ninth and last.
            interceptors.add(new PositionReportInterceptor(context));
            interceptors.add(new ComParamInterceptor(context));
            interceptors.add(new QcscMonitorInterceptor());
            interceptors.add(new AopInterceptorWrap());
            interceptors.add(new TestUrlRewriteInterceptor(context));
            interceptors.add(new AppPathSwitchInterceptor());
            interceptors.add(new LayoutPathBlockInterceptor());
            interceptors.add(new CacheLockScreenInterceptor());
            interceptors.add(new ApiMonitorInterceptor());
        }
        return interceptors;
    }
}
