/*
 * Describes a device scan request: inherited privacy parameters plus a power level, a
 * duplicate-report flag, a report interval and a list of service uuids. getPowerLevel turns the
 * level string into an Android ScanSettings scan mode.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@MsiSupport
public class DevicesDiscoveryParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String LEVEL_HIGH = "high";

    /**
     * The checker limits values to low, medium or high, and the field starts at medium.
     */
    @MsiParamChecker(in = {"low", "medium", "high"})
    public String powerLevel = "medium";

    public boolean allowDuplicatesKey;
    // 设备上报的时间间隔
    public int interval;
    // 服务uuid 列表
    public List<String> services;

    public int getPowerLevel() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4383dfcfd57f30a21013d460bf2b1a2c", 4611686018427387904L)){
            return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4383dfcfd57f30a21013d460bf2b1a2c");
        }
        // Only high maps to SCAN_MODE_LOW_LATENCY. Low, medium and a null level all fall through
        // to SCAN_MODE_BALANCED, because equals is called on the constant rather than on the
        // field.
        if(LEVEL_HIGH.equals(powerLevel))
            return android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY;
        else
            return android.bluetooth.le.ScanSettings.SCAN_MODE_BALANCED;
    }
}
