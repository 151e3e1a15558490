/*
 * Keeps process-wide timing marks for a staged flow in static fields. markStart stores an absolute
 * start time. recordStepOne and recordStepTwo store durations measured from that start, while
 * recordStepThree stores an absolute time that getElapsedSinceStepThree later subtracts from the
 * clock. markStart must run before the step records and getElapsedSinceStart; otherwise startTime
 * is 0 and those results equal the raw current epoch milliseconds.
 */
package com.meituan.msi.container.nested.utils;

import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class StepTimer {
    /**
     * Milliseconds from markStart to recordStepOne: a start at 1000 and a record at 1250 give 250.
     * Stays 0 until recorded.
     */
    public static long stepOneTime;
    public static long stepTwoTime;
    /**
     * Absolute System.currentTimeMillis value from the latest markStart; calling markStart again
     * moves every later measurement.
     */
    public static long startTime;
    /**
     * An absolute time, unlike stepOneTime and stepTwoTime, so read it through
     * getElapsedSinceStepThree rather than as a duration.
     */
    public static long stepThreeTime;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long getStepOneTime() {
        return stepOneTime;
    }

    public static long getStepTwoTime() {
        return stepTwoTime;
    }

    public static long getElapsedSinceStart() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 8172552)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 8172552)).longValue();
        }
        // Wall-clock time is used, so a clock change between markStart and this call shifts the
        // result.
        return System.currentTimeMillis() - startTime;
    }

    public static long getElapsedSinceStepThree() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 15181072)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 15181072)).longValue();
        }
        return System.currentTimeMillis() - stepThreeTime;
    }

    public static void recordStepOne() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 11841916)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 11841916);
        } else {
            stepOneTime = System.currentTimeMillis() - startTime;
        }
    }

    public static void recordStepTwo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 16290887)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 16290887);
        } else {
            stepTwoTime = System.currentTimeMillis() - startTime;
        }
    }

    public static void markStart() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 7490821)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 7490821);
        } else {
            startTime = System.currentTimeMillis();
        }
    }

    public static void recordStepThree() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 7636510)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 7636510);
        } else {
            stepThreeTime = System.currentTimeMillis();
        }
    }
}
