/*
 * Mutable record with public fields and no behaviour: other code fills and reads it directly. The
 * id, collectTime, timestamp, seq and tm fields are longs and every other field is a string, so
 * turning a reading into a number is left to whoever reads it.
 */
package com.meituan.android.common.aidata.data.bean;

/**
 * 一条传感器采集记录（SensorTable 的一行）
 */
public class SensorBean {
    public long id;
    public String collectId;
    public long collectTime;
    public long timestamp;
    public long seq;
    public String pvCid;
    public String accelerate;
    public String linearAccelerate;
    public String gravity;
    public String gyroscope;
    public String vector;
    public String temperature;
    public String light;
    public String magnetic;
    public String pressure;
    public String pro;
    public String humidity;
    public String heightGap;
    public long tm;
    public String temp;
    public String ac;
    public String lAc;
    public String gyr;
    public String mag;
    public String vec;
}
