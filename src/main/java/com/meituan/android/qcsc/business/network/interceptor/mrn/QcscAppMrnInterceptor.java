/*
 * Supplies the interceptor chain for MRN network requests. The chain is built lazily on the first
 * getInterceptors call, and the same list is returned after that. It always starts with an
 * MRNParamInterceptor, followed by whatever the default InterceptorFactory's provider returns for
 * the app context. Failures while getting the provider's interceptors are reported through
 * ErrorLogger and logWarning rather than thrown, so callers still get at least the parameter
 * interceptor.
 */
package com.meituan.android.qcsc.business.network.interceptor.mrn;

import com.dianping.networklog.Logan;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.android.qcsc.business.init.MtInitHelper;
import com.meituan.android.qcsc.business.network.interceptor.InterceptorFactory;
import com.meituan.android.qcsc.business.network.interceptor.InterceptorProvider;
import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.MRNParamInterceptor;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class QcscAppMrnInterceptor implements MRNRequestInterceptor {

    public static final String TAG = "QcscAppMrnInterceptor";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once and then shared: getInterceptors fills it on the first call and hands back this
     * same mutable instance on every later call.
     */
    public List<Interceptor> interceptors;

    public QcscAppMrnInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3322281)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3322281);
        } else {
            interceptors = new ArrayList<>();
        }
    }

    @Override
    public List<Interceptor> getInterceptors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12046250)) {
            return (List<Interceptor>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12046250);
        } else {
            // Emptiness is the only "already built" flag. MRNParamInterceptor is added before the
            // provider is consulted, so a null or failing provider is not retried on later calls.
            if (interceptors.isEmpty()) {
                // The init helper runs before any interceptor is created, on the first request for
                // the chain rather than at construction.
                MtInitHelper.init();
                interceptors.add(new MRNParamInterceptor());
                // 加载业务方提供的拦截器
                InterceptorFactory factory = InterceptorFactory.getDefault();
                InterceptorProvider provider = factory.getProvider();
                if (provider != null) {
                    try {
                        // Catching Throwable keeps a broken provider from failing the caller; the
                        // list then holds only what was added before the failure.
                        interceptors.addAll(provider.getInterceptors(QcscUtils.getAppContext()));
                    } catch (Throwable e) {
                        ErrorLogger.Instance.handleException(e,
                                "com.meituan.android.qcsc.business.network.interceptor.mrn.QcscAppMrnInterceptor",
                                "com.meituan.android.qcsc.business.network.interceptor.mrn.QcscAppMrnInterceptor.getInterceptors()");
                        logWarning("加载业务自定已拦截器异常 = " + e.getMessage());
                    }
                } else {
                    logWarning("Interceptor provider is null");
                }
            }
        }
        return interceptors;
    }

    /**
     * Sends one message to three sinks: QcscLogger's error log under TAG, QcscLogUtil with the
     * "network" and "interceptor" tags, and Logan.w.
     */
    public final void logWarning(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 14715814)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 14715814);
        } else {
            QcscLogger.e(TAG, message);
            QcscLogUtil.logWithExtra("network", "interceptor", "", message);
            Logan.w(message, 3);
        }
    }
}
