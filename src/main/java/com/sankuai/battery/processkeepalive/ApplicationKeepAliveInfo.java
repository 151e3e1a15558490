package com.sankuai.battery.processkeepalive;

/**
 * What kept the process alive: the type codes that the recorder stores and their names.
 */
public class ApplicationKeepAliveInfo {

    public static final int TYPE_SERVICE = 0;
    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_ACTIVITY = 2;
    public static final int TYPE_ALARM = 3;
    public static final int TYPE_WAKE_LOCK = 4;
    public static final int TYPE_JOB = 5;

    /**
     * The constant's name of a type, "UNKNOWN" for any other value.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case TYPE_SERVICE:
                return "SERVICE";
            case TYPE_BROADCAST:
                return "BROADCAST";
            case TYPE_ACTIVITY:
                return "ACTIVITY";
            case TYPE_ALARM:
                return "ALARM";
            case TYPE_WAKE_LOCK:
                return "WAKE_LOCK";
            case TYPE_JOB:
                return "JOB";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * A readable reason for a type, "" for any other value.
     */
    public static String getReasonName(int type) {
        switch (type) {
            case TYPE_SERVICE:
                return "service started";
            case TYPE_BROADCAST:
                return "broadcast received";
            case TYPE_ACTIVITY:
                return "activity started";
            case TYPE_ALARM:
                return "alarm set";
            case TYPE_WAKE_LOCK:
                return "wake lock held";
            case TYPE_JOB:
                return "job scheduled";
            default:
                return "";
        }
    }
}
