package com.meituan.android.common.locate.provider;

/**
 * Bluetooth LE advertisements seen by the scan.
 */
public class BLEInfo {

    /** One advertisement as it was received. */
    public static class PlainBle {
        public long updateTime;
        public int rssi;
        public String deviceName;
        public String deviceMac;
        public String originData;

        public PlainBle(long updateTime, int rssi, String deviceName, String deviceMac, String originData) {
            this.updateTime = updateTime;
            this.rssi = rssi;
            this.deviceName = deviceName;
            this.deviceMac = deviceMac;
            this.originData = originData;
        }
    }
}
