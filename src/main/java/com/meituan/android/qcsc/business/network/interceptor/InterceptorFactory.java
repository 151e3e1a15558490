/*
 * Holds one process-wide factory that picks the interceptor provider for the host app:
 * MtInterceptorProvider when CommonUtils.isMeituanApp() is true, and AppInterceptorProvider
 * otherwise. The instance sits in the nested InstanceHolder, so Java creates it when getDefault
 * first touches that class. The constructor chooses the provider at once, and getProvider repeats
 * the choice only if the field has been set to null.
 */
package com.meituan.android.qcsc.business.network.interceptor;

import com.meituan.android.qcsc.business.network.interceptor.app.AppInterceptorProvider;
import com.meituan.android.qcsc.business.network.interceptor.mt.MtInterceptorProvider;
import com.meituan.android.qcsc.business.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InterceptorFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public InterceptorFactory() {
        initProvider();
    }

    public static InterceptorFactory getDefault() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13223418)) {
            return (InterceptorFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13223418);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * This is synchronized on the same monitor as initProvider, so a null check and the rebuild it
     * triggers cannot interleave with another initProvider call on this factory.
     */
    public synchronized InterceptorProvider getProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2358494)) {
            return (InterceptorProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2358494);
        }
        if (provider == null) {
            initProvider();
        }
        return provider;
    }

    /**
     * The field is public; assigning null here makes the next getProvider call run the host-app
     * check again.
     */
    public InterceptorProvider provider;

    public final synchronized void initProvider() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14967631)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14967631);
            return;
        }
        if (CommonUtils.isMeituanApp()) {
            provider = new MtInterceptorProvider();
        } else {
            provider = new AppInterceptorProvider();
        }
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final InterceptorFactory instance = new InterceptorFactory();

        public static InterceptorFactory getInstance() {
            return instance;
        }
    }


}
