package com.meituan.msc.config;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsConfigGetterTest {

    @Before
    public void setUp() {
        MSCRenderReportsConfig.instance = null;
    }

    /**
     * A getter reads its sampler's rate on each call: a rate raised after the getter was handed out
     * is seen, and each getter follows its own rate only.
     */
    @Test
    public void getterReadsCurrentRate() {
        assertEquals(false, ReportsConfigZGetter.getInstance().get());
        MSCRenderReportsConfig.getInstance().config.depthSamplingRate = 1d;
        assertEquals(true, ReportsConfigZGetter.getInstance().get());
        assertEquals(false, ReportsConfigAGetter.getInstance().get());
    }
}
