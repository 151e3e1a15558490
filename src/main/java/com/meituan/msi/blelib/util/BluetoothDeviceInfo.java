package com.meituan.msi.blelib.util;

import java.nio.charset.Charset;

/**
 * What a device's advertisement record tells: its local name (AD types 0x08 short and 0x09
 * complete; the complete one wins).
 */
public class BluetoothDeviceInfo {
    public static final int TYPE_SHORT_LOCAL_NAME = 0x08;
    public static final int TYPE_COMPLETE_LOCAL_NAME = 0x09;

    public String localName;

    /** The record's fields, or null without a record; a record cut short is read up to its cut. */
    public static BluetoothDeviceInfo parse(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        BluetoothDeviceInfo info = new BluetoothDeviceInfo();
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == TYPE_COMPLETE_LOCAL_NAME || (type == TYPE_SHORT_LOCAL_NAME && info.localName == null)) {
                info.localName = new String(scanRecord, i + 2, length - 1, Charset.forName("UTF-8"));
            }
            i += length + 1;
        }
        return info;
    }
}
