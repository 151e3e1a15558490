package com.meituan.metrics.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.msc.lib.interfaces.IMSCPageRouteListener;
import com.meituan.msc.lib.interfaces.PageStartTimeParam;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSCPageRouteManagerTest {

    /** Pages routed by earlier tests of this JVM stay in the static queue; start from none. */
    @Before
    public void setUp() {
        MSCPageRouteManager.reset();
    }

    @After
    public void tearDown() {
        MSCPageRouteManager.reset();
    }

    private static PageStartTimeParam page(String appId, String url) {
        return new PageStartTimeParam.PageStartTimeParamBuilder(url, appId, "app").build();
    }

    @Test
    public void routeListenerSamplesOnePageAtATimeAndMovesToTheNextWhenItsRecordIsDone() {
        List<IMSCPageRouteListener> listeners = ServiceLoader.load(IMSCPageRouteListener.class, "msc_page_route_listener");
        assertEquals(1, listeners.size());
        IMSCPageRouteListener listener = listeners.get(0);

        listener.onPageRouteStart(1, page("a1", "pages/x?id=3"));
        listener.onPageRouteStart(2, page("a1", "pages/y"));
        assertEquals("a1/pages/x", MSCPageRouteManager.getCurrentPageName());
        assertEquals(Arrays.asList(1, 2), MSCPageRouteManager.pageQueue);

        listener.onPageRouteChanged(1, 0);
        // the head stays until the sampler has closed its FPS record on the main thread
        assertEquals("a1/pages/x", MSCPageRouteManager.getCurrentPageName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a1/pages/y", MSCPageRouteManager.getCurrentPageName());
    }

    @Test
    public void pageWithoutAppIdOrPathIsNotSampled() {
        MSCPageRouteManager manager = new MSCPageRouteManager();
        manager.onPageRouteStart(7, page(null, "pages/x"));
        assertNull(MSCPageRouteManager.getCurrentPageName());
        assertEquals("", MSCPageRouteManager.buildPageKey(page("a1", null)));
    }

    @Test
    public void aPageEnteredByRouteAndPageStartIsNotSampledAgainAfterItExits() {
        MSCPageRouteManager manager = new MSCPageRouteManager();
        manager.onPageRouteStart(1, page("a1", "pages/x"));
        manager.onPageStart(1);

        manager.onPageRouteChanged(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MSCPageRouteManager.getCurrentPageName());
    }
}
