/*
 * Checks CashierReporter.reportOnceByKey against its static registeredKeys set, which records each
 * key that has been reported. setUp initialises the application and empties the set, because the
 * static set would otherwise carry keys over from earlier tests.
 */
package com.meituan.android.cashier.util;

import static org.junit.Assert.assertEquals;

import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A route's trace hears the cashier's load success once per key; an empty key is never recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierReporterTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        CashierReporter.registeredKeys.clear();
    }

    @Test
    public void aKeyIsReportedOnceAndAnEmptyKeyNever() {
        // Of three calls, the empty key adds nothing and the repeated "trace-1" is added once, so
        // the set ends as exactly {"trace-1"}.
        CashierReporter.reportOnceByKey("", "standard cashier shown");
        CashierReporter.reportOnceByKey("trace-1", "standard cashier shown");
        CashierReporter.reportOnceByKey("trace-1", "standard cashier shown");

        assertEquals(Collections.singleton("trace-1"), CashierReporter.registeredKeys);
    }
}
