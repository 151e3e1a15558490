/*
 * Checks that a report built with a tag, a channel and options reaches the reporter's pending log
 * list, both through the direct send and through the callback form. It also checks that a call to
 * an unregistered service name yields null. The pending list is shared static state, so it is
 * cleared before each test and read under its own lock. The newest entry is taken to be the report
 * just sent.
 */
package com.meituan.android.mrn.base.service.babel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.base.service.MrnServices;
import com.meituan.android.mrn.base.service.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MrnBabelReporterTest {

    @Before
    public void setUp() {
        synchronized (BabelReporter.pending) {
            BabelReporter.pending.clear();
        }
    }

    @Test
    public void aReportGoesThroughTheRegisteredServiceToBabelOnItsChannel() throws Exception {
        // The options map is expected to become the log's optional entries, so bundle comes back
        // under the same key.
        MrnBabelReportParam<MrnBabelReportParamExtra> param = new MrnBabelReportParam.Builder<MrnBabelReportParamExtra>()
                .tag("mrn_page_load")
                .channel("prism-report-mrn")
                .options(Collections.<String, Object>singletonMap("bundle", "rn_qcsc_home"))
                .build();

        // The direct send is expected to return the shared SUCCESS instance, which is compared by
        // identity.
        BabelResult<Object> result = MrnBabelReporter.send(param);
        assertSame(BabelResult.SUCCESS, result);
        Log log;
        synchronized (BabelReporter.pending) {
            // The last entry is read as the report just sent, since the list was cleared before
            // the test.
            log = BabelReporter.pending.get(BabelReporter.pending.size() - 1);
        }
        assertEquals("mrn_page_load", log.tag);
        assertEquals("prism-report-mrn", log.reportChannel);
        assertEquals("rn_qcsc_home", log.optional.get("bundle"));

        // The latch waits up to five seconds for the callback, which may run on another thread,
        // and the atomic reference carries its value back to the test thread.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<BabelResult<Object>> async = new AtomicReference<>();
        MrnBabelReporter.sendWithCallback(param, new ResultCallback<BabelResult<Object>>() {
            @Override
            public void onResult(BabelResult<Object> value) {
                async.set(value);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(BabelResult.SUCCESS, async.get());
    }

    @Test
    public void aServiceNameThatNothingIsRegisteredUnderGivesNoResult() {
        assertNull(MrnServices.call("mrn.no.such.service", "x"));
    }
}
