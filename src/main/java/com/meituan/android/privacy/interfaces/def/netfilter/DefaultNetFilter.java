/*
 * Supplies a process-wide NetFilter that lets every tag through with no limit, unless another
 * implementation is installed with setInstance, which getInstance then returns instead of the
 * default.
 */
package com.meituan.android.privacy.interfaces.def.netfilter;

import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.NetFilter;

public class DefaultNetFilter implements NetFilter {

    public static volatile NetFilter instance;

    @NonNull
    public static NetFilter getInstance() {
        if (instance != null)
            return instance;

        // The holder class is initialized only on first access, so the default object is created
        // lazily and once by the class loader.
        return InstanceHolder.INSTANCE;
    }

    public static void setInstance(@NonNull NetFilter newInstance) {
        instance = newInstance;
    }

    public static class InstanceHolder {
        public static DefaultNetFilter INSTANCE = new DefaultNetFilter();
    }

    public DefaultNetFilter() {
    }

    @Override
    public NetFilter.Rule getRule(@NonNull String tag) {
        NetFilterRule netFilterRule = new NetFilterRule();
        netFilterRule.tag = tag;
        netFilterRule.key = tag;
        netFilterRule.rate = 100;
        netFilterRule.limit = Integer.MAX_VALUE;
        return netFilterRule;
    }

    @Override
    public long getLimit(@NonNull String tag) {
        // Matches the limit placed in the rule built by getRule.
        return Integer.MAX_VALUE;
    }
}
