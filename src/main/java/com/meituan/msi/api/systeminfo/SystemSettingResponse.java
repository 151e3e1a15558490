/*
 * Response bean for system setting state: the phone's mute state as a string and whether location,
 * Wi-Fi and Bluetooth are switched on.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SystemSettingResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 手机静音状态
     */
    public String muteState;

    /**
     * 系统定位是否打开
     */
    public boolean locationEnabled;

    /**
     * 系统wifi是否打开
     */
    public boolean wifiEnabled;

    /**
     * 系统蓝牙是否打开
     */
    public boolean bluetoothEnabled;


}
