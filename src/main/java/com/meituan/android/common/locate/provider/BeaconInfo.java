package com.meituan.android.common.locate.provider;

/**
 * One iBeacon: its uuid, major and minor, and the signal strength it was seen at.
 */
public class BeaconInfo {
    public String uuid;
    public int major;
    public int minor;
    public int rssi;
    public long updateTime;

    public BeaconInfo(String uuid, int major, int minor, int rssi, long updateTime) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.updateTime = updateTime;
    }
}
