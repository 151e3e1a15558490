/*
 * Checks that the task button on the ML success screen initialises AIData with the application
 * context. The static context is cleared before and after the test, so the assert can only pass if
 * the click set it, and no later test sees it.
 */
package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolTestMLSuccessActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TestMLSuccessScreenTest {

    @After
    public void forgetContext() {
        ReflectionHelpers.setStaticField(AIData.class, "sContext", null);
    }

    @Test
    public void hornTaskButton_initsWithTheAppContext() {
        ReflectionHelpers.setStaticField(AIData.class, "sContext", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevToolTestMLSuccessActivity2.class);
        DevToolTestMLSuccessActivity2 activity = Robolectric.buildActivity(DevToolTestMLSuccessActivity2.class, intent).setup().get();

        activity.btnHornTaskSuccess.performClick();

        // assertSame checks identity: the application object itself must be the stored context.
        assertSame(RuntimeEnvironment.getApplication(), AIData.getContext());
    }
}
