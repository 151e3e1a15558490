/*
 * Shows one category page, built by newInstance(7), in a resumed activity against a local server
 * that answers only /subCategory. The body holds two sub-categories: Home, with one task holding
 * one case, and Order, with no tasks. The test polls until the right adapter exists and checks
 * that the request carried the category id and that the left list has one item per sub-category.
 * It then measures and lays out the right list by hand so its rows have view holders, clicks the
 * row after Home's start and expects the toast that refuses the pick.
 */
package com.meituan.android.uitool.biz.mock2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.uitool.base.net.NetworkClient;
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
 * One category's page of the mock tool, built by newInstance the way the mock container's pager
 * builds it, against a local mock platform.
 */
@RunWith(RobolectricTestRunner.class)
public class PxeMockFragmentV2Test {

    /**
     * Home (1) has task 11 with case 101, and Order (2) has an empty task list.
     */
    private static final String SUB_CATEGORIES = "{\"code\":0,\"data\":["
            + "{\"subCategoryID\":1,\"subCategoryName\":\"Home\",\"taskList\":[{\"taskID\":11,\"taskName\":\"Banner\","
            + "\"caseList\":[{\"caseID\":101,\"caseName\":\"long\"}]}]},"
            + "{\"subCategoryID\":2,\"subCategoryName\":\"Order\",\"taskList\":[]}]}";

    private HttpServer server;
    /**
     * Written on the server thread and read by the test only after polling; only the latest
     * request's query is kept.
     */
    private String lastQuery;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The context matches paths that begin with /subCategory; the server answers 404 for any
        // other path.
        server.createContext("/subCategory", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastQuery = exchange.getRequestURI().getQuery();
                byte[] body = SUB_CATEGORIES.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty(NetworkClient.HOST_PROPERTY, "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkClient.HOST_PROPERTY);
        server.stop(0);
    }

    @Test
    public void loadsSubCategoriesAndAsksForQuickCheckBeforePickingACase() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        PxeMockFragmentV2 fragment = PxeMockFragmentV2.newInstance(7);
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), fragment).commitNow();

        // Up to 100 rounds of 50 ms, about 5 seconds, until the right adapter is set.
        for (int i = 0; i < 100 && fragment.rightAdapter == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The 7 given to newInstance must reach the request as categoryID=7.
        assertTrue(lastQuery.contains("categoryID=7"));
        assertEquals(2, fragment.leftAdapter.getItemCount());

        RecyclerView right = fragment.rightList;
        // Fixed 720×1280 exact specs, so the list can lay out and bind holders;
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder.
        right.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        right.layout(0, 0, 720, 1280);
        // The row right after the first sub-category's start position is clicked; quick check is
        // not on, so the asserted toast is expected.
        right.findViewHolderForAdapterPosition(fragment.rightAdapter.getSubCategoryStartPosition(0) + 1).itemView.performClick();
        assertEquals("请先开启快捷验收~~", ShadowToast.getTextOfLatestToast());
    }
}
