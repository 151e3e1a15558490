/*
 * Supplies the interceptor chain when the host is not the Meituan app. The first getInterceptors
 * call builds one cached list: AppHeaderInterceptor, then the base class's nine common
 * interceptors, then MtRetrofitInterceptor. Later calls return that same list.
 */
package com.meituan.android.qcsc.business.network.interceptor.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.android.qcsc.business.network.interceptor.BaseInterceptorProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class AppInterceptorProvider extends BaseInterceptorProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This list is separate from the base class's common list, but addAll puts the same common
     * interceptor instances into it.
     */
    public List<Interceptor> appInterceptors;

    public AppInterceptorProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3504491)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3504491);
            return;
        }
        appInterceptors = new ArrayList<>();
    }

    @NonNull
    @Override
    public List<Interceptor> getInterceptors(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13478822)) {
            return (List<Interceptor>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13478822);
        }

        // Because of the isEmpty guard, the list is built once and uses only the first caller's
        // context.
        if (appInterceptors.isEmpty()) {
            appInterceptors.add(new AppHeaderInterceptor(context));
            appInterceptors.addAll(getCommonInterceptors(context));
            // Appended after the header and common interceptors, so in list order it comes after
            // the request has already received the siua header.
            appInterceptors.add(new MtRetrofitInterceptor(context));
        }
        return appInterceptors;
    }

}
