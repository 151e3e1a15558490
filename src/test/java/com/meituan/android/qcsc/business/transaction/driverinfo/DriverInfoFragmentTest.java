package com.meituan.android.qcsc.business.transaction.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.basebizmodule.model.OrderType;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.transaction.driverinfo.operate.group.DriverOperateGroupView;
import com.meituan.android.qcsc.business.transaction.model.DriverCardMenu;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriverInfoFragmentTest {

    public static class Host extends BaseActivity {
    }

    private Host host;
    private DriverInfoFragment fragment;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = new DriverInfoFragment();
        fragment.setOrderId("order-1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private DriverInfo driver() {
        DriverInfo driver = new DriverInfo();
        driver.orderId = "order-1";
        driver.driverName = "Wang";
        driver.certificateStatus = 1;
        driver.orderCount = 12;
        return driver;
    }

    private OrderInfo2 taxiOrder() {
        OrderInfo2 order = new OrderInfo2();
        order.businessType = OrderType.TAXI.getValue();
        order.companyName = "City Taxi";
        return order;
    }

    private DriverCardMenu menu(int type, boolean folded) {
        DriverCardMenu menu = new DriverCardMenu();
        menu.type = type;
        menu.title = "button " + type;
        menu.folded = folded;
        return menu;
    }

    @Test
    public void theCardShowsTheDriverOfTheOrder() {
        fragment.updateDriverInfo(driver(), taxiOrder(), OrderStatus2.DRIVING.getValue());

        View view = fragment.getView();
        assertEquals("Wang", ((TextView) view.findViewById(AppResources.IdRes.tv_driver_name)).getText().toString());
        ImageView certificate = view.findViewById(AppResources.IdRes.iv_driver_certificate);
        assertEquals(View.VISIBLE, certificate.getVisibility());
        assertTrue(certificate.getDrawable().getIntrinsicWidth() > 0);
        assertEquals("12单", ((TextView) view.findViewById(AppResources.IdRes.tv_driver_order_count)).getText().toString());
        assertEquals("City Taxi", ((TextView) view.findViewById(AppResources.IdRes.tv_driver_company_name)).getText().toString());
    }

    @Test
    public void aDriverOfAnotherOrderIsNotShown() {
        DriverInfo other = driver();
        other.orderId = "order-2";
        fragment.updateDriverInfo(other, taxiOrder(), OrderStatus2.DRIVING.getValue());

        // the card's views are made on its first bind, so none stands
        assertNull(fragment.getView().findViewById(AppResources.IdRes.tv_driver_name));
    }

    @Test
    public void foldedButtonsWaitBehindMoreAndATapReachesTheHostsListener() {
        final List<Integer> clicked = new ArrayList<>();
        fragment.setClickListener(3, v -> clicked.add(3));
        fragment.updateDriverInfo(driver(), taxiOrder(), OrderStatus2.CONFIRM.getValue());
        DriverOperateGroupView group = (DriverOperateGroupView) fragment.getView().findViewById(AppResources.IdRes.qcsc_widget_driver_operate);
        DriverCardMenu hidden = menu(7, false);
        hidden.showStatus = Arrays.asList(OrderStatus2.DRIVING.getValue());
        group.showItems(Arrays.asList(menu(3, false), hidden, menu(5, true), menu(6, true)));

        LinearLayout rows = (LinearLayout) fragment.getView().findViewById(AppResources.IdRes.ly_driver_info_item_container);
        // first row: button 3 and "more"; the two folded ones stand in a second, hidden row
        assertEquals(2, rows.getChildCount());
        LinearLayout first = (LinearLayout) rows.getChildAt(0);
        assertEquals(2, first.getChildCount());
        assertEquals(View.GONE, rows.getChildAt(1).getVisibility());
        assertEquals(2, ((LinearLayout) rows.getChildAt(1)).getChildCount());

        first.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, rows.getChildAt(1).getVisibility());
        first.getChildAt(0).performClick();
        assertEquals(Arrays.asList(3), clicked);
    }
}
