/*
 * Checks MRNJSRuntimeInfoProvider, which is found among the JSRuntimeInfoProvider services that
 * ServiceRegistry loads. While the config's JS catch-ANR switch is off, requestInfo answers at
 * once on the calling thread with an empty list. When a subclassed config turns the switch on, it
 * answers once from another thread, and the list is still empty even though a V8 engine and a
 * QuickJS engine were created in the pool. The pool singleton is nulled around the test, and the
 * config captured when the test instance was built is put back in tearDown.
 */
package com.meituan.android.mrn.module.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.engine.MRNEnginePool;
import com.meituan.metrics.JSRuntimeInfo;
import com.meituan.metrics.JSRuntimeInfoProvider;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MRNJSRuntimeInfoProviderTest {

    /**
     * Captured before the test swaps in its own config, so tearDown can restore the shared
     * instance.
     */
    private final MRNCommonConfig previous = MRNCommonConfig.getInstance();

    @Before
    public void setUp() {
        MRNEnginePool.instance = null;
    }

    @After
    public void tearDown() {
        MRNCommonConfig.setInstance(previous);
        MRNEnginePool.instance = null;
    }

    @Test
    public void theBatteryMonitorsProviderAnswersNoInfoWhileOffAndNoneForEnginesWithoutRuntime() throws Exception {
        // The registry is initialised once per process, so it is only initialised here if that has
        // not happened yet.
        if (!ServiceRegistry.isInitialized()) {
            ServiceRegistry.initContext(RuntimeEnvironment.getApplication());
        }
        JSRuntimeInfoProvider provider = null;
        for (JSRuntimeInfoProvider p : ServiceRegistry.loadServices(JSRuntimeInfoProvider.class, null)) {
            if (p instanceof MRNJSRuntimeInfoProvider) {
                provider = p;
            }
        }
        assertEquals(1, provider.getBizType());
        MRNEnginePool.getInstance().createInstance(MRNEngine.EngineType.V8);
        MRNEnginePool.getInstance().createInstance(MRNEngine.EngineType.QUICKJS);

        final List<List<JSRuntimeInfo>> answers = new ArrayList<>();
        // With the switch off the callback has already run when requestInfo returns, which is why
        // the size can be checked without waiting.
        provider.requestInfo(answers::add);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).isEmpty());

        MRNCommonConfig.setInstance(new MRNCommonConfig() {
            @Override
            public boolean isEnableJSCatchANREnabled() {
                return true;
            }
        });
        final CountDownLatch done = new CountDownLatch(1);
        final List<Thread> threads = new ArrayList<>();
        // With the switch on the answer arrives asynchronously; the latch lets the test wait for
        // it, and the thread is recorded.
        provider.requestInfo(info -> {
            answers.add(info);
            threads.add(Thread.currentThread());
            done.countDown();
        });
        // Waits at most five seconds, and fails if the answer never comes.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, answers.size());
        assertTrue(answers.get(1).isEmpty());
        // The answer was delivered on a thread other than the test's.
        assertTrue(threads.get(0) != Thread.currentThread());
    }
}
