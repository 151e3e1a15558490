/*
 * Supplies request interceptors keyed by channel: every entry in PrefetchManager's url list gets
 * its own new PrefetchRequestInterceptor, while the unkeyed collection is null.
 */
package com.dianping.prenetwork.interceptors;

import android.support.annotation.Keep;

import com.dianping.prenetwork.PrefetchManager;
import com.meituan.android.mrn.network.IMRNRequestModuleInterceptors;
import com.meituan.android.mrn.network.RequestModuleInterceptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PrefetchRequestInterceptors implements IMRNRequestModuleInterceptors {

    @Override
    public Collection<RequestModuleInterceptor> getRequestModuleInterceptors() {
        return null;
    }

    @Override
    public Map<String, RequestModuleInterceptor> getRequestModuleInterceptorsByChannel() {
        Map<String, RequestModuleInterceptor> result = new HashMap<>();
        // A null or empty list yields an empty map, not null; a repeated entry is overwritten, so
        // ["a","a"] gives one key.
        List<String> channelList = PrefetchManager.getInstance().getUrlList();
        if (channelList == null || channelList.size() == 0) {
            return result;
        }
        for (String channel : channelList) {
            result.put(channel, new PrefetchRequestInterceptor());
        }
        return result;
    }
}
