package com.sankuai.battery.core;

import com.sankuai.battery.core.SupportTypes.SupportMode;

import java.util.Map;

/**
 * Supplied by the host to BatteryMonitor.init: which monitors run and when, and the extra tags
 * added to each report.
 */
public interface BatteryListener {

    boolean isMonitorEnabled();

    boolean isHardWareBgAndFg();

    SupportMode getHardWareType();

    SupportMode getCpuType();

    SupportMode getPowerDownType();

    SupportMode getFgElectricType();

    SupportMode getBgLongActivityType();

    int getPowerLevelType();

    int getThermalType();

    boolean isLivePushEnabled();

    Map<String, Object> getExtraTags(String type, String value);
}
