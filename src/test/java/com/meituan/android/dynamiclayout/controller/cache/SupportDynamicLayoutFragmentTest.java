/*
 * Checks that SupportDynamicLayoutFragment keeps registered controllers and a layout cache.
 * Removing the fragment must empty the cache and leave the first controller with no attached view.
 */
package com.meituan.android.dynamiclayout.controller.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.dynamiclayout.controller.DynamicLayoutController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportDynamicLayoutFragmentTest {

    @Test
    public void destroyingTheViewClearsTheCacheAndTellsTheControllers() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportDynamicLayoutFragment host = new SupportDynamicLayoutFragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        DynamicLayoutController first = new DynamicLayoutController();
        DynamicLayoutController second = new DynamicLayoutController();
        first.attachView(new View(activity));
        // Four registrations (first twice, second once, and a null) minus second leave two
        // entries. The count pins that, whichever of the duplicate or the null is kept.
        host.registerController(first);
        host.registerController(first);
        host.registerController(second);
        host.registerController(null);
        host.layoutCache.put("template", new Object());

        host.unregisterController(second);
        assertEquals(2, host.controllers.size());

        // commitNow runs the removal synchronously, so the fragment's view teardown has happened
        // before the asserts.
        activity.getSupportFragmentManager().beginTransaction().remove(host).commitNow();

        assertTrue(host.layoutCache.isEmpty());
        assertNull(first.attachedView);
    }
}
