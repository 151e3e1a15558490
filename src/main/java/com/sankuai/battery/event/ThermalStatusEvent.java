/*
 * Groups thermal data for reporting: a map of ThermalInfo entries keyed by an integer, plus the
 * latest ThermalStatus for live streams. Each ThermalInfo is a mutable accumulator for one
 * measured span, holding timing, labels, usage maps and running sums. Callers bump count with
 * increaseCount alongside each accumulateTemp or accumulateValue, and the average getters divide
 * the sums by that count. @Keep marks the class to be kept by code shrinking.
 */
package com.sankuai.battery.event;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.metrics.JSRuntimeInfo;
import com.sankuai.battery.utils.BatteryUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ThermalStatusEvent {

    /**
     * Starts empty; the getter hands out this live map, so callers add and remove entries on it
     * directly.
     */
    public ConcurrentHashMap<Integer, ThermalInfo> thermalInfoMap;
    /**
     * Null until setLiveThermalStatus is called.
     */
    public ThermalStatus liveThermalStatus;

    public ThermalStatusEvent() {
        thermalInfoMap = new ConcurrentHashMap<>();
    }

    public ConcurrentHashMap<Integer, ThermalInfo> getThermalInfoMap() {
        return thermalInfoMap;
    }

    public ThermalStatus getThermalStatus() {
        return liveThermalStatus;
    }

    public void setLiveThermalStatus(ThermalStatus status) {
        this.liveThermalStatus = status;
    }

    /**
     * Only records starts non-null; tempMap, the usage maps, processInfoMap and detail stay null
     * until set.
     */
    public static class ThermalInfo {
        public boolean valid;
        public boolean charging;
        public long startTime;
        public long uptime;
        public long endTime;
        /**
         * Set on its own; nothing here computes it from startTime and endTime.
         */
        public long duration;
        public ThermalDetail detail;
        public LinkedHashMap<String, Double> tempMap;
        public String thermalKey;
        public String label;
        public String source;
        public String type;
        public String subtype;
        /**
         * Sum of the values added by accumulateTemp; peakTemp and lowTemp are set by callers, not
         * derived from this sum.
         */
        public double sumTemp;
        public double peakTemp;
        public double lowTemp;
        public long interval;
        public String bizType;
        public String scene;
        public String processName;
        public String pageId;
        public Map<String, Double> gpuUsage;
        public Map<String, Double> cpuUsage;
        public Map<Integer, List<JSRuntimeInfo>> processInfoMap;
        public List<Map<String, Object>> records;
        /**
         * Number of samples; only increaseCount changes it, and both averages divide by it.
         */
        public int count;
        /**
         * Starts at zero, so it holds the largest value passed to updateMaxValue, or zero if that
         * is greater.
         */
        public int maxValue;
        public int sumValue;

        public ThermalInfo() {
            records = new ArrayList<>();
        }

        public void increaseCount() {
            count += 1;
        }

        /**
         * Adds the current screen brightness from BatteryUtils to sumTemp and leaves count
         * unchanged, so increaseCount must be called separately for the average.
         */
        public void accumulateTemp(Context context) {
            sumTemp += BatteryUtils.getScreenBrightness(context);
        }

        public void updateMaxValue(int value) {
            if (value > maxValue) {
                maxValue = value;
            }
        }

        public void accumulateValue(int value) {
            sumValue += value;
        }

        /**
         * Returns 0 when there are no samples instead of dividing by zero; e.g. sumTemp 300.0 over
         * count 4 gives 75.0.
         */
        public double getAverageTemp() {
            if (count > 0) {
                return sumTemp / count;
            }
            return 0;
        }

        /**
         * Integer division truncates, so sumValue 10 over count 4 gives 2; with count 0 it returns
         * 0.
         */
        public int getAverageValue() {
            if (count > 0) {
                return sumValue / count;
            }
            return 0;
        }

        public long getUptime() {
            return uptime;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Returns the stored map itself, which may be null.
         */
        public LinkedHashMap<String, Double> getTempMap() {
            return tempMap;
        }

        public long getDuration() {
            return duration;
        }

        public boolean isValid() {
            return valid;
        }

        public void setUptime(long uptime) {
            this.uptime = uptime;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTempMap(LinkedHashMap<String, Double> tempMap) {
            this.tempMap = tempMap;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setThermalKey(String key) {
            this.thermalKey = key;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSubtype(String subtype) {
            this.subtype = subtype;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setPeakTemp(double peakTemp) {
            this.peakTemp = peakTemp;
        }

        public void setLowTemp(double lowTemp) {
            this.lowTemp = lowTemp;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public void setCharging(boolean charging) {
            this.charging = charging;
        }

        public double getPeakTemp() {
            return peakTemp;
        }

        public double getLowTemp() {
            return lowTemp;
        }

        public String getBizType() {
            return bizType;
        }

        public int getCount() {
            return count;
        }

        public String getThermalKey() {
            return thermalKey;
        }

        public String getSubtype() {
            return subtype;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public String getType() {
            return type;
        }

        public String getProcessName() {
            return processName;
        }

        public String getScene() {
            return scene;
        }

        public String getSource() {
            return source;
        }

        public long getInterval() {
            return interval;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public boolean isCharging() {
            return charging;
        }

        /**
         * Appends to the list created in the constructor; getRecords returns that same list.
         */
        public void addRecord(Map<String, Object> record) {
            records.add(record);
        }

        public List<Map<String, Object>> getRecords() {
            return records;
        }

        /**
         * Map from an integer key to lists of runtime info; null until setProcessInfoMap is
         * called.
         */
        public Map<Integer, List<JSRuntimeInfo>> getProcessInfoMap() {
            return processInfoMap;
        }

        public void setProcessInfoMap(Map<Integer, List<JSRuntimeInfo>> processInfoMap) {
            this.processInfoMap = processInfoMap;
        }

        /**
         * Set and returned by reference; the map is not copied.
         */
        public Map<String, Double> getCpuUsage() {
            return cpuUsage;
        }

        public void setCpuUsage(Map<String, Double> cpuUsage) {
            this.cpuUsage = cpuUsage;
        }

        public Map<String, Double> getGpuUsage() {
            return gpuUsage;
        }

        public void setGpuUsage(Map<String, Double> gpuUsage) {
            this.gpuUsage = gpuUsage;
        }

        public void setDetail(ThermalDetail detail) {
            this.detail = detail;
        }

        public ThermalDetail getDetail() {
            return detail;
        }

        /**
         * The only writer of valid, which starts false.
         */
        public void setValid(boolean valid) {
            this.valid = valid;
        }

    }
}
