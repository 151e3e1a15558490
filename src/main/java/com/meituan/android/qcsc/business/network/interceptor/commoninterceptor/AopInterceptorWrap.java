/*
 * Wraps an interceptor obtained from AopHolder whose mode follows the route config's aopOpen flag.
 * The constructor initializes AopInit with the app context and builds a delegate from the cached
 * config, if one exists. It then subscribes to config updates so that updateAop rebuilds the
 * delegate whenever a new config arrives. intercept forwards each request to whichever delegate is
 * current. It proceeds directly when there is no delegate or when the delegate fails with a
 * non-I/O error.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import com.meituan.android.qcsc.business.init.AopInit;
import com.meituan.android.qcsc.business.config.RouteConfigManager;
import com.meituan.android.qcsc.business.model.config.AppConfig;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.qcs.android.aop.AopHolder;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

public class AopInterceptorWrap implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reassigned by updateAop on each config emission; intercept reads it once per call, so a
     * single request keeps the same delegate even if the field changes meanwhile.
     */
    public com.meituan.qcs.android.aop.AopInterceptor aopInterceptor;

    public AopInterceptorWrap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5547555)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5547555);
            return;
        }
        // Initialization runs before the first createInterceptor call below.
        AopInit.init(QcscUtils.getAppContext());
        // Only an aopOpen of exactly 1 passes true to createInterceptor; any other value, or no
        // cached config yet, passes false, so a delegate is created in both cases.
        if (RouteConfigManager.getInstance().getCachedConfigOrNull() != null
                && RouteConfigManager.getInstance().getCachedConfigOrNull().aopOpen == 1) {
            aopInterceptor = AopHolder.getInstance().createInterceptor(true);
        } else {
            aopInterceptor = AopHolder.getInstance().createInterceptor(false);
        }
        // Each later config emission goes to updateAop, and errors from the stream go to logError.
        RouteConfigManager.getInstance().observeConfig()
                .subscribe(this::updateAop, AopInterceptorWrap::logError);
    }

    private void updateAop(AppConfig appConfig) {
        if (PatchProxy.isSupport(new Object[]{appConfig}, this, changeQuickRedirect, 3402555)) {
            PatchProxy.accessDispatch(new Object[]{appConfig}, this, changeQuickRedirect, 3402555);
            return;
        }
        // Same rule as the constructor: a null config or any aopOpen other than 1 selects
        // createInterceptor(false).
        if (appConfig != null && appConfig.aopOpen == 1) {
            aopInterceptor = AopHolder.getInstance().createInterceptor(true);
        } else {
            aopInterceptor = AopHolder.getInstance().createInterceptor(false);
        }
    }

    // Errors from the config stream are ignored.
    public static void logError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, 13986471)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, 13986471);
        }

    }

    @Override
    public InterceptorResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 8843416)) {
            return (InterceptorResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 8843416);
        }
        try {
            com.meituan.qcs.android.aop.AopInterceptor interceptor = aopInterceptor;
            if (interceptor != null) {
                return interceptor.intercept(chain);
            }
        } catch (IOException ioe) {
            throw ioe;
        } catch (Throwable t) {
            // Any other throwable is reported under this class and method name, then control falls
            // through to the direct proceed below.
            ErrorLogger.Instance.reportException(t,
                    "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.AopInterceptorWrap",
                    "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.AopInterceptorWrap.intercept(com.sankuai.meituan.retrofit2.Interceptor$Chain)");
        }
        // I/O errors from the delegate's call to proceed are rethrown above; other failures
        // fall back to sending the request directly.
        return chain.a(chain.request());
    }
}
