package com.meituan.android.uitool.biz.mock2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.dianping.nvnetwork.NVAppMockManager;
import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.base.net.NetworkClient;
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils;
import com.meituan.android.uitool.library.ResourceIds;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The mock tool's container screen: one tab per category of the mock platform (a local one here)
 * and the mock switch.
 */
@RunWith(RobolectricTestRunner.class)
public class PxeMockContainerFragmentTest {

    private static final String CATEGORIES = "{\"code\":0,\"data\":["
            + "{\"categoryID\":3,\"categoryName\":\"Food\"},{\"categoryID\":4,\"categoryName\":\"Hotel\"}]}";

    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = (exchange.getRequestURI().getPath().equals("/allCategory") ? CATEGORIES : "{\"data\":[]}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty(NetworkClient.HOST_PROPERTY, "http://localhost:" + server.getAddress().getPort());
        UEToolController.open(false);
    }

    @After
    public void tearDown() {
        UEToolController.close();
        UEToolController.getEntryView().setVisible(true);
        UiTestUtils.setMisId("");
        UiTestUtils.setMockEnabled(false);
        System.clearProperty(NetworkClient.HOST_PROPERTY);
        server.stop(0);
    }

    private PxeMockContainerFragment show(FragmentActivity activity) {
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        PxeMockContainerFragment fragment = PxeMockContainerFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), fragment).commitNow();
        return fragment;
    }

    @Test
    public void buildsATabPerCategoryAndHidesTheEntryWhileShown() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        PxeMockContainerFragment fragment = show(activity);
        assertFalse(UEToolController.getEntryView().isVisible());

        TabLayout tabs = (TabLayout) fragment.getView().findViewById(ResourceIds.ViewIds.tabLayout);
        for (int i = 0; i < 100 && tabs.getTabCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, tabs.getTabCount());
        assertEquals("Hotel", tabs.getTabAt(1).getText().toString());
        assertEquals(2, ((ViewPager) fragment.getView().findViewById(ResourceIds.ViewIds.viewPager)).getAdapter().getCount());

        fragment.onPause();
        assertTrue(UEToolController.getEntryView().isVisible());
    }

    @Test
    public void replacingTheScreenTakesItsCategoryPagesAlong() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().visible().get();
        PxeMockContainerFragment fragment = show(activity);
        ViewPager pager = (ViewPager) fragment.getView().findViewById(ResourceIds.ViewIds.viewPager);
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getChildCount() > 0);

        activity.getSupportFragmentManager().beginTransaction().replace(fragment.getId(), new Fragment()).commitNow();

        for (Fragment left : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(left instanceof PxeMockFragmentV2);
        }
    }

    @Test
    public void switchNeedsAMisIdToTurnMockOnAndTurnsItOffWithoutOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        PxeMockContainerFragment fragment = show(activity);
        SwitchCompat mockSwitch = (SwitchCompat) fragment.getView().findViewById(ResourceIds.ViewIds.pxe_mock_switch);

        mockSwitch.performClick();
        assertFalse(mockSwitch.isChecked());
        assertEquals("请先打开Mock开关", ShadowToast.getTextOfLatestToast());

        NVAppMockManager.a().b(true);
        UiTestUtils.setMockEnabled(true);
        mockSwitch.setChecked(true);
        mockSwitch.performClick();
        assertFalse(NVAppMockManager.a().enabled);
        assertFalse(UiTestUtils.isMockEnabled());
        assertEquals("App Mock已关闭", ShadowToast.getTextOfLatestToast());
    }
}
