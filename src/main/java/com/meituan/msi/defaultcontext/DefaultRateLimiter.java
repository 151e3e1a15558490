/*
 * Chooses a sampling rate in the range 0 to 10000 for a scope and api name. An in-range answer
 * from the delegate wins. Otherwise, when the dynamic sampling config enables this container, the
 * per-key or default rate set by setRateConfig applies. Failing that, when dynamic sampling is
 * enabled, a per-key level from counters maps through levelRates, and increment lowers the rate
 * one level at a time. buildKey forms the key for the rate map and for counters alike.
 */
package com.meituan.msi.defaultcontext;

import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.RateLimitProvider;
import com.meituan.msi.util.DynamicSamplingManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultRateLimiter implements RateLimitProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Level per key. getRate creates an entry at 0, and increment only advances keys that already
     * exist, so a key never read through getRate is never stepped.
     */
    public Map<String, Integer> counters = new ConcurrentHashMap<>();
    /**
     * Rate for each level: a key with 0, 1, 2 and 3 increments gives 10000, 1000, 100 and then 10,
     * where it stays because increment stops at the last index.
     */
    public int[] levelRates = new int[]{10000, 1000, 100, 10};

    public HashMap<String, Integer> rateMap;
    /**
     * -1 lies outside 0 to 10000, so the default rate is ignored until setRateConfig supplies an
     * in-range value.
     */
    public int defaultRate = -1;

    public RateLimitProvider delegate;
    public ContainerInfo containerInfo;

    /**
     * The no-argument form leaves delegate and containerInfo null, so the delegate step is always
     * skipped.
     */
    public DefaultRateLimiter() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 205739)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 205739);
        }
    }

    public DefaultRateLimiter(RateLimitProvider rateLimitProvider, ContainerInfo containerInfo2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{rateLimitProvider, containerInfo2}, this, changeQuickRedirect2, 11355791)) {
            PatchProxy.accessDispatch(new Object[]{rateLimitProvider, containerInfo2}, this, changeQuickRedirect2, 11355791);
            return;
        }
        this.delegate = rateLimitProvider;
        this.containerInfo = containerInfo2;
    }

    @Override // com.meituan.msi.context.RateLimitProvider
    public int getSamplingRate(String scope, String apiName) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{scope, apiName}, this, changeQuickRedirect2, 3956166)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{scope, apiName}, this, changeQuickRedirect2, 3956166)).intValue();
        }
        // A missing delegate, or an answer outside 0 to 10000 such as -1, falls through to the
        // local rules.
        int delegateRate = delegate != null ? delegate.getSamplingRate(scope, apiName) : -1;
        if (delegateRate >= 0 && delegateRate <= 10000) {
            return delegateRate;
        }
        if (isEnabledFor(containerInfo)) {
            // If the container is enabled but neither the mapped rate nor the default is in range,
            // control falls through to the level rule below.
            Integer rateFromDegrade = rateMap != null ? rateMap.get(buildKey(scope, apiName)) : null;
            if (rateFromDegrade != null && rateFromDegrade >= 0 && rateFromDegrade <= 10000) {
                return rateFromDegrade;
            } else if (defaultRate >= 0 && defaultRate <= 10000) {
                return defaultRate;
            }
        }
        // With dynamic sampling off, the fixed rate 10 is returned. With it on, getRate also
        // creates a level 0 entry for a new key, so the first answer is 10000.
        return isEnabled() ? getRate(buildKey(scope, apiName)) : 10;
    }

    public final boolean isEnabledFor(ContainerInfo containerInfo) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{containerInfo}, this, changeQuickRedirect2, 10151405)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{containerInfo}, this, changeQuickRedirect2, 10151405)).booleanValue();
        }
        DynamicSamplingManager.SamplingConfig config = DynamicSamplingManager.getConfig();
        // A null config counts as disabled, as does a container the config does not sample.
        if (config == null || !config.isSamplingApiEnabled() || !config.isSampledContainer(containerInfo)) {
            return false;
        }
        return true;
    }

    public final boolean isEnabled() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15505640)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15505640)).booleanValue();
        }
        DynamicSamplingManager.SamplingConfig config = DynamicSamplingManager.getConfig();
        return config != null && config.isDynamicSamplingEnabled();
    }

    public final int getRate(String key) {

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect2, 14664872)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect2, 14664872)).intValue();
        }
        Integer level;
        if (counters.get(key) == null) {
            counters.put(key, 0);
        }
        level = counters.get(key);
        // A stored level outside levelRates falls back to the rate 10.
        if (level == null || level < 0 || level >= levelRates.length) {
            return 10;
        }
        return levelRates[level];
    }

    /**
     * Stores the map reference as given, so later changes to that map show up in getSamplingRate.
     */
    public void setRateConfig(int rate, HashMap<String, Integer> rateMap2) {
        this.defaultRate = rate;
        this.rateMap = rateMap2;
    }

    public void increment(String scope, String apiName) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{scope, apiName}, this, changeQuickRedirect2, 13898209)) {
            PatchProxy.accessDispatch(new Object[]{scope, apiName}, this, changeQuickRedirect2, 13898209);
            return;
        }
        String key = buildKey(scope, apiName);
        Integer level = counters.get(key);
        // Counting happens only while dynamic sampling is enabled. A key with no entry, or one
        // already at level 3, is left as it is.
        if (isEnabled()) {
            if (level != null && level >= 0 && level < levelRates.length - 1) {
                counters.put(key, level + 1);
            }
        }
    }

    /**
     * Joins the two strings with no separator, so scope "a" and apiName "pay" give the key "apay";
     * a null part appears as "null" in the key.
     */
    public static String buildKey(String scope, String apiName) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[]{scope, apiName}, null, changeQuickRedirect2, 9991710) ? (String) PatchProxy.accessDispatch(new Object[]{scope, apiName}, null, changeQuickRedirect2, 9991710) : scope + apiName;
    }
}
