/*
 * Holds one shared Retrofit client for the bridge's requests. The client is created when the
 * nested holder class is first used. The constructor calls buildRetrofit, which sets the base URL
 * from RequestUrlProvider, the "oknv" call factory, a response converter and four interceptors,
 * then stores the client in a volatile field. switchTunnel works on that same shared client: it
 * changes the tunnel of the client's call factory when the factory allows switching, then returns
 * the client.
 */
package com.meituan.android.recce.common.bridge.request;

import com.meituan.android.recce.common.bridge.request.convertor.ResponseConverterFactory;
import com.meituan.android.recce.common.bridge.request.interceptor.CommonParamInterceptor;
import com.meituan.android.recce.common.bridge.request.interceptor.ContentTypeInterceptor;
import com.meituan.android.recce.common.bridge.request.interceptor.CookieInterceptor;
import com.meituan.android.recce.common.bridge.request.interceptor.SetCookieInterceptor;
import com.meituan.android.recce.common.bridge.request.utils.RequestUrlProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;

public class CommonRequestRetrofit {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static class RetrofitHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM creates this instance when RetrofitHolder is first initialised, so class
         * initialisation yields a single instance without explicit locking.
         */
        public static final CommonRequestRetrofit INSTANCE = new CommonRequestRetrofit();

        public static CommonRequestRetrofit getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Volatile, so that a client stored by a later buildRetrofit call is seen by other threads
     * that read it, such as switchTunnel.
     */
    public volatile Retrofit retrofit;

    /**
     * The tunnel is changed on the shared client's call factory itself, so it applies to every
     * later request through that client. When the factory cannot switch, the client is returned
     * unchanged.
     */
    public static Retrofit switchTunnel(Boolean isSwitch) {
        Object[] objArr = {isSwitch};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered for this method, the patch handles the call and its result is
        // returned in place of the body below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5489652)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5489652);
        }
        // Guards the cast below: the call factory is treated as TunnelSwitchable only when the
        // client reports it as switchable.
        if (RetrofitHolder.getInstance().retrofit.callFacotrySwitchable()) {
            ((com.sankuai.meituan.retrofit2.raw.TransportCall.TunnelSwitchable) RetrofitHolder.getInstance().retrofit.callFactory()).switchTunnel(isSwitch);
            new StringBuilder("CommonRequestRetrofit switchTunnel ").append(isSwitch);
        }
        return RetrofitHolder.getInstance().retrofit;
    }

    public final Retrofit buildRetrofit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14799492)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14799492);
        }
        // Each call builds a new client and overwrites the field. Callers that already hold the
        // earlier client keep using it.
        retrofit = new Retrofit.Builder()
                .baseUrl(RequestUrlProvider.getBaseUrl())
                .callFactory("oknv")
                .addConverterFactory(new ResponseConverterFactory())
                .addInterceptor(new CommonParamInterceptor())
                .addInterceptor(new ContentTypeInterceptor())
                .addInterceptor(new CookieInterceptor())
                .addInterceptor(new SetCookieInterceptor())
                .build();
        return retrofit;
    }

    public CommonRequestRetrofit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9188302)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9188302);
        } else {
            this.retrofit = buildRetrofit();
        }
    }
}
