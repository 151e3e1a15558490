/*
 * Checks that NewBabelLogReporter.log queues one entry in BabelReporter.pending tagged "flexbox",
 * with "flexbox" as details and the given map itself as the optional data.
 */
package com.meituan.android.dynamiclayout.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewBabelLogReporterTest {

    @Test
    public void engineLogsGoToTheLogReporterUnderTheFlexboxTag() {
        Map<String, Object> data = new HashMap<>();
        data.put("template", "home_pop");
        // pending is static, so it is cleared first to make index 0 this test's entry.
        BabelReporter.pending.clear();

        new NewBabelLogReporter().log(data);

        Log log = BabelReporter.pending.get(0);
        assertEquals("flexbox", log.tag);
        assertEquals("flexbox", log.details);
        // assertSame requires the very same map, not a copy.
        assertSame(data, log.optional);
    }
}
