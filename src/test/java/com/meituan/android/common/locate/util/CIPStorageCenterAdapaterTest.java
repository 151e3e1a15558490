/*
 * Checks that CIPStorageCenterAdapater exposes the storage center as SharedPreferences. Its editor
 * writes on each put, remove and clear without commit or apply, and listener registration throws
 * UnsupportedOperationException.
 */
package com.meituan.android.common.locate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CIPStorageCenterAdapaterTest {

    @Test
    public void editsReachTheProcessStoreAtOnceAndListenersAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance build a fresh file adapter for this
        // application instead of reusing one from an earlier test.
        CIPStorageCenterFileAdapter.instance = null;
        SharedPreferences prefs = new CIPStorageCenterAdapater(CIPStorageCenterFileAdapter.getInstance(app).getCIPStorageCenter());

        // No commit: each put is written as it is made.
        prefs.edit().putString("city", "beijing").putInt("count", 3).putBoolean("on", true);
        assertEquals("beijing", prefs.getString("city", null));
        assertEquals(3, prefs.getInt("count", 0));
        assertTrue(prefs.getBoolean("on", false));
        // getAll sees exactly the three keys just written.
        assertEquals(3, prefs.getAll().size());

        prefs.edit().remove("city");
        assertFalse(prefs.contains("city"));
        // clear on a fresh editor empties the store, leaving getAll with nothing.
        prefs.edit().clear();
        assertEquals(0, prefs.getAll().size());

        try {
            prefs.registerOnSharedPreferenceChangeListener(null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
