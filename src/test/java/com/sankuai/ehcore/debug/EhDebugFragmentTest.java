/*
 * Checks DebugFragment's switches against the default shared preferences and two debug singletons.
 * autoShow is stored as true before the fragment exists; the fragment is then attached
 * synchronously so its view can be read at once. The switches must show the stored values, and
 * flipping three of them must change the downgrade preference and both debug modes immediately.
 */
package com.sankuai.ehcore.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Switch;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.ehcore.R;
import com.sankuai.ehcore.horn.HornManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EhDebugFragmentTest {

    @Test
    public void theSwitchesShowAndKeepTheirSettings() {
        // Sets the shared application context before the fragment is created.
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the fragment sees autoShow as true when it builds its
        // view.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(DebugFragment.autoShowKey, true).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DebugFragment fragment = new DebugFragment();
        // commitNow runs the transaction before returning, so getView() is non-null on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(((Switch) fragment.getView().findViewById(R.id.sw_global_autoshow)).isChecked());
        // The downgrade switch has no stored value, so it shows unchecked.
        assertFalse(((Switch) fragment.getView().findViewById(R.id.sw_global_downgrade)).isChecked());

        ((Switch) fragment.getView().findViewById(R.id.sw_global_downgrade)).setChecked(true);
        ((Switch) fragment.getView().findViewById(R.id.sw_debug)).setChecked(true);
        ((Switch) fragment.getView().findViewById(R.id.sw_horn_debug)).setChecked(true);

        // The checks follow the setChecked calls directly, with nothing else in between, so each
        // switch must act as soon as it changes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(DebugFragment.globalDowngradeKey, false));
        assertTrue(DebugManager.getInstance().isDebugMode());
        assertTrue(HornManager.getInstance().isDebugMode(RuntimeEnvironment.getApplication()));
    }
}
