/*
 * Seeds AppStateStore's preferences as if the previous run ended while alive in the background at
 * time 50, then inits BgExceptionManager. It reads the recorder preferences of IdleTaskScheduler
 * for the exit count, type and time. A broadcast then reports one more exit, and idling the main
 * looper delivers it before the second set of asserts.
 */
package com.meituan.metrics.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.meituan.android.common.metricx.helpers.ContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BgExceptionManagerTest {

    @Test
    public void lastRunClearedInBackgroundAndBroadcastExitAreCounted() {
        Context context = RuntimeEnvironment.getApplication();
        ContextProvider.init(context);
        // The last run was still alive in the background when it ended.
        context.getSharedPreferences(AppStateStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(AppStateStore.KEY_ALIVE, true).putLong(AppStateStore.KEY_TIME, 50L)
                .putString(AppStateStore.KEY_STATES, "[\"" + AppStateConstants.BACKGROUND + "\"]").commit();

        // init reads the seeded state and records one exit: count 1, type "PAGE_CLEAR", time 50.
        BgExceptionManager.getInstance().init();

        // The results are in a different preferences file from the seeded one.
        SharedPreferences record = context.getSharedPreferences(IdleTaskScheduler.RECORDER_PREFS, Context.MODE_PRIVATE);
        assertEquals(1L, record.getLong(EventBus.BG_EXP_CNT, 0L));
        assertEquals("PAGE_CLEAR", record.getString(EventBus.EXIT_TYPE, null));
        assertEquals(50L, record.getLong(EventBus.EXCEPTION_TIME, 0L));

        // An exit reported by the broadcast adds to the count; an unknown type name counts as UNKNOWN.
        context.sendBroadcast(new Intent("com.meituan.metrics.Bg_Exception")
                .putExtra(StateChangeMonitor.EXTRA_EXIT_TYPE, "NO_SUCH_TYPE")
                .putExtra(StateChangeMonitor.EXTRA_EXIT_TIME, 123L));
        // The broadcast is delivered on the main looper, so idling runs the receiver before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // The count goes from 1 to 2, the unknown type name is stored as "UNKNOWN", and the time
        // 50 is replaced by 123.
        assertEquals(2L, record.getLong(EventBus.BG_EXP_CNT, 0L));
        assertEquals("UNKNOWN", record.getString(EventBus.EXIT_TYPE, null));
        assertEquals(123L, record.getLong(EventBus.EXCEPTION_TIME, 0L));
    }
}
