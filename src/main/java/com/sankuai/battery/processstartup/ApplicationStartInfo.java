/*
 * Numbers the causes that can start an application process, from alarm through start activity,
 * with -1 for unknown, and turns such a number into a readable label. StartItem.toString in this
 * package prints its reason through getReasonName. The StartReason annotation marks int parameters
 * meant to hold one of these constants.
 */
package com.sankuai.battery.processstartup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApplicationStartInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int REASON_ALARM = 0;
    public static final int REASON_BACKUP = 1;
    public static final int REASON_BOOT_COMPLETE = 2;
    public static final int REASON_BROADCAST = 3;
    public static final int REASON_CONTENT_PROVIDER = 4;
    public static final int REASON_JOB = 5;
    public static final int REASON_LAUNCHER = 6;
    public static final int REASON_LAUNCHER_RECENTS = 7;
    public static final int REASON_OTHER = 8;
    public static final int REASON_PUSH = 9;
    public static final int REASON_SERVICE = 10;
    public static final int REASON_START_ACTIVITY = 11;
    public static final int REASON_UNKNOWN = -1;

    /**
     * A plain switch over the constants: any value outside 0 to 11, including REASON_UNKNOWN,
     * yields an empty string. When a PatchProxy redirect is registered, its result replaces the
     * switch entirely.
     */
    public static String getReasonName(@StartReason int reason) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reason)}, null, changeQuickRedirect, 11484603)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(reason)}, null, changeQuickRedirect, 11484603);
        }
        switch (reason) {
            case 0:
                return "alarm";
            case 1:
                return "backup";
            case 2:
                return "boot complete";
            case 3:
                return "broadcast";
            case 4:
                return "content provider";
            case 5:
                return "JOB";
            case 6:
                return "launcher";
            case 7:
                return "launcher recents";
            case 8:
                return "other";
            case 9:
                return "push";
            case 10:
                return "service";
            case 11:
                return "start activity";
            default:
                return "";
        }
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, so nothing checks the
     * annotated value at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StartReason {
    }
}
