/*
 * Checks that an mrn link resolves through the package manager to MRNStandardActivity. From the
 * link the activity derives its bundle key and component. With no bundle it shows the error view,
 * it becomes the newest entry in ActivityStack, and it forwards key presses to MRNEventCenter
 * listeners. openLink resolves the intent the way the system would and builds the resolved
 * activity. The key test adds its listener before opening, and tearDown removes it.
 */
package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.event.EventInfo2;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNEventCenter;
import com.meituan.android.mrn.event.listeners.MRNLifecycleListener;
import com.meituan.android.mrn.router.ActivityStack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MRNStandardActivityTest {

    private static final Uri PAGE = Uri.parse(
            "imeituan://www.meituan.com/mrn?mrn_biz=map&mrn_entry=map-address-picker&mrn_component=map-address-picker");

    /**
     * Set only by the key test. tearDown removes it only when set, so the other test leaves the
     * event center untouched.
     */
    private MRNLifecycleListener listener;

    @After
    public void tearDown() {
        if (listener != null) {
            MRNEventCenter.getInstance().removeListener(listener);
        }
    }

    private MRNStandardActivity openLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, PAGE);
        // The intent is resolved through the manifest's filters, so the test fails if the link
        // stops routing to MRNStandardActivity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(MRNStandardActivity.class.getName(), info.activityInfo.name);
        intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        return Robolectric.buildActivity(MRNStandardActivity.class, intent).setup().get();
    }

    @Test
    public void theMrnLinkOpensThePageScreenWhichShowsTheErrorWithNoBundle() {
        MRNStandardActivity activity = openLink();

        // mrn_biz=map and mrn_entry=map-address-picker join as rn_map_map-address-picker. The
        // component is taken as is from mrn_component.
        assertEquals("rn_map_map-address-picker", activity.bundleKey);
        assertEquals("map-address-picker", activity.component);
        assertNotNull(activity.findViewById(R.id.mrn_error_text));
        assertNull(activity.getLoadingView());
        List<WeakReference<Activity>> screens = ActivityStack.getInstance().getActivities();
        // The newest entry in ActivityStack refers to this screen.
        assertSame(activity, screens.get(screens.size() - 1).get());
    }

    @Test
    public void keyPressesReachTheLifecycleListenersWithTheScreen() {
        final List<MRNContainerLifecycle> states = new ArrayList<>();
        final List<EventInfo2> events = new ArrayList<>();
        listener = (state, event) -> {
            states.add(state);
            events.add(event);
        };
        // The listener is registered before the activity is built, so it also receives the events
        // from opening.
        MRNEventCenter.getInstance().addListener(listener);
        MRNStandardActivity activity = openLink();

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, down);

        // Only the last recorded event is checked, since earlier lifecycle events may already be
        // in the lists.
        assertEquals(MRNContainerLifecycle.ON_CONTAINER_KEY_DOWN, states.get(states.size() - 1));
        EventInfo2 info = events.get(events.size() - 1);
        assertSame(down, info.keyEvent);
        // eventType carries the key code, KEYCODE_MENU here, and keyEvent is the very same
        // KeyEvent object.
        assertEquals(KeyEvent.KEYCODE_MENU, info.eventType);
        assertSame(activity, info.activity);
        // The bundle name matches the key derived from the link in the other test.
        assertEquals("rn_map_map-address-picker", info.bundleName);
    }
}
