/*
 * Holds the target device ID and the MTU size to request, both marked required.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SetBLEMTUParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String deviceId;
    /**
     * The checker bounds mtu to 22 through 512. As a primitive int, an absent value reads as 0.
     */
    @MsiParamChecker(required = true, min = 22, max = 512)
    public int mtu;
}
