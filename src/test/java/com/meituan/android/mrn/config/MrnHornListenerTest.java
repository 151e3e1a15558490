/*
 * Checks that MrnHornListener.registerListener makes HornConfig follow the switches of the shared
 * MRNCommonConfig. setUp and tearDown both clear HornConfig.provider and the initialized flag, so
 * each run starts unregistered. tearDown also restores the shared config captured when the test
 * object was made.
 */
package com.meituan.android.mrn.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.mrn.horn.HornConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MrnHornListenerTest {

    private final MRNCommonConfig previous = MRNCommonConfig.getInstance();

    @Before
    public void setUp() {
        HornConfig.provider = null;
        MrnHornListener.initialized = false;
    }

    @After
    public void tearDown() {
        MRNCommonConfig.setInstance(previous);
        HornConfig.provider = null;
        MrnHornListener.initialized = false;
    }

    @Test
    public void onceRegisteredTheComponentSwitchesFollowTheAppConfig() {
        // The installed config forces only the mixed arrangement switch on.
        MRNCommonConfig.setInstance(new MRNCommonConfig() {
            @Override
            public boolean isUseMixedArrangementEnabled() {
                return true;
            }
        });
        // Before registration HornConfig answers false even though the installed config says true.
        assertFalse(HornConfig.getInstance().isUseMixedArrangementEnabled());

        MrnHornListener.registerListener();

        // After registration the same query gives the installed config's answer.
        assertTrue(HornConfig.getInstance().isUseMixedArrangementEnabled());
    }
}
