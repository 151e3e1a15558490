package com.sankuai.android.favorite.rx.retrofit;

import android.content.Context;

import com.meituan.android.singleton.RawCallFactorySingleton;
import com.sankuai.meituan.retrofit2.raw.TransportCall;

/**
 * 获取 oknv 的单例。
 */
public class RawClientProvider {

    /**
     * Public, so code that reads or assigns it directly bypasses the lazy check
     * below.
     */
    public static volatile TransportCall.Factory rawClient;

    /**
     * The context argument is not used; the client is looked up by the "oknv" key on first call
     * only.
     */
    public static TransportCall.Factory getRawClient(Context context) {
        if (rawClient == null) {
            synchronized (RawClientProvider.class) {
                // Second null check inside the lock stops two threads that both passed the first
                // check from each creating a client.
                if (rawClient == null) {
                    rawClient = RawCallFactorySingleton.getInstance("oknv");
                }
            }
        }
        return rawClient;
    }

}
