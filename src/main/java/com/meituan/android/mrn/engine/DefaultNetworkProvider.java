/*
 * Fallback network provider with no MapiService: getMapiService returns null for any context, and
 * getInstance lazily creates one shared instance under the class lock.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.dianping.dataservice.mapi.MapiService;
import com.meituan.android.mrn.network.NetworkProvider;

/***
 * 默认网络库回调，不提供 MapiService
 ***/
public class DefaultNetworkProvider implements NetworkProvider {
    public static DefaultNetworkProvider instance;

    public static synchronized DefaultNetworkProvider getInstance() {
        if (instance == null) {
            instance = new DefaultNetworkProvider();
        }
        return instance;
    }

    @Override
    public MapiService getMapiService(Context context) {
        return null;
    }
}
