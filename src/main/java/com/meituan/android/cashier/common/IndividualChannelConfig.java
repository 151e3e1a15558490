/*
 * Keeps one shared instance that, once loadConfig runs, registers a listener through
 * CommonHornServiceUtil.registerHorn under the key hybrid_meituanpay_individual and caches the
 * string each callback delivers. getChannelConfig only reads that cache, so it returns null until
 * loadConfig has been called and a callback has arrived. Each method except getChannelConfig first
 * offers the call to a Robust patch and skips its own body if the patch takes it.
 */
package com.meituan.android.cashier.common;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.utils.CommonHornServiceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndividualChannelConfig {
    public static final String individualChannel = "hybrid_meituanpay_individual";
    public static volatile IndividualChannelConfig instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String channelConfig;

    public static IndividualChannelConfig getInstance() {
        // Robust hotfix: hand the call to an installed patch if there is one
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11507764)) {
            return (IndividualChannelConfig) PatchProxy.accessDispatch(args, null, redirect, 11507764);
        }
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two racing threads from each
        // creating one.
        if (instance == null) {
            synchronized (IndividualChannelConfig.class) {
                if (instance == null) {
                    instance = new IndividualChannelConfig();
                }
            }
        }
        return instance;
    }

    public void loadConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3911904)) {
            PatchProxy.accessDispatch(args, this, redirect, 3911904);
            return;
        }
        // Passes the same key as individualChannel, written as a literal, with a null second
        // argument; the lambda forwards each delivery to onConfigLoaded.
        CommonHornServiceUtil.registerHorn(PayConfig.getProvider().getApplicationContext(), null, "hybrid_meituanpay_individual",
                (success, channelConfig) -> {
            onConfigLoaded(success, channelConfig);
        });
    }

    private void onConfigLoaded(boolean success, String channelConfig) {
        // The boolean reaches the patch as a Byte, 1 for true and 0 for false, because the
        // argument array holds objects.
        Object[] args = {new Byte(success ? (byte) 1 : (byte) 0), channelConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13360343)) {
            PatchProxy.accessDispatch(args, this, redirect, 13360343);
            return;
        }
        // Stored whatever the success flag says, so a failed delivery replaces any earlier value
        // with the string it carried.
        this.channelConfig = channelConfig;
    }

    public String getChannelConfig() {
        return channelConfig;
    }
}
