/*
 * Drives DiscountActivity through its full setup with the scene extra home, and checks views,
 * toasts and started intents. setUp runs the host application's own init, saves the PayConfig
 * provider in place after it, and clears the discount preferences. tearDown ends the activity and
 * puts the provider back, since one test swaps it. Most tests skip the network by handing a page
 * parsed by Gson to the DiscountFragment's onSuccess. The offline test instead waits on the main
 * looper for the refresh button.
 */
package com.sankuai.conch.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.conch.discount.bean.PoiListInfo;
import com.sankuai.conch.discount.common.utils.PreferenceUtils;
import com.sankuai.conch.discount.search.activity.SearchActivity;
import com.sankuai.conch.discount.selectbanks.SelectBankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The discount list in its host: without the location permission it asks for it; with it, the
 * page takes the host's position and asks for the list (with no server it shows it is offline),
 * or says so when the host has no position; a page of shops fills the list and its labels, the
 * search bar opens the search for shops, and the filter panel opens the bank selection.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountActivityTest {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<DiscountActivity> controller;
    private PayProvider appProvider;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        appProvider = PayConfig.getProvider();
        // Cleared with commit so the stored refresh interval and bank choice start empty in each
        // test.
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PayConfig.setProvider(appProvider);
    }

    private DiscountActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class);
        intent.putExtra("scene", "home");
        // Every test opens the page with this same intent, and the controller is kept for
        // tearDown.
        controller = Robolectric.buildActivity(DiscountActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void withoutThePermissionThePageAsksForLocation() {
        DiscountActivity page = open();
        // No permission is granted in this test, so the page shows the location-off text and the
        // button to turn locating on.
        assertEquals(page.getString(R.string.conch_discount_location_shutted),
                ((TextView) page.findViewById(R.id.txt_location_failed)).getText().toString());
        assertEquals(page.getString(R.string.conch_discount_open_locate),
                ((TextView) page.findViewById(R.id.btn_location_failed)).getText().toString());
    }

    @Test
    public void locatedThePageAsksForTheListAndWithNoServerShowsItIsOffline() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DiscountActivity page = open();
        // After setup with the permission, the page has stored a positive refresh interval.
        assertTrue(PreferenceUtils.getPreferences(page).getLong("conch_discount_location_refresh_interval", 0) > 0);
        // Polls for up to 20 seconds, running the main looper each time, until btn_refresh can be
        // found; the list request has no server to reach.
        long end = System.currentTimeMillis() + 20000;
        while (page.findViewById(R.id.btn_refresh) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_refresh).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.discount_poi_list).getVisibility());
    }

    @Test
    public void aFailedLocatingIsTold() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A bare PayProvider replaces the host's, and the page treats it as having no position;
        // tearDown restores the saved provider.
        PayConfig.setProvider(new PayProvider());
        DiscountActivity page = open();
        // Both the no-internet toast and the location-failed text are expected.
        assertEquals(page.getString(R.string.conch_no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(page.getString(R.string.conch_discount_location_failed),
                ((TextView) page.findViewById(R.id.txt_location_failed)).getText().toString());
    }

    @Test
    public void aPageOfShopsFillsTheListAndTheSearchBarOpensTheSearch() {
        DiscountActivity page = open();
        // The fragment sits in the activity's content container, so it is found by that id.
        DiscountFragment fragment = (DiscountFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The answer goes straight to onSuccess with 252, skipping the network. It carries hasMore
        // 0, two labels and two shops, one of them with a detail link.
        fragment.onSuccess(252, new Gson().fromJson("{\"hasDiscountForCity\":1,\"titleName\":\"Near you\","
                + "\"hasMore\":0,\"labelList\":[\"Food\",\"Shops\"],"
                + "\"poiInfos\":[{\"name\":\"A\",\"detailUrl\":\"imeituan://a\"},{\"name\":\"B\"}]}", PoiListInfo.class));

        ListView list = page.findViewById(R.id.discount_poi_list);
        // Header and footer rows are subtracted so only the two shops are counted.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("Near you", ((TextView) page.findViewById(R.id.discount_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.discount_header_filter_bar).getVisibility());

        // The action bar's custom view acts as the search bar, and clicking it starts the search.
        page.getSupportActionBar().getCustomView().performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // The search is given range type 2.
        assertEquals(2, started.getIntExtra("rangeType", 0));
    }

    @Test
    public void theFilterPanelKeepsTheBankChoiceAndOpensTheBankSelection() {
        DiscountActivity page = open();
        // The filter control is found inside the header filter bar, and clicking it shows the
        // panel as a dialog.
        page.findViewById(R.id.discount_header_filter_bar).findViewById(R.id.discount_filter_poi_list).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());

        panel.findViewById(R.id.dim_bank_part).performClick();
        // getBoolean defaults to true here, so false shows the click wrote the choice.
        assertFalse(PreferenceUtils.getPreferences(page).getBoolean("isAllBankSelected", true));
        panel.findViewById(R.id.dim_select_banks).performClick();
        assertEquals(SelectBankActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCityWithoutDiscountsSaysSo() {
        DiscountActivity page = open();
        DiscountFragment fragment = (DiscountFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The answer holds only hasDiscountForCity 0.
        fragment.onSuccess(252, new Gson().fromJson("{\"hasDiscountForCity\":0}", PoiListInfo.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.discount_not_available_view).getVisibility());
    }
}
