/*
 * Tests the state cards the search page shows while a driver is sought. Each card is built
 * directly from the activity and fed SearchDriverStateViewData, or told the wait and fee to show.
 * The tests check which parts are visible and the texts shown: minutes below an hour, whole hours
 * with a "greater" prefix above it, and a loading icon when there is no estimate. They also cover
 * the queue place, which the open variant shows and the plain variant hides, and the
 * remote-dispatch offer, whose button is enabled only when a remote driver can be had.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.a.statelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchDriverStateLayoutsTest {

    private Activity activity;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // A plain Activity supplies the context and resources each card is built with.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fills the fields the queue cards read: estimatedTime in minutes, the order's place in the
     * queue, and the queue's length.
     */
    private static SearchDriverStateViewData data(int minutes, int index, int total) {
        SearchDriverStateViewData data = new SearchDriverStateViewData();
        data.estimatedTime = minutes;
        data.queueIndex = index;
        data.queueTotalSize = total;
        return data;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void theQueueCardShowsMinutesThenHoursAndTheLoadingIconWithoutAnEstimate() {
        StateBizAllQueueOpenLayout card = new StateBizAllQueueOpenLayout(activity);

        // 30 minutes stays below an hour, so it shows as "30" with the minute unit.
        card.setViewData(data(30, 3, 12));
        assertEquals(View.VISIBLE, card.findViewById(R.id.qcsc_card_time_info_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.iv_time_loading).getVisibility());
        assertEquals("30", text(card, R.id.qcsc_card_estimate_time_info));
        assertEquals(activity.getString(R.string.qcsc_time_minute), text(card, R.id.qcsc_card_time_info_unit));
        // the open variant always shows where the order stands in the queue
        assertEquals(View.VISIBLE, card.findViewById(R.id.qcsc_card_queue_info_layout).getVisibility());
        assertEquals("3", text(card, R.id.qcsc_card_queue_index));
        assertEquals(activity.getString(R.string.qcsc_search_driver_biztype_all_queue_fast_last, 12),
                text(card, R.id.qcsc_card_queue_total_size));

        // 150 minutes is 2 hours 30 minutes; it shows as "2" with the hour unit and the "greater"
        // prefix, so the leftover minutes are dropped.
        card.setViewData(data(150, 3, 12));
        assertEquals("2", text(card, R.id.qcsc_card_estimate_time_info));
        assertEquals(activity.getString(R.string.qcsc_number_greater), text(card, R.id.qcsc_card_time_info_pre));
        assertEquals(activity.getString(R.string.qcsc_time_hour), text(card, R.id.qcsc_card_time_info_unit));

        // With no estimate, the loading icon replaces the time block.
        card.setViewData(data(0, 0, 0));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_time_loading).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.qcsc_card_time_info_layout).getVisibility());
    }

    @Test
    public void thePlainQueueCardHidesTheQueuePlace() {
        SearchDriverStateBizAllQueueLayout card = new SearchDriverStateBizAllQueueLayout(activity);

        // The same data as the open variant, yet the queue place stays hidden.
        card.setViewData(data(30, 3, 12));

        assertEquals(View.GONE, card.findViewById(R.id.qcsc_card_queue_info_layout).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.qcsc_card_time_info_layout).getVisibility());
    }

    @Test
    public void theRemoteDispatchCardShowsTheWaitAndTheFeeWithItsType() {
        SearchDriverStateLayout card = new SearchDriverStateLayout(activity);

        // 90 minutes shows as the "greater" prefix, 1 and the hour unit in the dispatch wait text,
        // and the normal wait-time view is hidden.
        card.showWaitTime(90);
        String wait = text(card, R.id.dispatch_wait_time);
        assertTrue(wait, wait.contains(activity.getString(R.string.qcsc_number_greater) + "1" + activity.getString(R.string.qcsc_time_hour)));
        assertEquals(View.GONE, card.findViewById(R.id.qcsc_search_driver_normal_wait_time).getVisibility());

        // The fee text is formatted with the amount and the label for the dispatch fee type.
        card.showFee(BaseDispatchLayout.FEE_TYPE_DISPATCH, "5", activity);
        assertEquals(View.VISIBLE, card.findViewById(R.id.dispatch_state_container).getVisibility());
        assertEquals(activity.getString(R.string.qcsc_remote_dispatch_fee, "5", activity.getString(R.string.qcsc_remote_dispatch_fee_type_dispatch)),
                text(card, R.id.dispatch_state));

        // the cancel button is reached the same way on every card
        assertEquals(card.findViewById(R.id.cancel_order), card.getCancelView());
    }

    @Test
    public void theQueueCardOffersARemoteDriverOnlyWhenOneCanBeHad() {
        SearchDriverStateQueueLayout card = new SearchDriverStateQueueLayout(activity);
        // Unlike the other cards, this one is set as the activity's content view.
        activity.setContentView(card);

        SearchDriverStateViewData data = new SearchDriverStateViewData();
        // No estimate yet, so the queue block shows its loading icon; remoteDispatchStatus 1
        // enables the dispatch button.
        data.estimateMinutes = 0;
        data.showRemoteDispatch = true;
        data.remoteDispatchStatus = 1;
        data.remoteDispatchDesc = "Pay 5 to bring a driver";
        data.driverInfo = new SearchDriverStateViewData.RemoteDriverInfo();
        data.driverInfo.distance = 2500;
        data.driverInfo.arriveMinutes = 8;
        card.setViewData(data);

        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_queue_info_loading).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.qcsc_card_queue_info_layout).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.qcsc_card_remote_dispatch_info_layout).getVisibility());
        assertTrue(card.findViewById(R.id.qcsc_card_btn_dispatch).isEnabled());
        String info = text(card, R.id.qcsc_card_remote_dispatch_info);
        // The info begins with the offer text and includes the distance: 2500 m appears as 2.5.
        assertTrue(info, info.startsWith("Pay 5 to bring a driver") && info.contains("2.5"));

        // The same data object is reused with earlier fields kept: a 12-minute estimate brings the
        // queue size back, and status 0 gives the no-car text and a disabled button.
        data.estimateMinutes = 12;
        data.queueSize = 4;
        data.remoteDispatchStatus = 0;
        card.setViewData(data);
        assertEquals(View.VISIBLE, card.findViewById(R.id.qcsc_card_queue_info_layout).getVisibility());
        assertEquals(activity.getString(R.string.qcsc_call_driver_queue_size, 4), text(card, R.id.qcsc_card_queue_total_size));
        assertEquals(activity.getString(R.string.qcsc_call_driver_remote_dispatch_info_nocar), text(card, R.id.qcsc_card_remote_dispatch_info));
        assertEquals(false, card.findViewById(R.id.qcsc_card_btn_dispatch).isEnabled());

        // While dispatching, the dispatching layout replaces the remote-dispatch info.
        data.dispatching = true;
        card.setViewData(data);
        assertEquals(View.GONE, card.findViewById(R.id.qcsc_card_remote_dispatch_info_layout).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.qcsc_card_remote_dispatching_layout).getVisibility());
    }
}
