/*
 * Holds one thermal reading: its source, business, raw and derived level, detail and model
 * strings, plus a CPU exception count and the live-stream power and thermal types. calculateLevel
 * derives the level from two thresholds. The string getters, except getDetail, map null or empty
 * values to "unknown".
 */
package com.sankuai.battery.event;

import android.text.TextUtils;

public class ThermalStatus {
    public static final String KS_SOFT = "ks_soft";
    public static final String TX_SOFT = "tx_soft";
    public static final String KS_HARD = "ks_hard";
    public static final String TX_HARD = "tx_hard";
    public static final String UNKNOWN = "unknown";
    public static final int THERMAL_LEVEL_1 = 1;
    public static final int THERMAL_LEVEL_2 = 2;
    public static final int THERMAL_LEVEL_3 = 3;

    /**
     * Defaults: source is unknown, business is business_other, and thermalLevel stays -1 until
     * calculateLevel runs.
     */
    public String source = "unknown";
    public String business = "business_other";
    public int thermalLevel = -1;
    public int rawLevel;
    public String detail;
    public String softModel;
    public String hardModel;
    public boolean supported;

    /**
     * The CPU exceptions counted since the last event, and the power-level and thermal types the
     * host set for live streams.
     */
    public int cpuExceptionCount;
    public int powerLevelType;
    public int thermalType;

    public ThermalStatus() {
    }

    /**
     * Sets all three live-stream fields together; each is zero until this is called.
     */
    public void update(int cpuExceptionCount, int powerLevelType, int thermalType) {
        this.cpuExceptionCount = cpuExceptionCount;
        this.powerLevelType = powerLevelType;
        this.thermalType = thermalType;
    }

    /**
     * Level 1 when soft reaches one, else 2 when it reaches two, else 3, so one is expected to be
     * the higher threshold. With one 80 and two 50, soft 60 gives 2 and soft 40 gives 3. If two
     * exceeded one, level 2 could never be reached.
     */
    public void calculateLevel(int soft, int one, int two) {
        if (soft >= one) {
            this.thermalLevel = 1;
        } else if (soft >= two) {
            this.thermalLevel = 2;
        } else {
            this.thermalLevel = 3;
        }
    }

    public final String valueOrUnknown(String value) {
        return TextUtils.isEmpty(value) ? "unknown" : value;
    }

    /**
     * Returns unknown, not business_other, once the business has been set to null or empty.
     */
    public String getBusiness() {
        return valueOrUnknown(this.business);
    }

    public int getThermalLevel() {
        return this.thermalLevel;
    }

    public String getSource() {
        return valueOrUnknown(this.source);
    }

    public int getRawLevel() {
        return this.rawLevel;
    }

    /**
     * Unlike the other string getters, this returns null when no detail is set.
     */
    public String getDetail() {
        return this.detail;
    }

    public String getSoftModel() {
        return valueOrUnknown(this.softModel);
    }

    public String getHardModel() {
        return valueOrUnknown(this.hardModel);
    }

    public boolean isSupported() {
        return this.supported;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRawLevel(int rawLevel) {
        this.rawLevel = rawLevel;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public void setSoftModel(String softModel) {
        this.softModel = softModel;
    }

    public void setHardModel(String hardModel) {
        this.hardModel = hardModel;
    }

}
