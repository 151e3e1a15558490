/*
 * Result of a services query, adding the list of BLEDeviceServices entries to the inherited error
 * message and code.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 获取蓝牙低功耗设备所有服务接口回调参数
 */
@MsiSupport
public class BLEDeviceServicesResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<BLEDeviceServices> services;
}
