package com.meituan.android.common.locate.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.aurora.AuroraScheduler;
import com.meituan.android.common.locate.provider.BLEInfoProvider;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.FakeMainThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocateAuroraTaskTest {

    @Before
    public void setUp() {
        ContextProvider.init(RuntimeEnvironment.getApplication());
        LocateAuroraTask.HOME_PAGE_LOAD_COMPLETE = false;
        AuroraScheduler.instance = null;
    }

    @After
    public void tearDown() {
        AuroraScheduler.instance = null;
    }

    @Test
    public void withoutSchedulerTheTaskRunsWhenTheMainThreadIsIdle() {
        LocateAuroraTask.register();
        assertFalse(LocateAuroraTask.isHomePageLoadComplete());

        // The queue runs its idle handlers once it has handled a message and has nothing left.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(FakeMainThread.getInstance().getLooper()).idle();

        assertTrue(LocateAuroraTask.isHomePageLoadComplete());
        // No location permission is granted here, so no beacon scan was started.
        assertFalse(BLEInfoProvider.getInstance(ContextProvider.getContext()).isScanning());
    }

    @Test
    public void withSchedulerTheTaskRunsWhenItsStageStarts() {
        Application app = RuntimeEnvironment.getApplication();
        AuroraScheduler scheduler = AuroraScheduler.init(app);
        LocateAuroraTask.register();
        shadowOf(FakeMainThread.getInstance().getLooper()).idle();
        assertFalse(LocateAuroraTask.isHomePageLoadComplete());

        scheduler.startStage(4);
        shadowOf(FakeMainThread.getInstance().getLooper()).idle();

        assertTrue(LocateAuroraTask.isHomePageLoadComplete());
    }
}
