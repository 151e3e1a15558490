/*
 * Hands out one GeoCoderImplRetrofit, typed as the GeoCoder interface, created by a Lazy on the
 * first getGeoCoder call and reused afterwards; it needs no Context.
 */
package com.meituan.android.singleton;

import com.meituan.android.common.locate.GeoCoder;
import com.meituan.android.common.locate.GeoCoderImplRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GeoCoderSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Lazy<GeoCoder> geoCoderProvider = new Lazy<GeoCoder>() {
        @Override
        public GeoCoder create() {
            return new GeoCoderImplRetrofit();
        }
    };

    public static GeoCoder getGeoCoder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GeoCoderSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11270535)) {
            // A patch accepted by PatchProxy.isSupport supplies the result; otherwise the Lazy
            // either builds the instance or returns the one it already holds.
            return (GeoCoder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11270535);
        }
        return geoCoderProvider.get();
    }
}
