/*
 * Checks that EHBaseActivity shows the action bar's up arrow and that selecting the home item
 * finishes the page.
 */
package com.sankuai.ehwebview;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class EHBaseActivityTest {

    @Test
    public void theActionBarsHomeButtonLeavesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EHBaseActivity.class);
        EHBaseActivity activity = Robolectric.buildActivity(EHBaseActivity.class, intent).setup().get();
        // DISPLAY_HOME_AS_UP is one bit among the display options, so it is masked out and tested
        // for non-zero.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // A RoboMenuItem with android.R.id.home fakes the up-button press; true means the activity
        // handled it.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
