/*
 * Scan options for device discovery: power level, service filter, duplicate flag and interval,
 * plus the inherited scene token. getPowerLevel turns the power-level string into an Android
 * ScanSettings scan mode.
 */
package com.meituan.msi.blelib.bluetooth;

import android.bluetooth.le.ScanSettings;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@MsiSupport
public class DevicesDiscoveryParam extends MtPrivacyParam {
    public static final String LEVEL_HIGH = "high";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The checker lists low, medium and high as allowed values, and the field stays "medium" when
     * the request omits it.
     */
    @MsiParamChecker(in = {"low", "medium", LEVEL_HIGH})
    public String powerLevel = "medium";

    public List<String> services;
    public boolean allowDuplicatesKey;
    public int interval;

    /**
     * Maps the requested power level to a BLE scan mode.
     */
    public int getPowerLevel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "ff2ed8619df4e25276e9b9ae94abf2fb", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "ff2ed8619df4e25276e9b9ae94abf2fb");
        }
        // Only "high" gives SCAN_MODE_LOW_LATENCY. Low, medium, null or anything else gives
        // SCAN_MODE_BALANCED, so low and medium scan alike. Calling equals on the constant keeps a
        // null powerLevel from throwing.
        if (LEVEL_HIGH.equals(powerLevel)) {
            return ScanSettings.SCAN_MODE_LOW_LATENCY;
        }
        return ScanSettings.SCAN_MODE_BALANCED;
    }
}
