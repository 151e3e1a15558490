/*
 * Exposes feature switches to HornConfig by registering one MrnHornListener as its
 * HornSwitchProvider through registerListener. Each switch getter first lets PatchProxy take over
 * the call when isSupport accepts that method's id. Otherwise it reads the value at call time from
 * the MrnRuntimeConfig or MRNCommonConfig singleton, so this object holds no switch state of its
 * own. The base and extra feature switches are fixed at true.
 */
package com.meituan.android.mrn.config;

import com.meituan.android.mrn.horn.HornConfig;
import com.meituan.android.mrn.horn.HornSwitchProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MrnHornListener implements HornSwitchProvider {
    /**
     * Consulted at the top of each method: when PatchProxy.isSupport accepts it with the method's
     * id, PatchProxy.accessDispatch answers the call and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only inside the class lock after HornConfig.register returns, so if register throws it
     * stays false and a later call tries again.
     */
    public static boolean initialized = false;

    /**
     * Repeat calls are harmless: the unlocked check lets them return without taking the lock, and
     * the second check under the class lock stops two threads that both passed the first check
     * from registering two providers.
     */
    public static void registerListener() {
        if (PatchProxy.isSupport(new Object[0],null,changeQuickRedirect, 2182991)) {
            PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect, 2182991);
            return;
        }

        if (initialized) {
            return;
        }

        synchronized (MrnHornListener.class) {
            if (initialized) {
                return;
            }

            HornConfig.register(new MrnHornListener());
            initialized = true;
        }
    }

    @Override
    public boolean isRuntimeEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 13291732)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 13291732);
        }

        // Comes from MrnRuntimeConfig, unlike the other delegating getters, which use
        // MRNCommonConfig.
        return MrnRuntimeConfig.getInstance().isEnabled();
    }

    @Override
    public boolean isBaseFeatureEnabled() {
        // Constant true; no config lookup or PatchProxy check is made.
        return true;
    }

    @Override
    public boolean isExtraFeatureEnabled() {
        return true;
    }

    @Override
    public boolean isUseMixedArrangementEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 8089024)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 8089024);
        }

        // From here on, each getter forwards unchanged to the method of the same name on
        // MRNCommonConfig.
        return MRNCommonConfig.getInstance().isUseMixedArrangementEnabled();
    }

    @Override
    public boolean isStandardCloseForBottomSheetViewEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 10487983)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 10487983);
        }

        return MRNCommonConfig.getInstance().isStandardCloseForBottomSheetViewEnabled();
    }

    @Override
    public boolean isBottomSheetCollapsedOnlyEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 14940712)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 14940712);
        }

        return MRNCommonConfig.getInstance().isBottomSheetCollapsedOnlyEnabled();
    }

    @Override
    public List<String> getPullSlidePageSpecialPhoneModels() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 8455340)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 8455340);
        }

        // Returned as MRNCommonConfig provides it; nothing here copies the list or checks it for
        // null.
        return MRNCommonConfig.getInstance().getPullSlidePageSpecialPhoneModels();
    }

    @Override
    public boolean isFixPageViewIdSwitchEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 1793002)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 1793002);
        }

        return MRNCommonConfig.getInstance().isFixPageViewIdSwitchEnabled();
    }

    @Override
    public boolean isFixLineBreakWidthZeroEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 3035471)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 3035471);
        }

        return MRNCommonConfig.getInstance().isFixLineBreakWidthZeroEnabled();
    }

    @Override
    public boolean isGenerateViewIdEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 6654560)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 6654560);
        }

        return MRNCommonConfig.getInstance().isGenerateViewIdEnabled();
    }

    @Override
    public boolean isFixLineBreakWidthPercentEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 3787705)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 3787705);
        }

        return MRNCommonConfig.getInstance().isFixLineBreakWidthPercentEnabled();
    }

    @Override
    public boolean isNewLineBreakEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 5351744)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 5351744);
        }

        return MRNCommonConfig.getInstance().isNewLineBreakEnabled();
    }
}
