/*
 * Provides an interceptor list made of a TestUrlInterceptor bound to the given context, followed
 * by the common interceptors from BaseInterceptorProvider.getCommonInterceptors. The list is built
 * on the first getInterceptors call and the same instance is returned after that.
 */
package com.meituan.android.qcsc.business.network.interceptor.mt;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.network.interceptor.BaseInterceptorProvider;
import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.TestUrlInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class MtInterceptorProvider extends BaseInterceptorProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Interceptor> interceptors2;

    public MtInterceptorProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12519884)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12519884);
        } else {
            interceptors2 = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public List<Interceptor> getInterceptors(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3210043)) {
            return (List<Interceptor>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3210043);
        } else {
            // Built once: later calls ignore their context argument and return the list built with
            // the first one. Because TestUrlInterceptor is always added, an empty common list does
            // not cause a rebuild.
            if (interceptors2.isEmpty()) {
                interceptors2.add(new TestUrlInterceptor(context));
                interceptors2.addAll(getCommonInterceptors(context));
            }
            return interceptors2;
        }
    }
}
