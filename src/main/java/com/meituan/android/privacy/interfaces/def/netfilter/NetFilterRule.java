package com.meituan.android.privacy.interfaces.def.netfilter;

import com.meituan.android.privacy.interfaces.NetFilter;

/**
 * The sampling rule of one network tag: the share of calls kept (rate, in percent) and the most
 * calls allowed (limit).
 */
public class NetFilterRule implements NetFilter.Rule {
    public String tag;
    public String key;
    public int rate;
    public int limit;

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getRate() {
        return rate;
    }

    @Override
    public int getLimit() {
        return limit;
    }
}
