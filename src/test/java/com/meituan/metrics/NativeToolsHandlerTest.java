package com.meituan.metrics;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.metricx.helpers.ContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeToolsHandlerTest {

    @Test
    public void failedLoadIsSavedForTheNextRun() {
        ContextProvider.init(RuntimeEnvironment.getApplication());
        // The native hook library can't load here, so init ends with the failure status.
        NativeToolsHandler.getInstance().init();
        assertEquals(1001, NativeToolsHandler.getInstance().initStatus);

        // The next run reads the status this one saved.
        assertEquals(1001, new NativeToolsHandler().getLastInitStatus());
    }
}
