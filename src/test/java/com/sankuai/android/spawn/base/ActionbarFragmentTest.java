/*
 * Checks that an ActionbarFragment, here a RoboFragment added to a running AppCompat activity,
 * writes its title into the activity's support action bar. It also checks that a fragment never
 * added has no action bar, and that its title and menu calls change nothing.
 */
package com.sankuai.android.spawn.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.app.AppCompatActivity;

import com.sankuai.android.spawn.roboguice.RoboFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActionbarFragmentTest {

    @Test
    public void anAddedFragmentSetsTheTitleOfItsActivitysActionBarAndADetachedOneDoesNothing() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme is set before setup because AppCompatActivity throws without one,
        // and there would be no support action bar to read.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        ActionbarFragment fragment = new RoboFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "robo").commitNow();

        fragment.setActionBarTitle("我的行程");
        assertEquals("我的行程", activity.getSupportActionBar().getTitle());

        // This fragment is never attached, so getActionBar has nothing to return. The next two
        // calls must not throw and must leave the title set above.
        RoboFragment detached = new RoboFragment();
        assertNull(detached.getActionBar());
        detached.setActionBarTitle("ignored");
        detached.refreshOptionsMenu();
        assertEquals("我的行程", activity.getSupportActionBar().getTitle());
    }
}
