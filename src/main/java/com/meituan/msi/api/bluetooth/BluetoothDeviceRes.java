/*
 * Pairs a Bluetooth device id with its display name, both set once in the constructor.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class BluetoothDeviceRes {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String deviceId; // 蓝牙设备 id
    //如果可以获取蓝牙设备本地名称就返回本地名称,否则返回广播包中的完整的设备名字(adv_data field)。如: "Mi Band"
    public String name;
    
    public BluetoothDeviceRes(String name, String deviceId) {
        // When a redirect is supported, the call is dispatched through PatchProxy and name and
        // deviceId stay null.
        if(PatchProxy.isSupport(new Object[]{name, deviceId}, this, changeQuickRedirect, false, "f51ad33eb34cb5d264cc23e1abd553fb", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{name, deviceId}, this, changeQuickRedirect, false, "f51ad33eb34cb5d264cc23e1abd553fb");
            return;
        }
        this.name = name;
        this.deviceId = deviceId;
    }
}
