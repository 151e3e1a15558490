package com.meituan.android.cashier.fragment.revision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.base.view.PaymentView;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.widget.MTCashierScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * The revised cashier page's "more" entry: it hides itself and adds the folded pay types under the
 * pay button's container, which grows into place while the page's scroll view stays still.
 */
@RunWith(RobolectricTestRunner.class)
public class MTCashierRevisionFragmentTest {

    @Test
    public void theMoreEntryHidesItselfAndExpandsTheFoldedPayTypes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MTCashierRevisionFragment fragment = new MTCashierRevisionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MTCashierScrollView scrollView = fragment.getView().findViewById(R.id.cashier_scroll_layout);
        scrollView.setScrollable(true);
        LinearLayout goBtnContainer = new LinearLayout(activity);
        goBtnContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(goBtnContainer);
        View more = new View(activity);
        goBtnContainer.addView(more);

        new MoreEntryClickHandler(fragment, more, goBtnContainer,
                Arrays.asList(new CashierPayment(), new CashierPayment())).onClick(more);

        assertEquals(View.GONE, more.getVisibility());
        LinearLayout wrapper = (LinearLayout) goBtnContainer.getChildAt(1);
        assertEquals(2, wrapper.getChildCount());
        assertTrue(wrapper.getChildAt(0) instanceof PaymentView);
        assertFalse(scrollView.scrollable);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(scrollView.scrollable);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, wrapper.getLayoutParams().height);
    }
}
