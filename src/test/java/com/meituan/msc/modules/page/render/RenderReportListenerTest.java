/*
 * Checks that a listener built from a page reporter copies the reporter's first-frame tags onto a
 * renderer event and keeps the event's own tags.
 */
package com.meituan.msc.modules.page.render;

import static org.junit.Assert.assertEquals;

import com.meituan.msc.common.report.ReportEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderReportListenerTest {

    @Test
    public void aRendererEventGetsThePageFirstFrameTags() {
        AppPageReporter reporter = new AppPageReporter();
        reporter.ffpTags.put("ffpStage", "attach");
        ReportEvent event = new ReportEvent("msc.render.js.duration").tag("errorCode", 0);

        // onReport changes the event in place, so the assertions that follow read its tags
        // directly.
        RenderReportListener.create(reporter).onReport(event);

        assertEquals("attach", event.tags.get("ffpStage"));
        assertEquals(0, event.tags.get("errorCode"));
    }
}
