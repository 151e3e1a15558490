/*
 * Shares the name and URI of the activity in front, plus a background flag, as volatile statics;
 * until they are set, both strings are empty and background is true.
 */
package com.meituan.met.mercury.load.core;

/**
 * The activity in front, as recorded by ForegroundTracker.
 */
public class ActivityState {

    public static volatile String activityName = "";
    public static volatile String activityUri = "";
    public static volatile boolean background = true;

    public static String getCurResumedActivityName() {
        return activityName;
    }

    public static String getCurUriForActivity() {
        return activityUri;
    }
}
