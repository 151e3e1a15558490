/*
 * Adds the process's VM size to crash reports. collectCrashInfo asks AppStateHelper to refresh its
 * VM size reading and then returns that reading under the single key vmSizeInfo. The raven id and
 * ANR flag are ignored, and nothing happens after the report is sent.
 */
package com.meituan.crashreporter.container;

import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.CrashInfoCallback;

import java.util.HashMap;
import java.util.Map;

public class VmSizeInfoProvider extends CrashInfoCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static VmSizeInfoProvider INSTANCE = new VmSizeInfoProvider();

    public static VmSizeInfoProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, String> collectCrashInfo(String mtRavenId, boolean usingAnr) {
        if (PatchProxy.isSupport(new Object[]{mtRavenId, (byte) (usingAnr ? 1 : 0)}, this, changeQuickRedirect, 4882515)) {
            return (Map<String, String>) (Map<String, String>) PatchProxy.accessDispatch(new Object[]{mtRavenId, (byte) (usingAnr ? 1 : 0)}, this, changeQuickRedirect, 4882515);
        } else {
            // Calling updateVmSize first means the value read on the next line follows that
            // refresh rather than whatever was last stored.
            AppStateHelper.getInstance().updateVmSize();
            String vmSize = AppStateHelper.getInstance().getVmSizeInfo();
            Map<String, String> infos = new HashMap<>();
            infos.put("vmSizeInfo", vmSize);

            return infos;
        }
    }

    @Override
    public void onCrashReported(String mtRavenId, boolean usingAnr, boolean crashSuccess) {
    }
}
