/*
 * Opens the bank-select fragment in a bare FragmentActivity with a viewless PickerFragment as its
 * target, so every result the fragment reports lands in the picker's fields. PAGE supplies three
 * payments in order: the selected card bank_1, a card with status 1, and a credit pay with opening
 * info. setUp and tearDown reset the global credit-pay opened flag, because the second test sets
 * it through the opening flow. The tests click rows of bankSelectView and check what reaches the
 * picker and with which request code.
 */
package com.meituan.android.pay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.selectdialog.bean.WalletPaymentListPage;
import com.meituan.android.pay.utils.CreditPayUtils;
import com.meituan.android.paycommon.lib.constants.HalfPageConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The half page's bank list, opened for its target fragment (the page that picks the payment) with
 * the payment list and the selected payment.
 */
@RunWith(RobolectricTestRunner.class)
public class MTHalfPageBankSelectFragmentTest {

    /**
     * Row order follows this list. bank_2 carries status 1 and statusInfo, and the credit entry
     * carries credit_pay_open_info, which the fragment uses to build its opening URL.
     */
    private static final String PAGE = "{\"mtPaymentList\":["
            + "{\"payType\":\"bankpay\",\"pay_type_unique_key\":\"bank_1\",\"name\":\"Card\",\"status\":0},"
            + "{\"payType\":\"bankpay\",\"pay_type_unique_key\":\"bank_2\",\"name\":\"Other card\",\"status\":1,\"statusInfo\":\"Out of service\"},"
            + "{\"payType\":\"creditpay\",\"pay_type_unique_key\":\"credit\",\"name\":\"Credit\",\"status\":0,"
            + "\"credit_pay_open_info\":{\"url\":\"https://pay.example/credit/open\",\"data\":\"d\"}}]}";

    /**
     * Keeps only the last result. data stays null until the fragment reports, which is how the
     * tests tell that nothing was handed back.
     */
    public static class PickerFragment extends Fragment {
        int requestCode;
        int resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private FragmentActivity activity;
    private PickerFragment picker;
    private MTHalfPageBankSelectFragment fragment;
    private WalletPaymentListPage page;

    @Before
    public void setUp() {
        // With the flag false, clicking the credit row first starts the opening flow instead of
        // returning the payment.
        CreditPayUtils.setCreditPayOpened(false);
        page = new Gson().fromJson(PAGE, WalletPaymentListPage.class);
        activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout root = new FrameLayout(activity);
        root.setId(android.R.id.custom);
        activity.setContentView(root);
        picker = new PickerFragment();
        // Added by tag with no container, so the picker exists only to be the target of results.
        activity.getSupportFragmentManager().beginTransaction().add(picker, "picker").commitNow();
        // The arguments are the target, the page, the selected key bank_1, the title and request
        // code 7, which the picker expects back on a normal pick.
        fragment = MTHalfPageBankSelectFragment.newInstance(picker, page, "bank_1", "Pick one", 7);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
    }

    @After
    public void tearDown() {
        CreditPayUtils.setCreditPayOpened(false);
    }

    /**
     * The list sits in the first child of bankSelectView. Child 0 is the subtitle, followed by one
     * row per payment in PAGE order.
     */
    private ViewGroup rows() {
        return (ViewGroup) fragment.bankSelectView.getChildAt(0);
    }

    @Test
    public void aRowHandsItsPaymentBackAndAnUnusableOneNothing() {
        // The subtitle, then a row a payment; the selected one is marked.
        assertEquals(4, rows().getChildCount());
        assertTrue(rows().getChildAt(1).isSelected());

        // Row 2 is bank_2 with status 1, and clicking it leaves picker.data null.
        rows().getChildAt(2).performClick();
        assertNull(picker.data);

        rows().getChildAt(1).performClick();
        assertEquals(7, picker.requestCode);
        assertEquals(Activity.RESULT_OK, picker.resultCode);
        assertEquals("bank_1", ((MTPayment) picker.data.getSerializableExtra("result")).getPayTypeUniqueKey());

        // Back is consumed (true) and reports RESULT_CANCELED to the picker.
        assertTrue(fragment.onBackPressed());
        assertEquals(Activity.RESULT_CANCELED, picker.resultCode);
    }

    @Test
    public void creditPayIsOpenedFirstAndItsOpeningHandsThePaymentBack() {
        boolean[] closed = new boolean[1];
        // A local receiver for CLOSE_ACTION marks closed, so the test can tell that the opening
        // flow asked for the half page to close.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed[0] = true;
            }
        }, new IntentFilter(HalfPageConstants.CLOSE_ACTION));

        // Row 3 is the credit pay. While it is not yet opened, the click builds creditPayUrl from
        // the open info's url with a query appended, and hands nothing back.
        rows().getChildAt(3).performClick();
        assertTrue(fragment.creditPayUrl, fragment.creditPayUrl.startsWith("https://pay.example/credit/open?"));
        assertNull(picker.data);

        // Feeds the fragment the result it would get from the opening page, with a JSON status in
        // the "result" extra.
        fragment.onActivityResult(MTHalfPageBankSelectFragment.CREDIT_OPEN_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"fd_maidan_opened_status\":3}"));
        // Idling delivers the local broadcast and any posted work before closed is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed[0]);
        // After a successful opening, the credit payment comes back under
        // OPEN_SUCCESS_REQUEST_CODE rather than the picker's 7.
        assertEquals(MTHalfPageBankSelectFragment.OPEN_SUCCESS_REQUEST_CODE, picker.requestCode);
        assertEquals("credit", ((MTPayment) picker.data.getSerializableExtra("result")).getPayTypeUniqueKey());
        // Opened now: the credit payment is handed back at once.
        rows().getChildAt(3).performClick();
        // The flag is now set, so a second click takes the normal path with request code 7.
        assertEquals(7, picker.requestCode);
    }
}
