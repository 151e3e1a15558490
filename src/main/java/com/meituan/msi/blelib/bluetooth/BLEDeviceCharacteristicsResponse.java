/*
 * Result of a characteristics query, adding the list of Characteristics entries to the errMsg and
 * errCode inherited from the common result.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 获取蓝牙低功耗设备所有特征接口回调参数
 */
@MsiSupport
public class BLEDeviceCharacteristicsResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<Characteristics> characteristics;
}
