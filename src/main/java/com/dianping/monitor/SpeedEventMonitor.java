package com.dianping.monitor;

/**
 * Times the steps of one named process: the start, each step's time and the report.
 */
public interface SpeedEventMonitor {

    /** Starts the process name at baseTime (ms). */
    void startEvent(String name, long baseTime);

    /** Step index of the process took place at time (ms). */
    void addEvent(String name, int index, long time);

    /** Reports the steps, each as its time since the start, and forgets the process. */
    void sendEvent(String name);
}
