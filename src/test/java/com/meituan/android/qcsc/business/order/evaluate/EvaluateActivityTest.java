/*
 * Drives the evaluation screen under Robolectric. Each test starts EvaluateActivity with an order
 * id extra and reads the screen's private presenter by reflection. It then feeds the presenter or
 * the activity the callbacks a server round trip would deliver. The screen's views, map overlays
 * and fragments are read back by resource id. setUp must run first, so the context singleton and
 * the application are set up before any activity is built.
 */
package com.meituan.android.qcsc.business.order.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.MapFragment;
import com.meituan.android.qcsc.business.order.model.evaluate.SendCommentResult;
import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.order.model.order.TradeOrderInfo;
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

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    /**
     * Order detail JSON that Gson parses into an OrderSnapshot. The test expects totalFee 1234 to
     * show as 12.34 and expects the coupon row to be visible, with its one coupon.
     */
    private static final String DETAIL = "{\"orderBase\":{\"orderId\":\"order-7\",\"orderStatus\":5,\"payStatus\":1,"
            + "\"payType\":1,\"paymentText\":\"Paid online\",\"fromAddress\":\"Station\",\"flat\":39.9,\"flng\":116.4,"
            + "\"toAddress\":\"Airport\",\"tlat\":40.08,\"tlng\":116.6},"
            + "\"orderExtra\":{\"totalFee\":1234,\"coupons\":[{\"amount\":500}]}}";

    @Before
    public void setUp() {
        // The context singleton must point at the test application before initApp runs and before
        // any activity is built.
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    private EvaluateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class);
        intent.putExtra("extra_order_id", "order-7");
        // setup() moves the activity through create, start and resume, so its views and presenter
        // exist when it returns.
        return Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
    }

    /**
     * The activity keeps its presenter in a private field named presenter, and reflection reads it
     * so tests can call the load callbacks directly. Renaming that field makes every test here
     * fail with NoSuchFieldException.
     */
    private static EvaluatePresenterImpl presenter(EvaluateActivity activity) throws Exception {
        Field field = EvaluateActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (EvaluatePresenterImpl) field.get(activity);
    }

    private static String text(EvaluateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(EvaluateActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static int count(EvaluateActivity activity, Class<?> type) {
        // Overlays are counted on the map instance inside the screen's map fragment. The cast
        // fails if that container holds another fragment type.
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(AppResources.IdRes.fragment_map);
        int n = 0;
        for (Object overlay : map.getMapController().getMapInstance().getOverlays()) {
            if (type.isInstance(overlay)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theScreenShowsTheLoadedOrdersBillRouteAndTheRidersStars() throws Exception {
        EvaluateActivity activity = open();
        // Before any callback arrives, the screen still shows its loading state.
        assertEquals(View.VISIBLE, visibility(activity, AppResources.IdRes.widget_loading_view));

        EvaluatePresenterImpl presenter = presenter(activity);
        presenter.onOrderLoaded(new Gson().fromJson(DETAIL, OrderSnapshot.class));

        assertEquals(View.GONE, visibility(activity, AppResources.IdRes.widget_loading_view));
        // 1234 is shown as 12.34. Swapping the comma keeps the check passing under a locale that
        // formats with a decimal comma.
        assertEquals("12.34", text(activity, AppResources.IdRes.tv_evaluate_fee).replace(',', '.'));
        assertEquals("Paid online", text(activity, AppResources.IdRes.tv_order_payment));
        assertEquals(View.VISIBLE, visibility(activity, AppResources.IdRes.ll_coupon_container));
        // paid already: no invoice entry
        assertEquals(View.GONE, visibility(activity, AppResources.IdRes.tv_make_bill));
        // The test expects one marker for each of the from and to coordinates and one polyline
        // between them.
        assertEquals(2, count(activity, Marker.class));
        assertEquals(1, count(activity, Polyline.class));
        // not evaluated yet: the line that asks for it
        assertEquals(View.VISIBLE, visibility(activity, AppResources.IdRes.tv_evaluate_service));
        assertEquals(View.GONE, visibility(activity, AppResources.IdRes.ll_star));
        // With no rider comment loaded, the activity has no evaluated order to return.
        assertNull(activity.getEvaluateOrder());

        // the rider's comment arrives
        EvaluateOrder comment = new EvaluateOrder();
        comment.starLevel = 4;
        presenter.onCommentLoaded(comment);
        assertEquals(View.VISIBLE, visibility(activity, AppResources.IdRes.ll_star));
        // starLevel 4 is shown with one decimal and the 分 suffix, as 4.0分.
        assertEquals("4.0分", text(activity, AppResources.IdRes.tv_start));
        // Checks the current order's a against the id passed in the intent extra.
        assertEquals("order-7", activity.getCurrentOrder().a);

        // the entry then opens the card shown after an evaluation, which reads the trade order
        Parcel parcel = Parcel.obtain();
        // The parcel holds only a null parcelable. Rewinding to position 0 lets the TradeOrderInfo
        // constructor read it from the start, and recycle returns the parcel once the object is
        // built.
        parcel.writeParcelable(null, 0);
        parcel.setDataPosition(0);
        presenter.onTradeOrderLoaded(new TradeOrderInfo(parcel));
        parcel.recycle();
        activity.findViewById(AppResources.IdRes.fl_Evaluate).performClick();
        // Commits the fragment transaction the click started, so the card can be found by its tag
        // at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(EvaluatePresenterImpl.TAG_OVER_CARD));
    }

    @Test
    public void aSentEvaluationIsShownOnlyOnceTheServerTookIt() throws Exception {
        EvaluateActivity activity = open();
        presenter(activity).onOrderLoaded(new Gson().fromJson(DETAIL, OrderSnapshot.class));
        // The current order gets b set to 5 and is handed back through setOrderInfo as the
        // evaluation being sent.
        EvaluateOrder sent = activity.getCurrentOrder();
        sent.b = 5;
        activity.setOrderInfo(sent);

        // A result whose success is left unset is refused: no stars appear and no evaluated order
        // is recorded.
        SendCommentResult refused = new SendCommentResult();
        activity.setCommentResult(refused);
        assertEquals(View.GONE, visibility(activity, AppResources.IdRes.ll_star));
        assertNull(activity.getEvaluateOrder());

        SendCommentResult taken = new SendCommentResult();
        taken.success = true;
        activity.setCommentResult(taken);
        // Only after a successful result does the sent order become the evaluated one, shown as
        // 5.0分 with starLevel 5.
        assertEquals("5.0分", text(activity, AppResources.IdRes.tv_start));
        assertEquals(5, activity.getEvaluateOrder().starLevel);
    }

    @Test
    public void aFailedLoadOffersAReload() throws Exception {
        EvaluateActivity activity = open();
        // A null snapshot is the failed-load case, and it turns the loading widget into its reload
        // state.
        presenter(activity).onOrderLoaded(null);
        View loading = activity.findViewById(AppResources.IdRes.widget_loading_view);
        View reload = loading.findViewById(com.meituan.android.qcsc.business.R.id.btn_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        // the reload asks for the order again: the loading state is back
        assertEquals(View.GONE, reload.getVisibility());
    }
}
