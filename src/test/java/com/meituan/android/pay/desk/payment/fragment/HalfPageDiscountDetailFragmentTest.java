/*
 * Checks HalfPageDiscountDetailFragment, which lists discount labels with switches, shows the sum
 * of the switched-on discounts and hands the labels back to its listener. setUp parses four labels
 * and gives the activity a FrameLayout with id android.R.id.custom as content. It then adds the
 * fragment there by commitNow, so its view exists in every test. A check of 0 is off, 1 is on and
 * 2 stays on. Select all toggles only the 0 and 1 labels, and the total leaves out the total-type
 * label. Confirm and back both pass the fragment's own payLabels list to the listener, and confirm
 * also finishes the activity.
 */
package com.meituan.android.pay.desk.payment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.desk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The discount detail half page, opened with a payment's promotion labels and a listener for the
 * switched labels.
 */
@RunWith(RobolectricTestRunner.class)
public class HalfPageDiscountDetailFragmentTest {

    /**
     * The total-type label is left out, so the starting total is 3 + 1 = 4.00. Coupon is on and
     * Forced (check 2) always counts, while Bank (check 0) does not.
     */
    private static final String LABELS = "["
            + "{\"label_type\":\"coupon\",\"item_type\":\"discount\",\"content\":\"Coupon\",\"discount\":3,\"label_switch\":{\"check\":1}},"
            + "{\"item_type\":\"discount\",\"content\":\"Bank\",\"discount\":2.5,\"label_switch\":{\"check\":0}},"
            + "{\"item_type\":\"discount\",\"content\":\"Forced\",\"discount\":1,\"label_switch\":{\"check\":2}},"
            + "{\"label_type\":\"total\",\"item_type\":\"discount\",\"content\":\"Total\",\"discount\":6.5,\"label_switch\":{\"check\":1}}]";

    private FragmentActivity activity;
    private HalfPageDiscountDetailFragment fragment;
    private List<PayLabel> changed;

    @Before
    public void setUp() {
        // TypeToken keeps the ArrayList<PayLabel> element type so Gson builds PayLabel objects.
        ArrayList<PayLabel> labels = new Gson().fromJson(LABELS, new TypeToken<ArrayList<PayLabel>>() { }.getType());
        activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout root = new FrameLayout(activity);
        // This id must match the container id used in add() below.
        root.setId(android.R.id.custom);
        activity.setContentView(root);
        fragment = HalfPageDiscountDetailFragment.newInstance(labels);
        // changed stays null until the fragment calls its listener, which happens on confirm or
        // back.
        fragment.setListener(payLabels -> changed = payLabels);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
    }

    private String total() {
        return ((TextView) fragment.getView().findViewById(R.id.mpay__half_page_discount_total)).getText().toString();
    }

    @Test
    public void selectAllSwitchesTheChangeableLabelsAndConfirmHandsThemBack() {
        // Not every changeable label is on, so select all starts unticked.
        assertEquals(activity.getString(R.string.mpay__half_page_discount_total, "4.00"), total());
        CheckBox selectAll = (CheckBox) fragment.getView().findViewById(R.id.mpay__half_page_discount_check_box);
        assertFalse(selectAll.isChecked());

        // The box is marked pressed before the click, as a real touch would leave it.
        selectAll.setPressed(true);
        selectAll.performClick();
        // Ticking select all switches Bank on too: 3 + 2.5 + 1 = 6.50.
        assertEquals(activity.getString(R.string.mpay__half_page_discount_total, "6.50"), total());

        selectAll.performClick();
        // The forced label stays on.
        assertEquals(activity.getString(R.string.mpay__half_page_discount_total, "1.00"), total());
        // Unticking sets the changeable labels to 0, while the check 2 label keeps 2 and alone
        // gives 1.00.
        assertEquals(0, fragment.payLabels.get(0).getLabelSwitch().getCheck());
        assertEquals(2, fragment.payLabels.get(2).getLabelSwitch().getCheck());

        fragment.getView().findViewById(R.id.mpay__half_page_discount_confirm).performClick();
        // The listener receives the fragment's own list object, holding the edited switch values.
        assertSame(fragment.payLabels, changed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowTickUpdatesTheTotalAndTheSelectAllBox() {
        // Rows are built straight from the adapter with a throwaway parent, yet clicks on them
        // still update the fragment's total.
        CheckBox bankRow = (CheckBox) fragment.discountAdapter.getView(1, null, new FrameLayout(activity))
                .findViewById(R.id.mpay__half_page_discount_item_check);
        CheckBox forcedRow = (CheckBox) fragment.discountAdapter.getView(2, null, new FrameLayout(activity))
                .findViewById(R.id.mpay__half_page_discount_item_check);
        // The check 2 row's box is disabled.
        assertFalse(forcedRow.isEnabled());

        // Turning Bank on gives 3 + 2.5 + 1 = 6.50 and leaves every changeable label on, so select
        // all becomes ticked.
        bankRow.performClick();
        assertEquals(activity.getString(R.string.mpay__half_page_discount_total, "6.50"), total());
        assertTrue(((CheckBox) fragment.getView().findViewById(R.id.mpay__half_page_discount_check_box)).isChecked());
    }

    @Test
    public void backHandsTheLabelsBackToo() {
        // onBackPressed returns true and, like confirm, passes the labels to the listener.
        assertTrue(fragment.onBackPressed());
        assertSame(fragment.payLabels, changed);
    }
}
