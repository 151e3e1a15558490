/*
 * Names the characteristic to read by its device, service and characteristic ID strings. Each one
 * is marked required, on top of the scene token inherited from MtPrivacyParam.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ReadBLECharacteristicParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String deviceId;
    @MsiParamChecker(required = true)
    public String serviceId;
    @MsiParamChecker(required = true)
    public String characteristicId;
}
