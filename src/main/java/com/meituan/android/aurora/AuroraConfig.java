/*
 * Decides whether the aurora search option is on, based on an A/B test strategy value, and shares
 * that decision through one lazily created instance. isAuroraSearchEnabled asks getAbTestValue for
 * the experiment key and stores the answer in enabled. It also sets queried, so later calls return
 * the stored value without a second lookup. Each method first checks PatchProxy and, when it
 * supports the call, returns the dispatched result instead of running its own body.
 */
package com.meituan.android.aurora;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestManagerHolder;

public class AuroraConfig {
    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final AuroraConfig INSTANCE = new AuroraConfig();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true after the first lookup, whatever its outcome, and stops any further A/B
     * queries.
     */
    public boolean queried;
    /**
     * Holds the stored answer. It stays false unless a strategy starting with "test_" was found.
     */
    public boolean enabled;

    public AuroraConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8311197)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8311197);
        } else {
            queried = false;
            enabled = false;
        }
    }

    public static AuroraConfig getInstance() {
        return AuroraConfig.SingletonHolder.INSTANCE;
    }

    public boolean isAuroraSearchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4270339)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4270339);
        }

        if (queried) {
            return enabled;
        }

        String abResult = getAbTestValue(ContextProvider.getContext(),
                "ab_arena_android_search_aurora_opt");

        // A null or empty strategy still marks the lookup as done, so it is never retried and
        // enabled keeps its current value.
        if (TextUtils.isEmpty(abResult)) {
            queried = true;
            return enabled;
        }

        // Only experiment groups prefixed with "test_" turn the feature on
        enabled = abResult.startsWith("test_");
        // For example, "test_b" yields true and "base" yields false.
        queried = true;
        return enabled;
    }

    public final String getAbTestValue(final Context context, final String abName) {

        if (PatchProxy.isSupport(new Object[]{context, abName}, this, changeQuickRedirect, 3516606)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, abName}, this, changeQuickRedirect, 3516606);
        }

        // A null context or empty name returns null without calling ABTestManagerHolder.
        return context != null && !TextUtils.isEmpty(abName) ? ABTestManagerHolder.getInstance(context).getStrategy(abName) : null;
    }
}
