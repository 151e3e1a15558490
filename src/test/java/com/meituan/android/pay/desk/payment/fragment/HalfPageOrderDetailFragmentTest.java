/*
 * Drives the half-page order detail fragment under Robolectric. One test parses a JSON order into
 * its bean, hosts the fragment in a bare activity with no back stack entry, reads the rendered
 * rows and clicks close. The other test hosts a fragment built from a null order on the back stack
 * and presses back. Both tests install the config provider and initialise the pay config with the
 * activity before creating the fragment.
 */
package com.meituan.android.pay.desk.payment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.bean.precomponent.MTHalfPageOrderInfo;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/**
 * The half-page order details: one row a block, its lines under it; the close button steps back.
 */
@RunWith(RobolectricTestRunner.class)
public class HalfPageOrderDetailFragmentTest {

    /**
     * Holds three block entries although block_count says 2: a full block, a JSON null, and a
     * block with a title but no content. The first block's lines are a normal name and value pair,
     * the literal string "null" as a name, and a name with no value.
     */
    private static final String ORDER_INFO = "{\"block_count\":2,\"block\":["
            + "{\"title\":\"Ride\",\"content\":[{\"itemName\":\"Fare\",\"itemValue\":\"12.00\"},"
            + "{\"itemName\":\"null\",\"itemValue\":\"Night\"},{\"itemName\":\"Toll\"}]},"
            + "null,{\"title\":\"Discount\"}]}";

    @Test
    public void theBlocksShowTheirLinesAndCloseFinishesAScreenWithNothingToStepBackTo() {
        MTHalfPageOrderInfo orderInfo = GsonUtils2.getGson().fromJson(ORDER_INFO, MTHalfPageOrderInfo.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The provider and the pay config are set up after the activity exists, because init takes
        // that activity.
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(activity);
        HalfPageOrderDetailFragment fragment = HalfPageOrderDetailFragment.newInstance(orderInfo);
        // Added without addToBackStack, and commitNow runs the transaction at once, so the view
        // can be read on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewGroup rows = (ViewGroup) fragment.getView().findViewById(R.id.mpay__order_info);
        // The three block entries give two rows, so the null entry produces no row here.
        assertEquals(2, rows.getChildCount());
        View ride = rows.getChildAt(0);
        assertEquals("Ride", ((TextView) ride.findViewById(R.id.mpay__order_detail_item_title)).getText().toString());
        // A "null" name is left out, an empty line keeps its place.
        assertEquals("Fare    12.00\n    Night\nToll",
                ((TextView) ride.findViewById(R.id.mpay__order_detail_item_content)).getText().toString());
        // The second row is the Discount block, which has no content list, so its content text is
        // empty.
        assertEquals("", ((TextView) rows.getChildAt(1).findViewById(R.id.mpay__order_detail_item_content)).getText().toString());

        // The close button's id comes from the common library's R class, not from this module's R.
        fragment.getView().findViewById(com.meituan.android.paycommon.lib.R.id.paycommon__title_bar_close).performClick();
        // Nothing was put on the back stack, so closing finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStepsToThePageBeforeOnTheBackStack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(activity);
        // A null order is accepted here, because this test only looks at back handling.
        HalfPageOrderDetailFragment fragment = HalfPageOrderDetailFragment.newInstance(null);
        // commit is asynchronous, so executePendingTransactions runs it before the checks. After
        // that the fragment is attached and the back stack holds its one entry.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .addToBackStack(HalfPageOrderDetailFragment.TAG).commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        assertTrue(fragment.shouldInterceptBackPress());
        // onBackPressed reports that it handled the press. The pop it causes is queued, so pending
        // transactions run again before the count is read.
        assertTrue(fragment.onBackPressed());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // With an entry to pop, back leaves the activity running, unlike close in the first test.
        assertEquals(false, activity.isFinishing());
    }
}
