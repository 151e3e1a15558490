package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.widget.view.RoundCheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The history-address page of a check of type 79: the server's prompt lists places, and picking
 * as many as it asks for lets "next" send their geohashes.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAddressFragmentTest {

    final List<String> outcomes = new ArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void pickingAPlaceSendsItAndPassesTheCheck() throws Exception {
        final List<String> sentUrls = new ArrayList<>();
        // The prompt comes as a JSON text, which the page reads with Gson.
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":79,\"action\":\"login\"}}",
                "{\"status\":1,\"data\":{\"prompt\":\"{\\\"geolocation\\\":{\\\"selectcnt\\\":1,"
                        + "\\\"hint\\\":\\\"Pick a place you often are\\\",\\\"items\\\":["
                        + "{\\\"locationDesc\\\":\\\"Home\\\",\\\"geohash\\\":\\\"wx4g0\\\"},"
                        + "{\\\"locationDesc\\\":\\\"Office\\\",\\\"geohash\\\":\\\"wx4g1\\\"}]}}\"}}",
                "{\"status\":1,\"data\":{\"response_code\":\"place-ok\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-place", YodaConfirmTest.record(outcomes));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof HistoryAddressFragment);
        RecyclerView places = screen.findViewById(R.id.yoda_address_recyclerView);
        YodaConfirmTest.waitFor(() -> places.getChildCount() == 2);
        assertEquals("Pick a place you often are", ((TextView) screen.findViewById(R.id.yoda_address_tip)).getText().toString());
        // An unticked box draws its picture, which has to be a bitmap that shows.
        RoundCheckBox box = places.getChildAt(0).findViewById(R.id.yoda_address_recyclerView_checkbox);
        assertFalse(box.checked);
        assertNotEquals(0, Color.alpha(box.normalBitmap.getPixel(box.normalBitmap.getWidth() / 2, box.normalBitmap.getHeight() / 2)));
        View next = screen.findViewById(R.id.yoda_address_verify_next);
        assertFalse(next.isEnabled());

        View office = places.getChildAt(1);
        assertEquals("Office", ((TextView) office.findViewById(R.id.yoda_address_description_textView)).getText().toString());
        office.performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());

        assertEquals("passed rc-place place-ok", outcomes.get(0));
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("mtgsig/v2/ext_api/login/verify"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefreshToAShorterListLetsAPlaceBePicked() throws Exception {
        final List<String> sentUrls = new ArrayList<>();
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":79,\"action\":\"login\"}}",
                "{\"status\":1,\"data\":{\"prompt\":\"{\\\"geolocation\\\":{\\\"selectcnt\\\":1,\\\"hint\\\":\\\"Pick\\\",\\\"items\\\":["
                        + "{\\\"locationDesc\\\":\\\"Home\\\",\\\"geohash\\\":\\\"wx4g0\\\"},"
                        + "{\\\"locationDesc\\\":\\\"Office\\\",\\\"geohash\\\":\\\"wx4g1\\\"}]}}\"}}",
                "{\"status\":1,\"data\":{\"prompt\":\"{\\\"geolocation\\\":{\\\"selectcnt\\\":1,\\\"hint\\\":\\\"Pick\\\",\\\"items\\\":["
                        + "{\\\"locationDesc\\\":\\\"Gym\\\",\\\"geohash\\\":\\\"wx4g2\\\"}]}}\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-place-again", YodaConfirmTest.record(outcomes));
        RecyclerView places = screen.findViewById(R.id.yoda_address_recyclerView);
        YodaConfirmTest.waitFor(() -> places.getChildCount() == 2);
        places.getChildAt(1).performClick();

        screen.findViewById(R.id.yoda_historyaddress_refresh).performClick();
        YodaConfirmTest.waitFor(() -> places.getChildCount() == 1);
        places.getChildAt(0).performClick();
        assertTrue(screen.findViewById(R.id.yoda_address_verify_next).isEnabled());
    }
}
