/*
 * Sends three route events through the global event dispatcher and checks, through a recording
 * provider, that only one asks for a prefetch: a page with an activity and no opt-out parameter.
 * The provider is swapped into the prefetch manager's singleton before dispatching. The test
 * awaits the manager's network executor before asserting, so work handed to it has run.
 */
package com.meituan.android.mrn.prefetch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import com.meituan.android.mrn.container.ComponentInfo;
import com.meituan.android.mrn.event.EventDispatcher;
import com.meituan.android.mrn.event.listeners.ContainerLifecycle;
import com.meituan.android.mrn.router.SceneInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrefetchEventListenerTest {

    /**
     * Logs each URI it is asked for and answers null, so the test sees which routes got as far as
     * the provider without any prefetch following.
     */
    static class RecordingProvider extends DefaultPrefetchProvider {
        /**
         * A copy-on-write list, because appends may come from an executor thread while the test
         * thread reads.
         */
        final List<Uri> asked = new CopyOnWriteArrayList<>();

        @Override
        public String getBundleKey(Uri feUri) {
            asked.add(feUri);
            return null;
        }
    }

    @Test
    public void aRoutedPageIsPrefetchedByItsUriUnlessItsLinkTurnsItOff() throws Exception {
        RecordingProvider provider = new RecordingProvider();
        // The field on the shared singleton is replaced and not restored, so later tests in the
        // same process see this provider.
        PrefetchManager2.getInstance().provider = provider;
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentInfo component = new ComponentInfo() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        Uri page = Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=qcsc&mrn_entry=home&mrn_component=main");
        // The same page as above but with mrn_gcpn=0, the link parameter this test expects to turn
        // prefetch off.
        Uri off = Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=qcsc&mrn_entry=home&mrn_gcpn=0");

        // the listener is on the container's event bus through its register in the service loader
        EventDispatcher.INSTANCE.dispatch(ContainerLifecycle.ROUTE_EVENT, new ContainerLifecycle.LifecycleEvent(component, new SceneInfo2(page)));
        EventDispatcher.INSTANCE.dispatch(ContainerLifecycle.ROUTE_EVENT, new ContainerLifecycle.LifecycleEvent(component, new SceneInfo2(off)));
        // a component that is in no screen: nothing to prefetch for
        EventDispatcher.INSTANCE.dispatch(ContainerLifecycle.ROUTE_EVENT, new ContainerLifecycle.LifecycleEvent(new ComponentInfo() {
            @Override
            public Activity getActivity() {
                return null;
            }
        }, new SceneInfo2(page)));
        // When get returns, work submitted to the network executor before this empty task has
        // finished, provided the executor runs tasks in submit order. There is no timeout, so a
        // stuck queue hangs the test.
        PrefetchManager2.getInstance().networkExecutor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();

        // One call, for page: neither the opted-out link nor the activity-less component reaches
        // getBundleKey.
        assertEquals(1, provider.asked.size());
        assertEquals(page, provider.asked.get(0));
    }
}
