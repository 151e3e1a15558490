/*
 * Exercises the trip list adapter outside a RecyclerView. Rows are created and bound by hand
 * through bind, and a listener records item clicks and counts load-more clicks. Tests fill the
 * adapter's data.orders list directly and call setFooterPosition to mark where the footer row
 * goes. Item count, view types and footer behaviour are then checked against that layout. Each
 * test gets a fresh activity and adapter from setUp.
 */
package com.meituan.android.qcsc.business.order.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.order.model.order.JourneyItem;
import com.meituan.android.qcsc.business.order.model.order.OrderPayStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JourneyAdapterTest {

    private Activity activity;
    private JourneyItem clicked;
    private int loadMoreClicks;
    private JourneyAdapter adapter;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener stores the item of a clicked row, accepts every long click and counts
        // load-more clicks.
        adapter = new JourneyAdapter(activity, new JourneyAdapter.JourneyListener() {
            @Override
            public void onItemClick(JourneyItem record) {
                clicked = record;
            }

            @Override
            public boolean onItemLongClick(int position, View view, JourneyItem record) {
                return true;
            }

            @Override
            public void onLoadMore() {
                loadMoreClicks++;
            }
        });
    }

    /**
     * The id embeds the status, so orders built with different statuses get distinct ids. A fee of
     * 1234 is expected to show as 12.34.
     */
    private static JourneyItem journey(int status, int payStatus, int totalFee) {
        JourneyItem item = new JourneyItem();
        item.orderId = "order-" + status;
        item.status = status;
        item.payStatus = payStatus;
        item.totalFee = totalFee;
        item.orderTime = 1700000000000L;
        item.statusText = "status";
        item.startAddress = "from";
        item.endAddress = "to";
        return item;
    }

    /**
     * Creates a holder of the view type the adapter reports for the position, under a throwaway
     * parent, and binds it. These are the same two steps a RecyclerView takes.
     */
    private View bind(int position) {
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void oneFooterComesAfterTheOrdersAndLoadsMoreWhenTheLastPageIsShown() {
        adapter.data.orders.add(journey(OrderStatus2.FINISH.getValue(), OrderPayStatus.PAY_SUCCESS.getValue(), 1234));
        adapter.data.orders.add(journey(OrderStatus2.CANCEL.getValue(), OrderPayStatus.NO_BILL.getValue(), 0));
        // Two orders at positions 0 and 1 put the footer at position 2.
        adapter.setFooterPosition(2);

        // setHasMore and setFootText configure the footer before it is bound, and the footer then
        // shows that text.
        adapter.setHasMore(false, true);
        adapter.setFootText("see older trips", true);

        // Two orders plus one footer row make three items.
        assertEquals(3, adapter.getItemCount());
        // Order rows use view type 0.
        assertEquals(0, adapter.getItemViewType(1));
        TextView loadMore = bind(2).findViewById(R.id.tv_journey_load_more);
        assertEquals("see older trips", loadMore.getText().toString());
        // Clicking the footer's text reaches the listener's onLoadMore exactly once.
        loadMore.performClick();
        assertEquals(1, loadMoreClicks);

        // Removing the footer leaves only the two orders.
        adapter.removeFootItem();
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void aRowShowsItsFareAndOnlyADeletableOrderTakesALongClick() {
        JourneyItem finished = journey(OrderStatus2.FINISH.getValue(), OrderPayStatus.PAY_SUCCESS.getValue(), 1234);
        // Setting deletable to 1 makes this row long-clickable. The in-trip order keeps the
        // default and is not.
        finished.deletable = 1;
        adapter.data.orders.add(finished);
        adapter.data.orders.add(journey(OrderStatus2.DRIVING.getValue(), OrderPayStatus.NO_BILL.getValue(), 0));
        adapter.setFooterPosition(2);

        View row = bind(0);
        // 1234 is shown as 12.34.
        assertEquals("12.34", ((TextView) row.findViewById(R.id.tv_journey_fare)).getText().toString());
        assertEquals(activity.getString(R.string.qcsc_jorney_meituan),
                ((TextView) row.findViewById(R.id.tv_journey_type)).getText().toString());
        assertTrue(row.isLongClickable());
        row.performClick();
        assertSame(finished, clicked);

        View inTrip = bind(1);
        assertFalse(inTrip.isLongClickable());
        // a trip under way is shown in the highlight colour
        assertEquals(activity.getResources().getColor(R.color.qcsc_text_journey_status_style_2),
                ((TextView) inTrip.findViewById(R.id.tv_journey_status)).getCurrentTextColor());
    }
}
