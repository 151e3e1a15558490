/*
 * Registers location interceptors with two LocationEngine chains in a fixed order. The chain from
 * getSdk receives the optional mock interceptor, then the holder, ad and business interceptors.
 * The chain from getMmpLocation receives the same sequence without the ad interceptor. When
 * debugEnabled is true, each chain gets its own new LocationMockSettingApply, while the other
 * interceptors are shared singletons.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.init;

import android.content.Context;

import com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationAdInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationBusinessInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationHolderInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.dev.LocationMockSettingApply;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LocationInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void registerInterceptors(boolean debugEnabled, Context context) {
        // The boolean is passed into the redirect argument array as a Byte with value 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(debugEnabled ? (byte) 1 : (byte) 0), context}, null, changeQuickRedirect, 4011070)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(debugEnabled ? (byte) 1 : (byte) 0), context}, null, changeQuickRedirect, 4011070);
        } else {
            // The returned instance is discarded. The call is made only for its effect before the
            // static getSdk and getMmpLocation accessors are used.
            LocationEngine.getInstance();
            // the mock interceptor goes first so that the later ones see the mocked values
            if (debugEnabled) {
                LocationEngine.getSdk()
                        .addCallback(new LocationMockSettingApply(context));
            }
            LocationEngine.getSdk()
                    .addCallback(LocationHolderInterceptor.getInstance());
            LocationEngine.getSdk()
                    .addCallback(LocationAdInterceptor.getInstance());
            LocationEngine.getSdk()
                    .addCallback(LocationBusinessInterceptor.getInstance());
            // The same ordering rule applies to the second chain, which needs a separate mock
            // instance of its own.
            if (debugEnabled) {
                LocationEngine.getMmpLocation()
                        .addRequest(new LocationMockSettingApply(context));
            }
            LocationEngine.getMmpLocation()
                    .addRequest(LocationHolderInterceptor.getInstance());
            LocationEngine.getMmpLocation()
                    .addRequest(LocationBusinessInterceptor.getInstance());
        }
    }
}
