/*
 * Checks how ChromiumStepByStep runs the kernel's start-up tasks a step at a time. The test copy
 * of StartChromiumStepByStepBridge has three tasks and counts each one run in its static field
 * ran, so the count shows how many tasks each step ran. Before every test, setUp resets the static
 * state of both classes. A shared-preferences flag turns the feature on. The last test also
 * supplies a split strategy as JSON through the config manager's preferences.
 */
package com.meituan.mtwebkit.internal.optim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.MTWebViewFeatureList;
import com.meituan.mtwebview.chromium.optim.StartChromiumStepByStepBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ChromiumStepByStepTest {

    @Before
    public void setUp() {
        // Resetting the index, the cached strategy and its checked flag makes each test resolve
        // the strategy again; without it a strategy left by an earlier test would decide the step
        // sizes.
        ChromiumStepByStep.index = 0;
        ChromiumStepByStep.splitStrategy = null;
        ChromiumStepByStep.splitStrategyChecked = false;
        // The bridge's counter is static, so it starts from zero here to count only this test's
        // tasks.
        StartChromiumStepByStepBridge.ran = 0;
    }

    private static void switchFeatureOn() {
        // commit writes the flag synchronously, so the next ChromiumStepByStep call already sees
        // the feature as on.
        RuntimeEnvironment.getApplication().getSharedPreferences(MTWebViewFeatureList.SP_NAME, Context.MODE_PRIVATE)
                .edit().putInt("feature_optim_step_by_step", 1).commit();
    }

    @Test
    public void withTheFeatureOffNothingOfTheKernelRuns() {
        ChromiumStepByStep.runNextTask();
        assertEquals(0, StartChromiumStepByStepBridge.ran);
        // With the flag unset, no bridge task runs, the start state is expected to be -1 and no
        // next task is offered.
        assertEquals(-1, ChromiumStepByStep.getStartChromiumState());
        assertFalse(ChromiumStepByStep.hasNextTask());
    }

    @Test
    public void withoutAStrategyEachStepRunsOneTaskOfTheBridge() {
        switchFeatureOn();
        assertTrue(ChromiumStepByStep.hasNextTask());
        ChromiumStepByStep.runNextTask();
        assertEquals(1, StartChromiumStepByStepBridge.ran);
        assertEquals(ChromiumStepByStep.noStrategyName, ChromiumStepByStep.getStrategyName());
        // With no strategy, one step runs one task (ran is 1), and the run-task number reported is
        // the bridge's total of three.
        assertEquals(3, ChromiumStepByStep.getRunTaskNum());
    }

    @Test
    public void theKernelVersionsSplitStrategyRunsItsTasksInItsSteps() throws Exception {
        switchFeatureOn();
        Properties config = new Properties();
        // The resource APK named in test_config.properties becomes the package path, and the
        // kernel version read after that is written into the second strategy entry.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        MTWebViewConfigManager.setPackagePath(config.getProperty("android_resource_apk"));
        String kernel = ChromiumStepByStep.getKernelVersion();
        MTWebViewConfigManager.setBoolean(MTWebViewConfigManager.KEY_SPLIT_STRATEGY, true);
        // The first entry names kernel "1" and one step of three tasks; the entry carrying the
        // read version splits the three tasks as [2,1] under the name "s21".
        RuntimeEnvironment.getApplication().getSharedPreferences(MTWebViewConfigManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(MTWebViewConfigManager.KEY_SPLIT_STRATEGIES, "[{\"kernel\":\"1\",\"total\":3,\"runTaskNum\":1,\"taskArray\":[3]},"
                        + "{\"kernel\":\"" + kernel + "\",\"total\":3,\"runTaskNum\":2,\"taskArray\":[2,1],\"strategyName\":\"s21\"}]").commit();

        // Trace of the [2,1] split: the first call runs two tasks (ran is 2), the second runs one
        // (ran is 3), and the third finds no step left, so ran stays 3 and the index stops at 2,
        // the length of taskArray.
        ChromiumStepByStep.runNextTask();
        assertEquals(2, StartChromiumStepByStepBridge.ran);
        ChromiumStepByStep.runNextTask();
        ChromiumStepByStep.runNextTask();
        assertEquals(3, StartChromiumStepByStepBridge.ran);
        assertEquals(2, ChromiumStepByStep.getIndex());
        assertEquals("s21", ChromiumStepByStep.getStrategyName());
    }
}
