/*
 * Plain holder for one battery table row: business and process names plus three background time
 * totals. BatteryDbHelper fills it through the setters when reading rows.
 */
package com.sankuai.battery.sqlite;

public class BatteryRecord {
    public String businessName;
    public String processName;
    public long bgLongActivityProcessTime;
    public long bgSleepProcessTime;
    public long bgFreezeProcessTime;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public long getBgFreezeProcessTime() {
        return bgFreezeProcessTime;
    }

    public void setBgFreezeProcessTime(long bgFreezeProcessTime) {
        this.bgFreezeProcessTime = bgFreezeProcessTime;
    }

    public long getBgSleepProcessTime() {
        return bgSleepProcessTime;
    }

    public void setBgSleepProcessTime(long bgSleepProcessTime) {
        this.bgSleepProcessTime = bgSleepProcessTime;
    }

    public long getBgLongActivityProcessTime() {
        return bgLongActivityProcessTime;
    }

    public void setBgLongActivityProcessTime(long bgLongActivityProcessTime) {
        this.bgLongActivityProcessTime = bgLongActivityProcessTime;
    }

    /**
     * Unlike the other fields, date has no getter or setter and is reached only by direct field
     * access. The helper's read methods leave it unset.
     */
    public String date;
}
