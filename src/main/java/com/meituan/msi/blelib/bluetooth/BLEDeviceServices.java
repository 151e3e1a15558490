/*
 * One service entry in a services query result: the service UUID and whether it is a primary
 * service, both set through the constructor.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取蓝牙低功耗设备所有服务回调参数
 */
@MsiSupport
public class BLEDeviceServices {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String uuid;
    public boolean isPrimary;

    public BLEDeviceServices(String uuid, boolean isPrimary) {
        this.uuid = uuid;
        this.isPrimary = isPrimary;
    }
}
