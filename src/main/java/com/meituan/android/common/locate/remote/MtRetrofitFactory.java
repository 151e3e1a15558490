/*
 * Builds two Retrofit clients lazily, at most once each, on the shared call factory named "oknv",
 * one per base URL. isValid lets callers check first that the Retrofit classes can be loaded.
 */
package com.meituan.android.common.locate.remote;

import com.meituan.android.singleton.CallFactorySingleton;
import com.sankuai.meituan.retrofit2.Retrofit;

/**
 * The retrofit clients of the locate sdk, built once on the shared call factory.
 */
public class MtRetrofitFactory {
    public static final String BASE_URL = "https://locate.example/";
    public static final String LOCATE_BASE_URL = "https://locate.example/";
    private static volatile Retrofit sHttpsRetrofit;
    private static volatile Retrofit sLocateHttpsRetrofit;

    /** True when the app's retrofit classes are there to build a client. */
    public static boolean isValid() {
        try {
            // Any Throwable counts as absent, NoClassDefFoundError included, so a missing library
            // gives false instead of a crash.
            Class.forName("com.sankuai.meituan.retrofit2.Retrofit");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static Retrofit getMtHttpsRetrofit() {
        if (sHttpsRetrofit == null) {
            synchronized (MtRetrofitFactory.class) {
                // Double-checked locking: the volatile field lets the unlocked read see a fully
                // built client, and this second check under the lock stops two threads from both
                // building one.
                if (sHttpsRetrofit == null) {
                    sHttpsRetrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                            .callFactory(CallFactorySingleton.getInstance("oknv")).build();
                }
            }
        }
        return sHttpsRetrofit;
    }

    public static Retrofit getMtLocateHttpsRetrofit() {
        if (sLocateHttpsRetrofit == null) {
            synchronized (MtRetrofitFactory.class) {
                if (sLocateHttpsRetrofit == null) {
                    sLocateHttpsRetrofit = new Retrofit.Builder().baseUrl(LOCATE_BASE_URL)
                            .callFactory(CallFactorySingleton.getInstance("oknv")).build();
                }
            }
        }
        return sLocateHttpsRetrofit;
    }
}
