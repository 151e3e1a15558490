package com.meituan.android.qcsc.business.lockscreen.map;

/**
 * Travel settings sent with the trip info; the lock screen uses them as its polling settings.
 */
public class TravelConfig extends PollConfig {
}
