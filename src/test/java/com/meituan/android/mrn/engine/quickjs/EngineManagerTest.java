package com.meituan.android.mrn.engine.quickjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineManagerTest {

    @Test
    public void aLoadFailsOnceWhenTheExecutorLibrariesCantBeHad() {
        EngineManager manager = new EngineManager();
        final int[] results = new int[2];
        Engine.LoadCallback callback = new Engine.LoadCallback() {
            @Override
            public void onSuccess() {
                results[0]++;
            }

            @Override
            public void onFailed() {
                results[1]++;
            }
        };
        assertFalse(manager.load(callback));
        assertEquals(0, results[0]);
        assertEquals(1, results[1]);
        assertFalse(manager.isReady());
        assertFalse(new ExecutorEngine().isReady());
    }

    @Test
    public void aLoadAfterALatePrimaryReportIsAnswered() {
        EngineManager manager = new EngineManager();
        manager.primaryLoading = true;
        manager.secondaryLoading = true;
        // the executor fails first, the primary reports only later
        manager.onSecondaryLoaded(false);
        manager.onPrimaryLoaded(true);
        final int[] failures = new int[1];
        manager.load(new Engine.LoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
                failures[0]++;
            }
        });
        assertEquals(1, failures[0]);
    }
}
