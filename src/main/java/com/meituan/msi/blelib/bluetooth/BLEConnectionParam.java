/*
 * Request parameters for connecting to a device: the parameter checker treats deviceId as
 * required, while timeout is optional and stays 0 when it is not set.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 连接设备的参数
 */
@MsiSupport
public class BLEConnectionParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 蓝牙设备 ID
     */
    @MsiParamChecker(required = true)
    public String deviceId;

    /**
     * 超时时间
     */
    public int timeout;
}
