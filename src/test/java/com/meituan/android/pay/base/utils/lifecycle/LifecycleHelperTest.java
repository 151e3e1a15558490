package com.meituan.android.pay.base.utils.lifecycle;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;

import com.meituan.android.pay.base.container.PayBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper that drives a pay host's own lifecycle registry on the host's behalf.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleHelperTest {

    @Test
    public void notifyLifecycleTellsTheObserversAStateThatWasOnlyMarked() {
        PayBaseFragment host = new PayBaseFragment();
        LifecycleHelper.dispatchCreate(host);
        LifecycleHelper.dispatchStart(host);
        LifecycleHelper.dispatchResume(host);
        final List<Lifecycle.Event> events = new ArrayList<>();
        host.getLifecycle().addObserver((GenericLifecycleObserver) (owner, event) -> events.add(event));
        events.clear();

        LifecycleHelper.dispatchSaveInstanceState(host);
        LifecycleHelper.notifyLifecycle(host);
        assertEquals(2, events.size());
        assertEquals(Lifecycle.Event.ON_STOP, events.get(1));
    }
}
