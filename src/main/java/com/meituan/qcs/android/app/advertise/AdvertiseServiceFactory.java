/*
 * Supplies the settings a RetrofitFactory uses to build the advertise API client. The base URL
 * depends on the current app environment, interceptors come from the default InterceptorFactory
 * provider, and calls use the app's shared call factory and Gson instance.
 */
package com.meituan.qcs.android.app.advertise;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.network.interceptor.InterceptorFactory;
import com.meituan.android.qcsc.business.network.interceptor.InterceptorProvider;
import com.meituan.android.qcsc.network.factory.RetrofitFactory;
import com.meituan.qcs.c.android.network.CallFactoryProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.Converter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdvertiseServiceFactory extends RetrofitFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBaseUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11467779)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11467779);
        }
        // DEV, TEST and STAGE all share the test host; any other environment uses the production
        // host.
        if (AppEnvironment.current() == AppEnvironment.DEV || AppEnvironment.current() == AppEnvironment.TEST || AppEnvironment.current() == AppEnvironment.STAGE) {
            return "http://api.app-test.example/";
        }
        return "http://api.app.example/";
    }

    @Override
    public List<b0> getInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8004073)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8004073);
        }
        InterceptorProvider provider = InterceptorFactory.getDefault().getProvider();
        if (provider != null) {
            // Copies the provider's interceptors into a new list. Without a provider, the
            // immutable Collections.emptyList is returned, so no interceptors are added.
            return new ArrayList<b0>(provider.getInterceptors(this.appContext));
        }
        return Collections.emptyList();
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9874773)) {
            return (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9874773);
        }
        // The call factory is obtained per application context from CallFactoryProvider.
        return CallFactoryProvider.getCallFactory(this.appContext);
    }

    @Override
    public Converter.Factory getConverterFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5367680)) {
            return (Converter.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5367680);
        }
        // Uses the app-wide GsonHelper instance, so responses parse with the same Gson
        // configuration as the JSON handled elsewhere, such as the show-time maps.
        return com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create(GsonHelper.getGson());
    }
}
