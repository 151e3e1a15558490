package com.meituan.msc.mmpviews.perflist.event;

import com.meituan.msc.uimanager.events.RCTEventEmitter;

/**
 * The emitter of the events of a perf list's item views: an item's event dispatcher sends them
 * to the list's own script through it, and those who hear events ask for it to tell item events
 * from the page's.
 */
public interface RListEventEmitter extends RCTEventEmitter {
}
