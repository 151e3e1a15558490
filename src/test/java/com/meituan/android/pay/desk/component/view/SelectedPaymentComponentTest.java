/*
 * Checks SelectedPaymentComponent, the row showing the payment chosen on the desk. The show helper
 * builds a fresh activity, adds a fragment with commitNow and makes a LinearLayout the content
 * view. It passes the fragment, the container and a DeskData holding the fixed DESK list page and
 * the given payment, then runs hide and show. Tapping the row reports it to the pack callback.
 * Once the main looper has run, a SelectBankDialogFragment titled from DESK's page_title is among
 * the fragment's child fragments. A status 4 payment is drawn in the disabled colour with its
 * exceedDesc.
 */
package com.meituan.android.pay.desk.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.data.PaymentDesk;
import com.meituan.android.pay.common.selectdialog.view.SelectBankDialogFragment;
import com.meituan.android.pay.desk.component.data.DeskData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * The desk's selected payment row: no file builds the desk page that holds it, so the test puts it in a
 * fragment's page as that page would.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedPaymentComponentTest {

    /**
     * page_title is the title the payment list dialog opened by a row tap must carry.
     */
    private static final String DESK = "{\"paytype_list_page\":{\"page_title\":\"Pay with\",\"mtPaymentList\":[{\"name\":\"Balance\"}]}}";

    /**
     * Kept in fields so tests can reach the fragment's child fragment manager and look up views
     * after show returns.
     */
    private Fragment fragment;
    private LinearLayout container;

    private SelectedPaymentComponent show(String payment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new Fragment();
        // commitNow attaches the fragment at once, so its child fragment manager exists before the
        // row tap opens the dialog.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "desk").commitNow();
        container = new LinearLayout(activity);
        activity.setContentView(container);
        PaymentDesk desk = new Gson().fromJson(DESK, PaymentDesk.class);
        DeskData data = new DeskData.Builder().setPayData(desk)
                .setPayment(new Gson().fromJson(payment, MTPayment.class)).build();
        SelectedPaymentComponent component = new SelectedPaymentComponent(fragment, container, data);
        component.hide();
        assertTrue(component.isShowing());
        component.show();
        return component;
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    @Test
    public void aUsablePaymentShowsItsCardAndLabelsAndItsTapOpensTheDesksPaymentList() {
        View[] tapped = new View[1];
        SelectedPaymentComponent component = show("{\"payType\":\"bankpay\",\"name\":\"Bank\",\"status\":0,"
                + "\"cardInfo\":{\"nameExt\":\"(1234)\"},\"labels\":[{\"content\":\"-1\"},{\"content\":\"-2\"}]}");
        // The callback stores the view it receives so the test can check that it is the tapped
        // row.
        component.setPackCallback(view -> tapped[0] = view);
        assertEquals("Bank", text(R.id.bank_name));
        assertEquals("(1234)", text(R.id.bank_name_ext));
        assertEquals(2, ((ViewGroup) container.findViewById(R.id.label_container)).getChildCount());
        // bank_desc stays GONE for this status 0 payment. Only the over-limit case fills it.
        assertEquals(View.GONE, container.findViewById(R.id.bank_desc).getVisibility());

        View row = container.findViewById(R.id.bank_container);
        row.performClick();
        assertSame(row, tapped[0]);
        // The dialog is looked for only after idling the main looper for 100 ms, so work queued by
        // the click has run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SelectBankDialogFragment dialog = null;
        // The loop casts every child fragment and keeps the last one, so the dialog must be the
        // last child fragment or the cast fails.
        for (Fragment shown : fragment.getChildFragmentManager().getFragments()) {
            dialog = (SelectBankDialogFragment) shown;
        }
        assertEquals("Pay with", dialog.getArguments().getString(SelectBankDialogFragment.KEY_TITLE));
    }

    @Test
    public void aPaymentOverItsLimitIsGreyedWithItsNoteAndNoLabels() {
        show("{\"payType\":\"bankpay\",\"name\":\"Bank\",\"status\":4,\"statusInfo\":\"Unavailable\","
                + "\"exceedDesc\":\"Over the limit\",\"labels\":[{\"content\":\"-1\"}]}");
        // With status 4, bank_desc shows exceedDesc rather than statusInfo.
        assertEquals("Over the limit", text(R.id.bank_desc));
        // The labels are hidden for this status even though the json has one.
        assertEquals(View.GONE, container.findViewById(R.id.label_container).getVisibility());
        assertEquals(container.getResources().getColor(R.color.paycommon__text_disable),
                ((TextView) container.findViewById(R.id.bank_name)).getCurrentTextColor());
        // A DeskData with null pay data gives a component that is not showing.
        assertFalse(new SelectedPaymentComponent(fragment, container, new DeskData(null)).isShowing());
    }
}
