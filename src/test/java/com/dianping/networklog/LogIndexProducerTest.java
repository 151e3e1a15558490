package com.dianping.networklog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.networklog.store.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogIndexProducerTest {

    @Test
    public void aCounterLeftFromYesterdayStartsAgainAfterAnotherOneWasResetToday() {
        Application app = RuntimeEnvironment.getApplication();
        LogIndexProducer first = new LogIndexProducer("first");
        LogIndexProducer second = new LogIndexProducer("second");
        LogStorageHolder.initStorage(app);
        // Both counters last handed out numbers yesterday.
        long yesterday = TimeUtils.startOfDay() - 86400000L;
        LogStorageHolder.getStorage().setLong(first.indexTimeKey, yesterday);
        LogStorageHolder.getStorage().setLong(first.indexKey, 30);
        LogStorageHolder.getStorage().setLong(second.indexTimeKey, yesterday);
        LogStorageHolder.getStorage().setLong(second.indexKey, 50);

        first.restoreIndex(app);
        assertEquals(1, first.nextIndex());

        // The app starts again; the second counter is restored after the first began today.
        LogIndexProducer restarted = new LogIndexProducer("second");
        restarted.restoreIndex(app);
        assertEquals(1, restarted.nextIndex());
    }
}
