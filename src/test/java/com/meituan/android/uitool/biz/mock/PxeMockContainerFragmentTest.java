package com.meituan.android.uitool.biz.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.base.net.NetworkClient;
import com.meituan.android.uitool.biz.mock.model.ProjectListInfo;
import com.meituan.android.uitool.biz.mock.view.OpenUrlDialog;
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils;
import com.meituan.android.uitool.library.R;
import com.meituan.android.uitool.utils.FeatureUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The first mock tool screen: the "all" and "mine" pages of mock projects and the mis id check of
 * the switch, against a local mock platform.
 */
@RunWith(RobolectricTestRunner.class)
public class PxeMockContainerFragmentTest {

    private static final String PROJECTS = "{\"code\":0,\"data\":{\"total\":2,"
            + "\"projectList\":[{\"projectId\":1,\"projectName\":\"Shop\"},{\"projectId\":2,\"projectName\":\"Pay\"}],"
            + "\"tagList\":[\"food\",\"hotel\",\"travel\"]}}";

    private HttpServer server;
    private final List<String> asked = new ArrayList<>();
    private String userCheck = "{\"data\":{\"result\":false}}";

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                synchronized (asked) {
                    asked.add(path + "?" + exchange.getRequestURI().getQuery());
                }
                String answer = "{\"data\":{\"result\":true}}";
                if (path.endsWith("/projectlist")) {
                    answer = PROJECTS;
                } else if (path.endsWith("/usercheck")) {
                    answer = userCheck;
                } else if (path.endsWith("/scenelist/1")) {
                    answer = "{\"data\":{\"sceneList\":[{\"sceneId\":9,\"sceneName\":\"Checkout\"}]}}";
                } else if (path.endsWith("/scene/9")) {
                    answer = "{\"data\":{\"sceneName\":\"Checkout\",\"scheme\":\"nowhere://page\","
                            + "\"apiList\":[{\"url\":\"/a\",\"data\":\"{}\"},{\"url\":\"/b\",\"data\":\"{}\"}]}}";
                }
                byte[] body = answer.getBytes("UTF-8");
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
        FeatureUtils.saveMockInfo(null);
        System.clearProperty(NetworkClient.HOST_PROPERTY);
        server.stop(0);
    }

    private PxeMockContainerFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().visible().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        PxeMockContainerFragment fragment = PxeMockContainerFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), fragment).commitNow();
        return fragment;
    }

    private void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean projectsLoaded(PxeMockContainerFragment fragment) {
        PxeMockFragment all = fragment.pageFragments.get(0);
        return all.projectAdapter != null && all.projectAdapter.projects != null;
    }

    @Test
    public void withMockOnShowsThePagesAndLoadsTheProjectsOfTheOpenTab() throws Exception {
        UiTestUtils.setMockEnabled(true);
        PxeMockContainerFragment fragment = show();
        assertFalse(UEToolController.getEntryView().isVisible());
        assertEquals(View.VISIBLE, fragment.viewPager.getVisibility());

        until(() -> projectsLoaded(fragment) && fragment.myListView.promptView.getVisibility() == View.VISIBLE);
        PxeMockFragment all = fragment.pageFragments.get(0);
        // The pages belong to the screen, so they leave with it.
        assertSame(fragment, all.getParentFragment());
        assertEquals(2, all.projectAdapter.projects.size());
        assertEquals(3, all.tagAdapter.getItemCount());
        assertTrue(asked.toString().contains("/native/api/catefe-onion/projectlist?"));
        assertTrue(asked.toString().contains("type=all"));
        assertEquals(View.VISIBLE, fragment.myListView.promptView.getVisibility());
    }

    @Test
    public void pickingASceneFilesItsCasesThenOffersItsPageAndRefusesAPageNoScreenOpens() throws Exception {
        UiTestUtils.setMockEnabled(true);
        UiTestUtils.setMisId("tester");
        PxeMockContainerFragment fragment = show();
        until(() -> projectsLoaded(fragment));
        PxeMockFragment all = fragment.pageFragments.get(0);
        ProjectListInfo.Project shop = all.projectAdapter.projects.get(0);

        all.projectAdapter.listener.onProjectClick(shop, -1);
        until(() -> shop.sceneList != null);
        assertEquals(1, shop.sceneList.size());
        all.projectAdapter.listener.onSceneClick(shop.sceneList.get(0));
        until(() -> ShadowDialog.getLatestDialog() instanceof OpenUrlDialog);
        int posts = 0;
        synchronized (asked) {
            for (String request : asked) {
                if (request.startsWith("/native/api/catefe-onion/postcase")) {
                    posts++;
                }
            }
        }
        assertEquals(2, posts);
        assertEquals(2, all.successCount);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OpenUrlDialog);
        ViewGroup buttons = (ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("Mock地址无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchIsTurnedBackWhenTheMisIdIsMissingOrRefused() throws Exception {
        PxeMockContainerFragment fragment = show();
        assertEquals(View.GONE, fragment.viewPager.getVisibility());
        Switch mockSwitch = (Switch) fragment.getView().findViewById(R.id.pxe_mock_switch);

        mockSwitch.performClick();
        assertFalse(mockSwitch.isChecked());
        assertEquals("该MIS账号无权使用Mock平台", ShadowToast.getTextOfLatestToast());

        ((EditText) fragment.getView().findViewById(R.id.pxe_mock_mis_id)).setText("tester");
        mockSwitch.performClick();
        until(() -> !mockSwitch.isChecked());
        assertTrue(asked.toString().contains("/native/api/catefe-onion/usercheck?mis=tester"));
        assertFalse(mockSwitch.isChecked());
        assertEquals(View.GONE, fragment.viewPager.getVisibility());
        assertFalse(UiTestUtils.isMockEnabled());
    }
}
