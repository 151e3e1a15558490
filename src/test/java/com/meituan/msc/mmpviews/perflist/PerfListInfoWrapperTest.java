/*
 * Checks under Robolectric that the wrapper's prerender cache hands a list view out once.
 * Prerendering the same item twice keeps the first cached view. obtainView returns that view for
 * an equal item, applies the props to it, and builds a fresh view on the next request. It also
 * checks that a list stored as null still counts toward hasItems but not toward its own key.
 */
package com.meituan.msc.mmpviews.perflist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PropsMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PerfListInfoWrapperTest {

    /**
     * A prerendered list view is handed out once, with the props applied; the next request for the
     * same item builds a new one. Items stored empty don't count for their key.
     */
    @Test
    public void prerenderedViewIsHandedOutOnce() throws Exception {
        MSCContext context = new MSCContext(new ReactApplicationContext(RuntimeEnvironment.getApplication(), null),
                RuntimeEnvironment.getApplication());
        PerfListInfoWrapper wrapper = new PerfListInfoWrapper();
        PerfListInfoWrapper.PerfListItemInfo item = new PerfListInfoWrapper.PerfListItemInfo("cell");
        wrapper.prerender(context, item);
        PerfListView prerendered = wrapper.viewCache.get(item);
        // A second prerender must not replace the cached view, as the assertSame below shows.
        wrapper.prerender(context, item);
        assertSame(prerendered, wrapper.viewCache.get(item));

        PropsMap props = new PropsMap(new MSCReadableMap(new JSONObject().put("scrollType", "scroll-x")));
        // A new item built with the same name still finds the cached view, so the lookup matches
        // an equal item and not only the same instance.
        PerfListView first = wrapper.obtainView(context, new PerfListInfoWrapper.PerfListItemInfo("cell"), props);
        assertSame(prerendered, first);
        // scrollType "scroll-x" turns into HORIZONTAL, which proves the props reach the handed-out
        // view.
        assertEquals(RecyclerView.HORIZONTAL, first.getOrientation());
        // The previous call used up the cached view, so even the original item now gets a new one.
        assertNotSame(first, wrapper.obtainView(context, item, props));

        // A null list makes hasItems true while hasItemsFor stays false for its key.
        wrapper.putItems("empty", null);
        assertTrue(wrapper.hasItems());
        assertFalse(wrapper.hasItemsFor("empty"));
        wrapper.putItems("one", Collections.singletonList(item));
        assertTrue(wrapper.hasItemsFor("one"));
    }
}
