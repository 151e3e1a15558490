package com.sankuai.meituan.mapfoundation;

import android.app.Application;

import com.meituan.android.common.statistics.Statistics;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.EventModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MapFoundationTest {

    @After
    public void tearDown() {
        MapFoundation.appContext = null;
        DataCollector.setSampleRate(0);
    }

    @Test
    public void initKeepsTheApplicationAndTheSampleRateCode() {
        Application app = RuntimeEnvironment.getApplication();
        MapFoundation.init(app);
        assertSame(app, MapFoundation.getAppContext());
        // No code given: the monitor's default rate applies.
        assertEquals(com.dianping.monitor.impl.SampleRateConfig.getDefaultSampleRate(), DataCollector.getSampleRate());

        MapFoundation.initWithCode(app, 30);
        assertEquals(30, DataCollector.getSampleRate());
    }

    @Test
    public void clickEventsGoToTheirStatisticsChannel() {
        Application app = RuntimeEnvironment.getApplication();
        MapFoundation.init(app);
        Statistics.init(app);
        Map<String, Object> values = Collections.<String, Object>singletonMap("zoom", 15);
        DataCollector.reportClick(new EventModel("ditu_test", "page1", "b_zoom", "c_map", values));

        Map<String, Object> event = Statistics.getChannel("ditu_test").events.get(0);
        assertEquals("click", event.get("type"));
        assertEquals("b_zoom", event.get("bid"));
        assertEquals("c_map", event.get("cid"));
        assertEquals(values, event.get("values"));
    }
}
