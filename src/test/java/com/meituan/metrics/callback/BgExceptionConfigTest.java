package com.meituan.metrics.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornClient;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.sankuai.meituan.abtestv2.ABTestImpl;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.abtestv2.ABTestManagerHolder;
import com.sankuai.meituan.abtestv2.ABTestServerDataListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BgExceptionConfigTest {

    private final ABTestManager saved = ABTestManagerHolder.instance;

    @After
    public void tearDown() {
        ABTestManagerHolder.instance = saved;
    }

    @Test
    public void theMainProcessListensForNewExperimentLoadConfig() {
        Application context = RuntimeEnvironment.getApplication();
        ContextProvider.init(context);
        Horn.init(context, new HornClient() {
            @Override
            public String getBaseUrl() {
                return "http://127.0.0.1:9/";
            }

            @Override
            public String getBackupBaseUrl() {
                return "http://127.0.0.1:9/";
            }
        });
        HornFacade.storage.init(context);
        HornConfig cached = new HornConfig(BgExceptionConfig.KEY_BG_EXCEPTION, 0);
        cached.customer = "{\"enable\":true,\"enable_exp_load_config\":true,\"load_config\":{\"a\":1}}";
        cached.version = 1;
        HornFacade.storage.saveConfig(cached);
        ABTestImpl abTest = new ABTestImpl(context, null);
        ABTestManagerHolder.instance = abTest;

        assertTrue(new BgExceptionConfig().enable());

        assertEquals(1, abTest.listeners.size());
        ABTestServerDataListener listener = abTest.listeners.get(0);
        abTest.removeServerDataListener(listener);
        assertTrue(abTest.listeners.isEmpty());
    }
}
