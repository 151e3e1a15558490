/*
 * Tests PageLoadTimeCalibrator. toReportMap reports a stage only once both its points are
 * recorded, under the stage name plus "+" for the start and "-" for the end. markPoint records a
 * point that snapshotRecords then shows. A calibrator made after HornConfig.INSTANCE disables
 * PAGE_LOAD_CALIBRATION records nothing.
 */
package com.meituan.android.mrn.monitor.pageLoadStep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.mrn.config.horn.HornConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PageLoadTimeCalibratorTest {

    @After
    public void tearDown() {
        // HornConfig.INSTANCE is static, so the disabled-metrics set is cleared after each test.
        HornConfig.INSTANCE.setDisabledMetrics(null);
    }

    @Test
    public void completeStagesAreReportedAndCalibrationFollowsItsSwitch() {
        PageLoadTimeCalibrator calibrator = new PageLoadTimeCalibrator();
        calibrator.recordPointNanos(PageLoadStage.MRN_STAGE_ROUTE, TraceAnalyzer.POINT_START, 100L);
        calibrator.recordPointNanos(PageLoadStage.MRN_STAGE_ROUTE, TraceAnalyzer.POINT_END, 250L);
        // PKG_INJECT gets only a start point, so it is left out of the report.
        calibrator.recordPointNanos(PageLoadStage.MRN_STAGE_PKG_INJECT, TraceAnalyzer.POINT_START, 300L);
        Map<String, Object> report = calibrator.toReportMap();
        // Recorded nanos are reported unchanged: 100 under "+" for the start and 250 under "-" for
        // the end.
        assertEquals(100L, report.get("MRN_STAGE_ROUTE+"));
        assertEquals(250L, report.get("MRN_STAGE_ROUTE-"));
        assertFalse(report.containsKey("MRN_STAGE_PKG_INJECT+"));

        calibrator.markPoint(PageLoadStage.MRN_STAGE_BIZ_LAUNCH, TraceAnalyzer.POINT_START);
        assertTrue(calibrator.snapshotRecords().containsKey(PageLoadStage.MRN_STAGE_BIZ_LAUNCH));

        // Disabled before the second calibrator is built, so only the calibrator made after this
        // line is affected.
        HornConfig.INSTANCE.setDisabledMetrics(Collections.singleton(HornConfig.PAGE_LOAD_CALIBRATION));
        PageLoadTimeCalibrator off = new PageLoadTimeCalibrator();
        off.markPoint(PageLoadStage.MRN_STAGE_BIZ_LAUNCH, TraceAnalyzer.POINT_START);
        assertTrue(off.snapshotRecords().isEmpty());
    }
}
