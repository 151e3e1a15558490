/*
 * Callback that receives an event name with its recorded time.
 */
package com.dianping.nvnetwork.shark;

public interface TimeCallback {

    void onTimeRecorded(String eventName, long time);
}
