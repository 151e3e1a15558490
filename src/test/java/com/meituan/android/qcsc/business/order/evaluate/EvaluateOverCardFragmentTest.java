/*
 * Tests the card shown after an evaluation by hosting it in a minimal activity that implements the
 * three host interfaces. show() builds the card through newInstance with a title, content, order
 * id, order info and a number. It shows the card as a dialog, then flushes fragment transactions
 * and the main looper so the card is fully displayed before the assertions. The host counts
 * dismiss requests and supplies the trade order the card reads. Leaving that order null exercises
 * the path where the card closes itself.
 */
package com.meituan.android.qcsc.business.order.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;
import com.meituan.android.qcsc.business.order.model.order.TradeOrderInfo;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EvaluateOverCardFragmentTest {

    /**
     * Stands for the evaluation screen, which hosts the card and answers its three host calls.
     */
    public static class Host extends BaseActivity implements EvaluateActions, EvaluateCallback, EmergencyPresenterImpl {
        /**
         * The trade order returned to the card. It stays null until a test assigns it, and the
         * last test relies on that.
         */
        public TradeOrderInfo orderDetail;
        /**
         * Counts onOverCardDismiss calls, so tests can check that close and back both go through
         * the host.
         */
        public int dismissCalls;

        @Override
        public TradeOrderInfo getOrderDetail() {
            return orderDetail;
        }

        @Override
        public void onOverCardDismiss() {
            dismissCalls++;
        }

        @Override
        public EvaluateOrder getEvaluateOrder() {
            // Returns null here, so the card runs with no evaluated order.
            return null;
        }
    }

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /**
     * Builds a TradeOrderInfo from a parcel that holds only a null parcelable, rewound so the
     * constructor reads from the start.
     */
    private static TradeOrderInfo detail() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(null, 0);
        parcel.setDataPosition(0);
        TradeOrderInfo info = new TradeOrderInfo(parcel);
        parcel.recycle();
        return info;
    }

    private static EvaluateOverCardFragment show(Host host) {
        // the evaluation screen shows it once the rider has sent the evaluation
        EvaluateOverCardFragment card = EvaluateOverCardFragment.newInstance("Thanks", "See you soon", "order-1",
                new OrderInfo2(), 7L);
        // The tag names the dialog fragment in the host's manager. executePendingTransactions
        // commits it now, and idling the main looper runs anything queued while the dialog was
        // showing.
        card.show(host.getSupportFragmentManager(), "over_card");
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return card;
    }

    @Test
    public void theCardShowsTheTextsItWasOpenedWith() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.orderDetail = detail();

        EvaluateOverCardFragment card = show(host);

        assertTrue(card.getDialog().isShowing());
        View root = card.getView();
        assertEquals("Thanks", ((TextView) root.findViewById(AppResources.IdRes.tv_evaluate_title)).getText().toString());
        assertEquals("See you soon", ((TextView) root.findViewById(AppResources.IdRes.tv_evaluate_content)).getText().toString());
    }

    @Test
    public void closeAndBackLeaveTheDismissToTheScreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.orderDetail = detail();
        EvaluateOverCardFragment card = show(host);

        // Clicking the close icon reaches the host's onOverCardDismiss once.
        card.getView().findViewById(AppResources.IdRes.iv_close).performClick();
        assertEquals(1, host.dismissCalls);

        // onDialogKey is the card's key handler. Back is consumed and forwarded to the host as a
        // second dismiss. Menu returns false, so the dialog's default handling applies.
        boolean handled = EvaluateOverCardFragment.onDialogKey(card, card.getDialog(), KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(handled);
        assertEquals(2, host.dismissCalls);
        assertFalse(EvaluateOverCardFragment.onDialogKey(card, card.getDialog(), KeyEvent.KEYCODE_MENU,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
    }

    @Test
    public void withoutTheOrderDetailTheCardClosesItself() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        EvaluateOverCardFragment card = show(host);
        // A second idle lets any deferred work triggered by the missing order run before the
        // check.
        ShadowLooper.idleMainLooper();

        // Passes if the card was removed, has no dialog, or its dialog is no longer showing.
        assertFalse(card.isAdded() && card.getDialog() != null && card.getDialog().isShowing());
    }
}
