/*
 * Holds one BLE service entry, its uuid and whether it is the primary service, as a plain
 * public-field value set once by the constructor.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * BLE 设备服务
 */
@MsiSupport
public class BLEDeviceServices {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String uuid; // 蓝牙设备服务的 uuid
    public boolean isPrimary; // 该服务是否为主服务

    public BLEDeviceServices(String uuid, boolean isPrimary) {
        // The boolean goes to PatchProxy as a byte, 1 for true and 0 for false. When a redirect is
        // supported, the assignments below are skipped.
        if (PatchProxy.isSupport(new Object[]{uuid, isPrimary ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "ad40361751475dbf7c35fe786425c4fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uuid, isPrimary ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "ad40361751475dbf7c35fe786425c4fd");
            return;
        }
        this.uuid = uuid;
        this.isPrimary = isPrimary;
    }
}
