/*
 * Request parameters for listing a device's characteristics: the parameter checker treats both the
 * device ID and the UUID of the service to list characteristics for as required.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取蓝牙低功耗设备所有特征接口参数
 */
@MsiSupport
public class BLEDeviceCharacteristicsParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 蓝牙设备 ID
     */
    @MsiParamChecker(required = true)
    public String deviceId;

    /**
     * 蓝牙特征值对应服务的 UUID
     */
    @MsiParamChecker(required = true)
    public String serviceId;
}
