/*
 * Checks two pay base fragment behaviours under Robolectric. A PayBaseFragment added to a resumed
 * activity reaches RESUMED, and a listener registered on its ObservableRegistry receives the
 * request code, result code and data when a screen it started returns. A PayAdapterFragment
 * appears in ObservableRegistry.INSTANCES while it is attached and is gone once the activity is
 * destroyed.
 */
package com.meituan.android.pay.base.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.pay.base.fragment.PayAdapterFragment;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay base fragments in a screen: they follow the screen's lifecycle, hand the results of the
 * screens they opened to the listeners registered on them, and the adapter fragment drops its
 * registry when destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBaseFragmentTest {

    @Test
    public void resultsOfTheScreensItOpensReachItsListeners() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        PayBaseFragment fragment = new PayBaseFragment();
        // commitNow attaches the fragment at once, so its lifecycle state can be checked on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "pay").commitNow();
        assertEquals(Lifecycle.State.RESUMED, fragment.getLifecycle().getCurrentState());

        final List<String> results = new ArrayList<>();
        ActivityResultListener listener = (requestCode, resultCode, data) ->
                results.add(requestCode + ":" + resultCode + ":" + data.getStringExtra("status"));
        // The registry is looked up per fragment, and the listener is registered for the
        // ActivityResultListener type.
        ObservableRegistry.of(fragment).observe(ActivityResultListener.class, fragment, listener);

        // The listener must see request code 7 back. Robolectric only records this ACTION_VIEW
        // intent and does not resolve it.
        fragment.startActivityForResult(new Intent(Intent.ACTION_VIEW), 7);
        // receiveResult delivers a result for that recorded intent to the activity. The activity
        // has to pass it to the fragment that started it and from there to the listener.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("status", "unpaid"));
        assertEquals(1, results.size());
        // RESULT_OK is -1, so the expected entry is "7:-1:unpaid".
        assertEquals("7:" + Activity.RESULT_OK + ":unpaid", results.get(0));
    }

    @Test
    public void theAdapterFragmentKeepsItsRegistryOnlyWhileItLives() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PayAdapterFragment fragment = new PayAdapterFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "pay").commitNow();
        assertTrue(ObservableRegistry.INSTANCES.keySet().contains(fragment));

        // Pausing, stopping and destroying the activity tears the fragment down with it, and that
        // is when its registry entry must disappear.
        controller.pause().stop().destroy();
        assertFalse(ObservableRegistry.INSTANCES.keySet().contains(fragment));
    }
}
