package com.sankuai.waimai.machpro;

import com.sankuai.waimai.machpro.base.MachMap;

/**
 * Told of the events and notifications that go through a MachPro page (MachInstance.sendEvent,
 * sendNotification).
 */
public interface MachEventListener {
    void onEvent(String eventName, MachMap data);
}
