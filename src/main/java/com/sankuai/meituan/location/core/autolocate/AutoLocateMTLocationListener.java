/*
 * Receives the location updates for one locate started by AutoLocate and carries the trigger type
 * and decision id it was created with. It asks native code, keyed by its trigger type, whether a
 * fast locate is needed, and it logs each location it receives.
 */
package com.sankuai.meituan.location.core.autolocate;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

/**
 * 注册定位发起方的回调
 */
public final class AutoLocateMTLocationListener implements MTLocationListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int triggerType;
    public String decisionId;

    public AutoLocateMTLocationListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12699916)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12699916);
            return;
        }
        // Defaults for the no-argument form are a trigger type of -1 and an empty decision id.
        triggerType = -1;
        decisionId = "";
    }

    public boolean needFastLocate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7641825)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7641825);
        }
        // When the native check fails, the answer is false without calling into native code, so an
        // unavailable native side reads as no fast locate.
        if (!NativeChecker.check("AutoLocateMTLocationListener#needFastLocate")) {
            return false;
        }
        return AutoLocate.nativeNeedFastLocate(triggerType);
    }

    public AutoLocateMTLocationListener(int triggerType, String decisionId) {
        if (PatchProxy.isSupport(new Object[]{triggerType, decisionId}, this, changeQuickRedirect,
                5005519)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(triggerType), decisionId}, this,
                    changeQuickRedirect, 5005519);
            return;
        }
        this.triggerType = triggerType;
        this.decisionId = decisionId;
    }

    public String getDecisionId() {
        return decisionId;
    }

    @Override
    public void onMTLocationChanged(MTLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 6115525)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 6115525);
            return;
        }
        // Only logs the result. toString is called on location with no null check, so a null
        // location throws here.
        LocateLog.log(Log.INFO, "定位自刷新结果回调：" + location.toString(), true);
    }

}
