package com.meituan.android.qcsc.business.util;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.sniffer.SnifferReporter;

import org.junit.Test;

public class QcscLogUtilTest {

    /** A passed check, such as a submitted order, goes out as a normal event of the module and type. */
    @Test
    public void aPassedCheckIsSentAsANormalEvent() {
        Log log;
        synchronized (BabelReporter.pending) {
            BabelReporter.pending.clear();
            AnalyticsLogger.logEvent("home", "submit_order_failed");
            log = BabelReporter.pending.get(BabelReporter.pending.size() - 1);
        }
        assertEquals(SnifferReporter.TAG_NORMAL, log.tag);
        assertEquals("home", log.optional.get("module"));
        assertEquals("submit_order_failed", log.optional.get("type"));
    }
}
