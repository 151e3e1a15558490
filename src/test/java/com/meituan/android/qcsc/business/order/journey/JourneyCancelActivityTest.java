package com.meituan.android.qcsc.business.order.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.MapFragment;
import com.meituan.android.qcsc.business.order.model.order.CancelRuleInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderCancelInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JourneyCancelActivityTest {

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    private JourneyCancelActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JourneyCancelActivity.class);
        intent.putExtra("extra_order_id", "order-9");
        return Robolectric.buildActivity(JourneyCancelActivity.class, intent).setup().get();
    }

    private static List<Object> overlays(JourneyCancelActivity activity) {
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(AppResources.IdRes.fragment_map);
        return map.getMapController().getMapInstance().getOverlays();
    }

    private static int count(List<Object> overlays, Class<?> type) {
        int n = 0;
        for (Object overlay : overlays) {
            if (type.isInstance(overlay)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theScreenLoadsItsOrderThenShowsTheCancelledTripOnTheMap() {
        JourneyCancelActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.IdRes.widget_loading_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.IdRes.tv_toolbar_menu_btn).getVisibility());

        OrderSnapshot snapshot = new OrderSnapshot();
        snapshot.baseInfo = new OrderBaseInfo();
        snapshot.baseInfo.fromAddress = "Station";
        snapshot.baseInfo.flat = 39.90;
        snapshot.baseInfo.flng = 116.40;
        snapshot.baseInfo.toAddress = "Airport";
        snapshot.baseInfo.tlat = 40.08;
        snapshot.baseInfo.tlng = 116.60;
        snapshot.baseInfo.createTime = 1700000000000L;
        snapshot.baseInfo.cancelReason = "Plans changed";
        snapshot.baseInfo.cancelInfo = new OrderCancelInfo();
        snapshot.baseInfo.cancelInfo.optDesc = "You cancelled";
        snapshot.baseInfo.cancelInfo.showTemplate = "No fee was charged";
        activity.showOrderDetail(snapshot);

        assertEquals(View.GONE, activity.findViewById(AppResources.IdRes.widget_loading_view).getVisibility());
        assertEquals("Station", text(activity, AppResources.IdRes.tv_order_departure));
        assertEquals("Airport", text(activity, AppResources.IdRes.tv_order_destination));
        assertEquals("Plans changed", text(activity, AppResources.IdRes.tv_cancel_reason));
        assertEquals("You cancelled", text(activity, AppResources.IdRes.tv_who_cancel));
        assertEquals("No fee was charged", text(activity, AppResources.IdRes.tv_cancel_description));
        assertTrue(text(activity, AppResources.IdRes.tv_order_time).length() > 0);
        // start, end and the line between them
        List<Object> overlays = overlays(activity);
        assertEquals(2, count(overlays, Marker.class));
        assertEquals(1, count(overlays, Polyline.class));
    }

    @Test
    public void aFailedLoadOffersAReloadAndTheRuleLinkShowsOnlyWithAPage() {
        JourneyCancelActivity activity = open();
        activity.showNetworkError(new NetworkError(500, "server busy"));
        View loading = activity.findViewById(AppResources.IdRes.widget_loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        View reload = loading.findViewById(com.meituan.android.qcsc.business.R.id.btn_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        // the reload asks for the order again: the loading state is back
        assertEquals(View.GONE, reload.getVisibility());

        CancelRuleInfo rule = new CancelRuleInfo();
        rule.title = "Rules";
        activity.showCancelRule(rule);
        assertEquals(View.GONE, activity.findViewById(AppResources.IdRes.tv_cancel_rule).getVisibility());
        rule.url = "https://example.com/cancelRule";
        activity.showCancelRule(rule);
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.IdRes.tv_cancel_rule).getVisibility());
        assertNotNull(text(activity, AppResources.IdRes.tv_cancel_rule));
    }

    @Test
    public void tappingTheShownRuleLinkOpensTheRulePage() {
        JourneyCancelActivity activity = open();
        CancelRuleInfo rule = new CancelRuleInfo();
        rule.title = "Rules";
        rule.url = "https://example.com/cancelRule";
        activity.showCancelRule(rule);
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(AppResources.IdRes.tv_cancel_rule).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertTrue(page.toUri(0), page.toUri(0).contains("cancelRule"));
    }

    private static String text(JourneyCancelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
