/*
 * Callback contract for resource events, each given as three strings.
 */
package com.meituan.met.mercury.load.core;

public interface ResourceEventListener {
    void onResourceEvent(String eventType, String resourceId, String details);
}
