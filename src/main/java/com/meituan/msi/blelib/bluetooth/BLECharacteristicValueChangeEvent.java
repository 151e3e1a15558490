/*
 * Carries one characteristic-value change event: the device, service and characteristic
 * identifiers, plus the changed value as a string.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 蓝牙特征值变化回调参数
 */
@MsiSupport
public class BLECharacteristicValueChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String deviceId;
    public String characteristicId;
    public String serviceId;
    public String value;
}
