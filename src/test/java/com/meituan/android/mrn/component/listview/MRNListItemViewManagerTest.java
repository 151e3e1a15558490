/*
 * Checks that the ListItemView manager supplied by BaseRNPackage creates list items that stay
 * invisible until the script gives a position. The manager is found by name among the package's
 * view managers. The context gets a BareCatalyst before any view is made. PositionMap delivers the
 * position prop as a minimal ReadableMap that only knows the "position" key.
 */
package com.meituan.android.mrn.component.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNListItemViewManagerTest {

    @Test
    public void anItemShowsOnceTheScriptGaveItsPosition() {
        // The manager is looked up by its registered name rather than built directly, so the test
        // also covers its registration in the package.
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        MRNListItemViewManager manager = null;
        for (ViewManager candidate : new BaseRNPackage().createViewManagers(reactContext)) {
            if ("ListItemView".equals(candidate.getName())) {
                manager = (MRNListItemViewManager) candidate;
            }
        }
        assertNotNull(manager);
        // The bridge itself is native: a bare instance with no queues stands in for it.
        reactContext.initializeWithInstance(new BareCatalyst());
        ListItem item = manager.createViewInstance(new ThemedReactContext(reactContext, RuntimeEnvironment.getApplication()));
        // A fresh item starts INVISIBLE. The view type is set first and visibility is checked
        // again only after the position arrives, together with the kept type 2.
        assertEquals(View.INVISIBLE, item.getVisibility());

        manager.setViewType(item, 2);
        // The position 5 travels inside the map. Any other key is absent, so reading a different
        // int key would throw.
        manager.setItemPositionInfo(item, new PositionMap(5));
        assertEquals(View.VISIBLE, item.getVisibility());
        assertEquals(2, item.getViewType());
    }

    /**
     * Only hasKey, isNull, getInt, getDouble and getType carry data. The rest return false or
     * null, so a manager that reads a string, array, map or key iterator gets nothing.
     */
    private static class PositionMap implements ReadableMap {
        private final int position;

        PositionMap(int position) {
            this.position = position;
        }

        @Override
        public boolean hasKey(String name) {
            return "position".equals(name);
        }

        @Override
        public boolean isNull(String name) {
            // Every key but "position" reports null, which matches hasKey.
            return !hasKey(name);
        }

        @Override
        public boolean getBoolean(String name) {
            return false;
        }

        @Override
        public double getDouble(String name) {
            // Unlike getInt, getDouble answers every key with the position, so reading a double
            // from the wrong key still gives 5.
            return position;
        }

        @Override
        public int getInt(String name) {
            // A key other than "position" throws here, so an unexpected int read fails the test
            // instead of quietly returning 5.
            if (!hasKey(name)) {
                throw new IllegalArgumentException(name);
            }
            return position;
        }

        @Override
        public String getString(String name) {
            return null;
        }

        @Override
        public ReadableArray getArray(String name) {
            return null;
        }

        @Override
        public ReadableMap getMap(String name) {
            return null;
        }

        @Override
        public ReadableType getType(String name) {
            // Every key reports Number, even keys that hasKey denies.
            return ReadableType.Number;
        }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            return null;
        }
    }
}
