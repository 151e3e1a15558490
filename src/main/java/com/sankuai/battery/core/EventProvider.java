/*
 * Declares a supplier of a ThermalStatus subtype, and a key naming a process and event.
 */
package com.sankuai.battery.core;

import com.sankuai.battery.event.ThermalStatus;

public interface EventProvider<T extends ThermalStatus> {
    T getThermalStatus();
    interface EventKey {
        String getProcessName();
        String getEventName();
    }
}
