package com.meituan.android.qcsc.business.mainprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.business.metrics.SpeedMeterEvents;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.metrics.speedmeter.SpeedMeterTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LayerMrnFragmentTest {

    /**
     * A home host without a main process delegate yet.
     */
    public static class Host extends FragmentActivity implements MainProcessProvider {
        @Override
        public MainProcessDelegate getMainProcessDelegate() {
            return null;
        }
    }

    @Before
    public void setUp() {
        // resources of the business module are looked up through the app context
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theSpeedMeterTimesEachStepUpToResumeAndThenReports() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(android.view.View.generateViewId());
        host.setContentView(container);
        LayerMrnFragment fragment = new LayerMrnFragment();

        host.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, "mrn").commitNow();

        SpeedMeterTask meter = fragment.getSpeedMeter();
        assertEquals(Arrays.asList(SpeedMeterEvents.FRAGMENT_CREATE, SpeedMeterEvents.FRAGMENT_CREATE_VIEW,
                SpeedMeterEvents.FRAGMENT_VIEW_CREATED, SpeedMeterEvents.FRAGMENT_ACTIVITY_CREATED,
                SpeedMeterEvents.FRAGMENT_START, SpeedMeterEvents.FRAGMENT_RESUME),
                new ArrayList<>(meter.getSteps().keySet()));
        assertTrue(meter.reported);

        // data coming later adds nothing to a reported meter
        fragment.onDataReady(true);
        assertEquals(6, meter.getSteps().size());

        // the bar talks to the hosting home screen
        assertSame(host, ((MainProcessViewImpl) fragment.getBarController()).host);
    }

    @Test
    public void aBarOutsideTheHomeScreenOpensNothing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "plain").commitNow();
        MainProcessViewImpl bar = new MainProcessViewImpl(fragment);

        bar.openPage(1);
        bar.openTab(1);

        assertNull(bar.host);
    }
}
