package com.meituan.msc.modules.api.appLifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.android.meituan.multiprocess.event.IPCEventBus;
import com.android.meituan.multiprocess.event.IPCEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSCAppLifecycleManagerTest {

    static class Observer implements MSCAppLifecycleObserver {
        final String appId;
        final List<String> seen = new ArrayList<>();

        Observer(String appId) {
            this.appId = appId;
        }

        @Override
        public String getAppId() {
            return appId;
        }

        @Override
        public List<MSCAppLifecycle> getLifecycles() {
            return Arrays.asList(MSCAppLifecycle.ON_LAUNCH, MSCAppLifecycle.ON_HIDE);
        }

        @Override
        public void onLifecycle(MSCAppLifecycle lifecycle, MSCAppLifecycleParams params) {
            seen.add(lifecycle + " " + params.pagePath + " " + params.query);
        }
    }

    @Before
    public void setUp() {
        MSCAppLifecycleManager.instance = null;
        IPCEventBus.LISTENERS.clear();
    }

    /**
     * A sent event reaches the app's observer when it subscribes to that lifecycle; other
     * lifecycles and other apps' events don't, and a second observer of the app is refused.
     */
    @Test
    public void sentEventReachesOnlyTheSubscribedObserverOfTheApp() {
        Observer observer = new Observer("app1");
        assertTrue(MSCAppLifecycleManager.getInstance().addObserver(observer));
        assertFalse(MSCAppLifecycleManager.getInstance().addObserver(new Observer("app1")));

        MSCAppLifecycleIPCUtils.sendLifecycleEvent("pages/a", "id=1", null, MSCAppLifecycle.ON_LAUNCH, "app1",
                RuntimeEnvironment.getApplication());
        MSCAppLifecycleIPCUtils.sendLifecycleEvent("pages/a", null, null, MSCAppLifecycle.ON_SHOW, "app1",
                RuntimeEnvironment.getApplication());
        MSCAppLifecycleIPCUtils.sendLifecycleEvent("pages/b", null, null, MSCAppLifecycle.ON_LAUNCH, "app2",
                RuntimeEnvironment.getApplication());

        assertEquals(Arrays.asList("ON_LAUNCH pages/a id=1"), observer.seen);
    }

    /**
     * An event that another process sends arrives as a parcel on the manager's bus and is
     * dispatched like a local one.
     */
    @Test
    public void eventFromAnotherProcessIsDispatchedFromItsParcel() {
        Observer observer = new Observer("app1");
        MSCAppLifecycleManager.getInstance().addObserver(observer);

        Parcel parcel = Parcel.obtain();
        new MSCAppLifecycleParcel(MSCAppLifecycle.ON_HIDE, "app1", new MSCAppLifecycleParams("pages/c", "q=2", "x"))
                .writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MSCAppLifecycleParcel received = MSCAppLifecycleParcel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        for (IPCEventListener<?> listener : new IPCEventBus<>(MSCAppLifecycleEvent.class).listeners()) {
            ((IPCEventListener<MSCAppLifecycleParcel>) listener).onEvent(":mscMiniApp0", received);
        }

        assertEquals(Arrays.asList("ON_HIDE pages/c q=2"), observer.seen);
    }
}
