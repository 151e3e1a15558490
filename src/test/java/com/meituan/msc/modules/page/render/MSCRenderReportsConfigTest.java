package com.meituan.msc.modules.page.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSCRenderReportsConfigTest {

    @Before
    public void setUp() {
        MSCRenderReportsConfig.instance = null;
    }

    /**
     * A sampled key follows its rate (0 by default: dropped; 1: kept), a key with no sampler is
     * always reported, and a remote change is only logged.
     */
    @Test
    public void sampledKeysFollowTheirRateOthersPass() {
        assertFalse(MSCRenderReportsConfig.isSampled(MSCRenderReportsConfig.KEY_JS_DURATION));
        assertTrue(MSCRenderReportsConfig.isSampled(MSCRenderReportsConfig.KEY_NATIVE_UICMD_ERROR_COUNT));

        MSCRenderReportsConfig config = MSCRenderReportsConfig.getInstance();
        config.onRemoteConfigChanged("{\"jsInitSamplingRate\":1}");
        assertFalse(MSCRenderReportsConfig.isSampled(MSCRenderReportsConfig.KEY_JS_DURATION));

        config.config.jsInitSamplingRate = 1;
        assertTrue(MSCRenderReportsConfig.isSampled(MSCRenderReportsConfig.KEY_JS_DURATION));
        assertFalse(MSCRenderReportsConfig.isSampled(MSCRenderReportsConfig.KEY_CSS_INIT_DURATION));
    }
}
