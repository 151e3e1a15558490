package com.meituan.android.qcsc.business.order.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.order.evaluate.EvaluateActivity;
import com.meituan.android.qcsc.business.order.model.order.JourneyItem;
import com.meituan.android.qcsc.business.order.model.order.JourneyPage;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderPayStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.android.ui.widget.PullToRefreshRecyclerView;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class JourneyHistoryActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextSingleton.setContext(app);
        ((MApplication) app).initApp();
    }

    /** The page opens through its path, the way the home's skipto links name it. */
    private JourneyHistoryActivity open() {
        ActivityUtils.openPage(app, "/cab/jourey/history");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(JourneyHistoryActivity.class.getName(),
                intent.resolveActivity(app.getPackageManager()).getClassName());
        return Robolectric.buildActivity(JourneyHistoryActivity.class, intent).setup().get();
    }

    private static OrderSnapshot order(int status, int payStatus) {
        OrderSnapshot snapshot = new OrderSnapshot();
        snapshot.baseInfo = new OrderBaseInfo();
        snapshot.baseInfo.orderId = "order-7";
        snapshot.baseInfo.orderStatus = status;
        snapshot.baseInfo.payStatus = payStatus;
        return snapshot;
    }

    @Test
    public void aFinishedOrderOpensItsEvaluationAndACancelledOneItsCancelPage() {
        JourneyHistoryActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.IdRes.widget_loading_view).getVisibility());

        activity.onOrderDetail(order(OrderStatus2.FINISH.getValue(), OrderPayStatus.PAY_SUCCESS.getValue()));
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("order-7", evaluate.getStringExtra("extra_order_id"));

        activity.onOrderDetail(order(OrderStatus2.CANCEL.getValue(), OrderPayStatus.NO_BILL.getValue()));
        Intent cancelled = shadowOf(activity).getNextStartedActivity();
        assertEquals(JourneyCancelActivity.class.getName(), cancelled.getComponent().getClassName());
        assertEquals("order-7", cancelled.getStringExtra("extra_order_id"));
    }

    @Test
    public void aPageFillsTheListAndAnEmptyOneShowsTheEmptyText() {
        JourneyHistoryActivity activity = open();
        JourneyPage page = new JourneyPage();
        page.total = 2;
        page.journeys = new ArrayList<>();
        page.journeys.add(new JourneyItem());
        page.journeys.add(new JourneyItem());
        JourneyHistoryActivity.handleJourneyPage(activity, page);
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) activity.findViewById(AppResources.IdRes.rv_journey_list);
        RecyclerView recyclerView = list.getRefreshableView();
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        JourneyHistoryActivity empty = open();
        JourneyPage none = new JourneyPage();
        none.pageType = 2;
        JourneyHistoryActivity.handleJourneyPage(empty, none);
        assertEquals(View.VISIBLE, empty.findViewById(AppResources.IdRes.ll_no_journey_container).getVisibility());
        assertEquals(app.getString(AppResources.StringRes.qcsc_journey_no_journey),
                ((TextView) empty.findViewById(AppResources.IdRes.tv_no_journey)).getText().toString());
    }

    @Test
    public void aFailedFirstLoadOffersAReload() {
        JourneyHistoryActivity activity = open();
        new JourneyPageCallback(activity, activity, 0, 20).onError(new RuntimeException("no route"));
        View loading = activity.findViewById(AppResources.IdRes.widget_loading_view);
        View reload = loading.findViewById(com.meituan.android.qcsc.business.R.id.btn_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
    }

    @Test
    public void theInvoicingRedPointStaysReadOnceOpened() {
        JourneyHistoryActivity activity = open();
        View point = activity.findViewById(AppResources.IdRes.qcsc_menu_item_red_point);
        assertNotNull(point);
        assertEquals(View.VISIBLE, point.getVisibility());
        activity.findViewById(AppResources.IdRes.menu_invoicing_layout).performClick();
        assertEquals(View.GONE, point.getVisibility());

        JourneyHistoryActivity again = open();
        assertEquals(View.GONE, again.findViewById(AppResources.IdRes.qcsc_menu_item_red_point).getVisibility());
    }
}
