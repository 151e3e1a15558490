/*
 * Details for one scanned device, as the scan callback fills them: the address as deviceId, the
 * name, the signal strength, manufacturer data as Base64 with the company ID prefixed, upper-cased
 * advertised service UUIDs, the advertised local name, and Base64 service data keyed by UUID.
 * toString lists every field.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

/**
 * 扫描发现的设备详情
 */

@MsiSupport
public class BluetoothDeviceDetail {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String deviceId;
    public int RSSI;
    public String advertisData;
    public List<String> advertisServiceUUIDs;
    public String localName;
    public Map<String, String> serviceData;

    @Override
    public String toString() {
        return "BluetoothDeviceDetail{" +
                "name='" + name + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", RSSI=" + RSSI +
                ", advertisData='" + advertisData + '\'' +
                ", advertisServiceUUIDs=" + advertisServiceUUIDs +
                ", localName='" + localName + '\'' +
                ", serviceData=" + serviceData +
                '}';
    }
}
