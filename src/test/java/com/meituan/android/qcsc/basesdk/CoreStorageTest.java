/*
 * Tests three things. First, that CoreStorage's stores (debug, multi-process, a named default and
 * the plain instance) keep separate values and clear on their own. Second, that
 * DeviceUtils.getUuid makes a 32-character id once, keeps it under UUID_KEY and makes a new one
 * when that key is removed. Third, that LxReporter supplies a page's cid to events sent without
 * one, as a listener registered on ReportDispatcher observes.
 */
package com.meituan.android.qcsc.basesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.basesdk.reporter.ReportDispatcher;
import com.meituan.android.qcsc.business.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoreStorageTest {

    @Test
    public void storesKeepTheirValuesApartAndClearAllEmptiesOne() {
        Context context = RuntimeEnvironment.getApplication();
        // Each value goes to a different store. The flag written through getDebug is read back
        // through getDebugInstance, so both reach the same store.
        CoreStorage.getDebug(context).putBoolean("enable_test_city", true);
        CoreStorage.getMultiProcess(context).putString("key", "multi");
        CoreStorage.getDefault(context, "qcsc_business_config").putString("key", "named");

        assertTrue(CoreStorage.getDebugInstance(context).getBoolean("enable_test_city", false));
        assertEquals("multi", CoreStorage.getMultiProcess(context).getString("key", ""));
        assertEquals("named", CoreStorage.getDefault(context, "qcsc_business_config").getString("key", ""));
        // The plain instance does not see "key" from the other stores, so it returns the empty
        // default.
        assertEquals("", CoreStorage.getInstance(context).getString("key", ""));

        // Clearing the debug store drops its flag but leaves the multi-process value in place.
        CoreStorage.getDebug(context).clearAll();
        assertFalse(CoreStorage.getDebug(context).getBoolean("enable_test_city", false));
        assertEquals("multi", CoreStorage.getMultiProcess(context).getString("key", ""));
    }

    @Test
    public void uuidIsMadeOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        // The id is 32 characters long and a second call returns the same one, so it is kept
        // rather than made afresh.
        String uuid = DeviceUtils.getUuid(context);
        assertEquals(32, uuid.length());
        assertEquals(uuid, DeviceUtils.getUuid(context));
        // Removing UUID_KEY from the core store makes the next call return a different id, so
        // getUuid reads that key.
        CoreStorage.getCoreInstance(context).remove(DeviceUtils.UUID_KEY);
        assertNotEquals(uuid, DeviceUtils.getUuid(context));
    }

    @Test
    public void pageCidIsUsedForEventsWithoutOne() {
        final List<String> seen = new ArrayList<>();
        ReportDispatcher.EventListener listener = new ReportDispatcher.EventListener() {
            @Override
            public void onEvent(String type, Object page, String cid, String bid, Map<String, ?> params) {
                seen.add(type + "/" + cid + "/" + bid);
            }
        };
        // The listener is removed in finally so that a failing report call cannot leave it
        // registered on the shared dispatcher.
        ReportDispatcher.getInstance().addListener(listener);
        try {
            Object page = new Object();
            // trackClick passes no cid and gets c_home, set for this page. trackViewWithCid passes
            // c_other, which wins over the page's cid. trackClickWithPageIdDefault takes c_page
            // directly. The result is three events in that order.
            LxReporter.setPageCid(page, "c_home");
            LxReporter.trackClick(page, "b_button", Collections.<String, Object>emptyMap());
            LxReporter.trackViewWithCid(page, "b_banner", null, "c_other");
            LxReporter.trackClickWithPageIdDefault("c_page", "b_link");
        } finally {
            ReportDispatcher.getInstance().removeListener(listener);
        }
        assertEquals(3, seen.size());
        assertEquals("click/c_home/b_button", seen.get(0));
        assertEquals("view/c_other/b_banner", seen.get(1));
        assertEquals("click/c_page/b_link", seen.get(2));
    }
}
