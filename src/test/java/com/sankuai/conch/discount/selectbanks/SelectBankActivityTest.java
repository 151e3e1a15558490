/*
 * Robolectric tests that drive SelectBankActivity through its real lifecycle but hand it bank data
 * by calling onSuccess directly, then check the count label, the tip, the stored preferences, the
 * result code and toasts. setUp clears the preferences before every test, so a pick stored by one
 * test cannot satisfy another's assertions. openWithBanks builds the screen, injects parsed JSON
 * and flushes fragment transactions, in that order, so the grid and labels exist before a test
 * looks them up.
 */
package com.sankuai.conch.discount.selectbanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sankuai.conch.discount.DiscountActivity;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.bean.BanksListInfo;
import com.sankuai.conch.discount.common.utils.PreferenceUtils;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The discount page's bank selection, opened by the discount page's filter panel: it asks for the banks (with no server it closes with a
 * tip), a tap picks a bank, and a guest's pick is kept on the device and answered RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectBankActivityTest {

    /**
     * Runs before each test: the application is initialised first, then the preferences that hold
     * selectedBankList and selectedBankChanged are wiped.
     */
    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        // commit is synchronous, so the preferences are empty before any screen in the test reads
        // them.
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /**
     * Builds the screen from a plain intent with no saved state, so setup() runs a fresh create,
     * start and resume and the screen makes its own bank request; only the no-server test uses it.
     */
    private static SelectBankActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBankActivity.class);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SelectBankActivity.class, intent).setup().get();
    }

    /** A screen brought back from a saved state (which sends no request) handed the banks. */
    private static SelectBankActivity openWithBanks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBankActivity.class);
        // The empty Bundle goes in as saved instance state.
        SelectBankActivity page = Robolectric.buildActivity(SelectBankActivity.class, intent).setup(new Bundle()).get();
        // Bank 3 starts selected and bank 12 does not, so the label should read a count of 1, and
        // the tip text comes from selectedBankDesc.desc.
        page.onSuccess(SelectBankActivity.REQUEST_BANKS, new Gson().fromJson("{\"title\":\"Banks\","
                + "\"selectedBankDesc\":{\"desc\":\"Pick your banks\"},"
                + "\"bankInfos\":[{\"id\":3,\"name\":\"A\",\"selected\":true},{\"id\":12,\"name\":\"B\"}]}",
                BanksListInfo.class));
        // Forces any fragment transaction queued by onSuccess to run now, so findViewById finds
        // bank_grid_view and the labels right away.
        page.getSupportFragmentManager().executePendingTransactions();
        return page;
    }

    /**
     * Full round trip from the discount page: the filter button opens a dialog panel, its
     * select-banks entry starts this screen, and the captured intent is reused to build it. The
     * page's result code is then handed back to the host, and the panel entry should show one
     * picked bank.
     */
    @Test
    public void theFilterPanelOpensTheBanksAndCountsThePickOnReturn() {
        Intent discount = new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class);
        DiscountActivity host = Robolectric.buildActivity(DiscountActivity.class, discount).setup().get();
        host.findViewById(R.id.discount_header_filter_bar).findViewById(R.id.discount_filter_poi_list).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.dim_select_banks).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();

        // As in openWithBanks, an empty saved state is passed, so the banks come only from the
        // onSuccess call below.
        SelectBankActivity page = Robolectric.buildActivity(SelectBankActivity.class, opened).setup(new Bundle()).get();
        // No bank starts selected here, so one tap on position 1 (bank 12) brings the count from 0
        // to 1.
        page.onSuccess(SelectBankActivity.REQUEST_BANKS, new Gson().fromJson("{\"title\":\"Banks\","
                + "\"bankInfos\":[{\"id\":3,\"name\":\"A\"},{\"id\":12,\"name\":\"B\"}]}", BanksListInfo.class));
        page.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SelectBankFragment);
        ((GridView) page.findViewById(R.id.bank_grid_view)).performItemClick(null, 1, 1);
        page.getSupportActionBar().getCustomView().findViewById(R.id.finish_select).performClick();

        // receiveResult delivers the page's result code, with no data intent, to the host as the
        // answer to the captured start intent.
        shadowOf(host).receiveResult(opened, shadowOf(page).getResultCode(), null);
        assertEquals(host.getString(R.string.conch_has_selected_bank_count, "1"),
                ((TextView) panel.findViewById(R.id.dim_select_banks)).getText().toString());
    }

    /**
     * The failure of the screen's own request arrives in real time, so the loop sleeps 50 ms and
     * then runs whatever the main looper has queued. It stops once the screen is finishing or
     * after 20 seconds, whichever comes first.
     */
    @Test
    public void withNoServerTheScreenClosesWithATip() throws Exception {
        SelectBankActivity page = open();
        long end = System.currentTimeMillis() + 20000;
        while (!page.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // If 20 seconds pass without the screen finishing, this assertion fails rather than the
        // test hanging.
        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.conch_select_bank_load_fail_tip), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Bank 3 starts selected (count 1); tapping position 1 adds bank 12 (count 2). Finishing
     * stores the ids joined by commas in list order, "3,12", sets the changed flag, answers
     * RESULT_OK and closes the screen.
     */
    @Test
    public void aGuestsPickIsKeptAndAnsweredOk() {
        SelectBankActivity page = openWithBanks();
        TextView count = page.findViewById(R.id.bank_has_selected_count_textview);
        assertEquals(page.getString(R.string.conch_has_selected_bank_count, "1"), count.getText().toString());
        assertEquals("Pick your banks", ((TextView) page.findViewById(R.id.select_bank_tip)).getText().toString());

        GridView grid = page.findViewById(R.id.bank_grid_view);
        grid.performItemClick(null, 1, 1);
        assertEquals(page.getString(R.string.conch_has_selected_bank_count, "2"), count.getText().toString());

        page.getSupportActionBar().getCustomView().findViewById(R.id.finish_select).performClick();
        assertEquals("3,12", PreferenceUtils.getPreferences(page).getString("selectedBankList", null));
        assertTrue(PreferenceUtils.getPreferences(page).getBoolean("selectedBankChanged", false));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    /**
     * Tapping position 0 deselects bank 3, the only preselected bank, leaving none picked; back is
     * then refused, the screen stays open and the tip toast is shown.
     */
    @Test
    public void backWithNoBankPickedStaysWithTheTip() {
        SelectBankActivity page = openWithBanks();
        ((GridView) page.findViewById(R.id.bank_grid_view)).performItemClick(null, 0, 0);

        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.conch_select_bank_tip), ShadowToast.getTextOfLatestToast());
    }
}
