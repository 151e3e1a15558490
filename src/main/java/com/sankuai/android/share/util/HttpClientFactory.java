package com.sankuai.android.share.util;

import com.meituan.android.singleton.CallFactorySingleton;
import com.sankuai.meituan.retrofit2.raw.TransportCall;

/**
 * The call factory of the share requests: the app's shared OkHttp one.
 */
public class HttpClientFactory {

    public static TransportCall.Factory getCallFactory() {
        return CallFactorySingleton.getInstance("defaultokhttp");
    }
}
