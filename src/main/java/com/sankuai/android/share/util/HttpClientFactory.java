package com.sankuai.android.share.util;

import com.meituan.android.singleton.CallFactorySingleton;
import com.sankuai.meituan.retrofit2.raw.d;

/**
 * The call factory of the share requests: the app's shared OkHttp one.
 */
public class HttpClientFactory {

    public static d.a getCallFactory() {
        return CallFactorySingleton.getInstance("defaultokhttp");
    }
}
