/*
 * Limiters are appended here as they are made and are never removed. No duplicates are checked, so
 * adding one twice lists it twice.
 */
package com.sankuai.netlimiter;

import com.sankuai.netlimiter.limitation.BaseLimitation;
import com.sankuai.netlimiter.nvlimitation.BaseRxLimitation;
import com.sankuai.netlimiter.retrofitlimitation.AbstractRetrofitLimiter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds every limiter made (OkHttp, shark and retrofit ones) and the switch that turns limiting on.
 */
public class NetLimiter {

    /**
     * Copy-on-write lists let other threads iterate while new limiters are added, at the cost of a
     * full copy per add.
     */
    public static final List<BaseLimitation> limitations = new CopyOnWriteArrayList<>();
    public static final List<BaseRxLimitation> nvLimitations = new CopyOnWriteArrayList<>();
    public static final List<AbstractRetrofitLimiter> retrofitLimitations = new CopyOnWriteArrayList<>();
    /**
     * Off until setLimitEnabled(true); volatile, so a change made on one thread is seen by
     * requests on others.
     */
    public static volatile boolean limitEnabled;

    public static void addLimitation(BaseLimitation limitation) {
        limitations.add(limitation);
    }

    public static void addNvLimitation(BaseRxLimitation limitation) {
        nvLimitations.add(limitation);
    }

    public static void addRetrofitLimitation(AbstractRetrofitLimiter limitation) {
        retrofitLimitations.add(limitation);
    }

    public static boolean isLimitEnabled() {
        return limitEnabled;
    }

    public static void setLimitEnabled(boolean enabled) {
        limitEnabled = enabled;
    }
}
