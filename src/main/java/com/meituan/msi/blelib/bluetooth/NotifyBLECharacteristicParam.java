/*
 * Names one characteristic by its device, service and characteristic IDs and gives the state to
 * set. All four fields are marked required.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class NotifyBLECharacteristicParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String deviceId;
    @MsiParamChecker(required = true)
    public String serviceId;
    @MsiParamChecker(required = true)
    public String characteristicId;
    /**
     * A boxed Boolean, so a missing value stays null instead of quietly becoming false.
     */
    @MsiParamChecker(required = true)
    public Boolean state;
}
