/*
 * Plain holder for one sensor reading's type, content and timestamp.
 */
package com.meituan.android.common.aidata.data;

/**
 * 统一的传感器数据结构
 */
  public class SensorInfo {
    public String content;
    public String sensorType;
    public long timestamp;
  }
