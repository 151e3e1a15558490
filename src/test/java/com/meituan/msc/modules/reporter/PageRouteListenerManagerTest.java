package com.meituan.msc.modules.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.metrics.lifecycle.MSCPageRouteManager;
import com.meituan.msc.lib.interfaces.PageStartTimeParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageRouteListenerManagerTest {

    /**
     * The route listeners come from the service registry (the metrics page route relay), and a
     * route start reaches them off the caller's thread, keyed by app and page without the query.
     */
    @Test
    public void routeStartReachesRegisteredListener() throws Exception {
        PageRouteListenerManager manager = PageRouteListenerManager.getInstance();
        manager.loadListeners();
        assertEquals(1, manager.listeners.size());
        assertTrue(manager.listeners.get(0) instanceof MSCPageRouteManager);

        manager.notifyPageRouteStart(41, new PageStartTimeParam(
                new PageStartTimeParam.PageStartTimeParamBuilder("pages/a?id=3", "app1", "App")));

        long deadline = System.currentTimeMillis() + 5000;
        while (!MSCPageRouteManager.pageNames.containsKey(41) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals("app1/pages/a", MSCPageRouteManager.pageNames.get(41));
    }
}
