/*
 * Checks that T3Executor holds back pending work until a container starts. With the launch state
 * reset and the finished flag cleared, canRunPending is false, and it becomes true once an
 * MSCActivity1 has been set up. setUp points MSCEnvHelper's static context at the test
 * application, and tearDown nulls it again.
 */
package com.meituan.msc.modules.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.container.ContainerHelper;
import com.meituan.msc.modules.container.MSCActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class T3ExecutorTest {

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", RuntimeEnvironment.getApplication());
        // launchState is shared static state, so started is reset here. A value left from another
        // test could make the first assertion fail.
        ReflectionHelpers.setField(ContainerHelper.launchState, "started", false);
        T3Executor.setT3Finished(false);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", null);
    }

    @Test
    public void mainProcessWorkWaitsForAContainerStart() {
        assertFalse(T3Executor.canRunPending());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity1.class)
                .setData(Uri.parse("rideapp://rides.example/msc?appId=app2"));
        // Setting up the activity from an intent with an appId is what counts as the container
        // start here.
        Robolectric.buildActivity(MSCActivity1.class, intent).setup();
        assertTrue(T3Executor.canRunPending());
    }
}
