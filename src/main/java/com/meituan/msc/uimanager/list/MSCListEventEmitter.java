package com.meituan.msc.uimanager.list;

import com.meituan.msc.uimanager.events.RCTEventEmitter;

/**
 * The emitter that a list's event dispatchers hand its items' events to (a type only: the list
 * that implements it is out of the build).
 */
public interface MSCListEventEmitter extends RCTEventEmitter {
}
