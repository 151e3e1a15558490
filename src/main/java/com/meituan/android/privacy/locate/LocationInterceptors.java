package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.MtLocation;

/**
 * An optional replacement of every location the privacy loaders deliver (a custom location set
 * for testing); none is set by default.
 */
public class LocationInterceptors {

    public interface Interceptor {
        MtLocation intercept(MtLocation originLoc);
    }

    public static volatile Interceptor interceptor;

    public static void setInterceptor(Interceptor interceptor) {
        LocationInterceptors.interceptor = interceptor;
    }

    public static MtLocation intercept(MtLocation location) {
        Interceptor current = interceptor;
        return current != null ? current.intercept(location) : location;
    }
}
