/*
 * Checks MrnFfpLogListener. register() and unregister() add it to and remove it from Weaver's
 * FFPLogListener list. isMrnLogEnabled follows the most recent log event only: a page tagged "mrn"
 * with log type 3 turns it on, the same page with type 2 turns it off, and a page without the
 * "mrn" tag leaves it off.
 */
package com.meituan.android.mrn.monitor.ffp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.profiling.FFPLogEvent;
import com.meituan.android.common.weaver.interfaces.profiling.FFPLogListener;
import com.meituan.android.common.weaver.interfaces.profiling.FFPStartEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MrnFfpLogListenerTest {

    @Test
    public void onlyTheLatestMrnPageWithTheLogTypeTurnsTheLogOn() {
        MrnFfpLogListener listener = new MrnFfpLogListener();
        listener.register();
        assertTrue(Weaver.getInstance().listeners.get(FFPLogListener.class).contains(listener));
        assertFalse(listener.isMrnLogEnabled());

        FFPStartEvent mrnPage = new FFPStartEvent("rn_qcsc_home", "t1", 1L);
        mrnPage.tags = Arrays.asList("mrn");
        // With log type 3 for a page tagged "mrn", logging turns on.
        listener.onLogEvent(new FFPLogEvent(mrnPage, 3));
        assertTrue(listener.isMrnLogEnabled());
        listener.onLogEvent(new FFPLogEvent(mrnPage, 2));
        assertFalse(listener.isMrnLogEnabled());
        // This page has no tags, so it cannot turn the log on whatever its type.
        listener.onLogEvent(new FFPLogEvent(new FFPStartEvent("native", "t2", 2L), 1));
        assertFalse(listener.isMrnLogEnabled());

        listener.unregister();
        assertFalse(Weaver.getInstance().listeners.get(FFPLogListener.class).contains(listener));
    }
}
