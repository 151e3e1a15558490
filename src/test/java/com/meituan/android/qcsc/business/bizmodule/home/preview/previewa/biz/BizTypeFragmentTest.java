package com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.order.OrderInfo;
import com.meituan.android.qcsc.business.order.OrderManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BizTypeFragmentTest {

    static class Callback implements BizTypeFragment.Callback {
        final List<BizType> selected = new ArrayList<>();

        @Override
        public void onBizTypeSelectedCallback(BizType type) {
            selected.add(type);
        }

        @Override
        public void onOrderCallback(OrderInfo estimateInfo) {
        }

        @Override
        public void onMessageCallback(String message) {
        }

        @Override
        public void onBackCallback() {
        }
    }

    @After
    public void tearDown() {
        OrderManager.getInstance().reset();
    }

    /** Shown the way the preview adds it: with the route and the fast car in its arguments; the preview ends its loading. */
    private static BizTypeFragment show(Callback callback) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BizTypeFragment fragment = BizTypeFragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable("extra_departure", GeoLocation.create(116.40, 39.90, "home"));
        args.putSerializable("extra_destination", GeoLocation.create(116.30, 39.80, "airport"));
        args.putInt("extra_biz_type", BizType.BIZ_TYPE_FAST.getValue());
        fragment.setArguments(args);
        fragment.setListener(callback);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setLoading(false);
        return fragment;
    }

    private static View view(BizTypeFragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** The estimate (no estimate service in the build) ends failed with its retry; picking a type sets the order's type. */
    @Test
    public void estimateFailsWithRetryAndPickedTypeGoesToTheOrder() {
        Callback callback = new Callback();
        BizTypeFragment fragment = show(callback);
        assertEquals(BizType.BIZ_TYPE_FAST, OrderManager.getInstance().bizType);
        assertEquals(View.VISIBLE, view(fragment, R.id.ll_biz_type_container).getVisibility());
        assertEquals(View.GONE, view(fragment, R.id.qcsc_biz_type_status_layout).getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(fragment, R.id.tv_estimate_faild).getVisibility());
        assertEquals(View.VISIBLE, view(fragment, R.id.tv_estimate_retry).getVisibility());

        ViewGroup items = (ViewGroup) view(fragment, R.id.ll_biz_type_container);
        items.getChildAt(1).performClick();
        assertEquals(BizType.BIZ_TYPE_TAXI, OrderManager.getInstance().bizType);
        assertFalse(OrderManager.getInstance().allBizType);
        assertEquals(View.GONE, view(fragment, R.id.qcsc_biz_type_bottom_cost_item).getVisibility());
        items.getChildAt(2).performClick();
        assertTrue(OrderManager.getInstance().allBizType);
        assertEquals(BizType.BIZ_TYPE_ALL.getValue(), fragment.getBizType());
        assertEquals(BizType.BIZ_TYPE_ALL, callback.selected.get(callback.selected.size() - 1));
    }

    /** A selection without a config item changes nothing and reaches no listener. */
    @Test
    public void selectionWithoutAConfigItemIsIgnored() {
        Callback callback = new Callback();
        BizTypeFragment fragment = show(callback);
        int selected = callback.selected.size();
        fragment.onBizTypeSelected(null, true);
        assertEquals(BizType.BIZ_TYPE_FAST.getValue(), fragment.getBizType());
        assertEquals(selected, callback.selected.size());
    }

    /** An estimate shows the fast price and the tolls ("#" = amount in yuan); without a simultaneous estimate both-types hides. */
    @Test
    public void estimateShowsPriceAndTollsAndHidesWhatItDoesNotOffer() {
        BizTypeFragment fragment = show(new Callback());
        OrderInfo order = new Gson().fromJson("{\"estimate\":{\"kuaiEstimate\":{\"aboutFee\":3550}},"
                + "\"tolls\":{\"text\":\"tolls # yuan\",\"amount\":1500}}", OrderInfo.class);
        fragment.showOrder(order, BizType.BIZ_TYPE_ALL.getValue());

        ViewGroup items = (ViewGroup) view(fragment, R.id.ll_biz_type_container);
        assertTrue(((TextView) items.getChildAt(0)).getText().toString().contains("35.5"));
        assertEquals(View.GONE, items.getChildAt(1).getVisibility());
        assertEquals(View.GONE, items.getChildAt(2).getVisibility());
        TextView tolls = (TextView) view(fragment, R.id.tv_tolls_price);
        assertEquals("tolls 15 yuan", tolls.getText().toString());
        assertEquals(View.VISIBLE, tolls.getVisibility());
        assertEquals(View.GONE, view(fragment, R.id.tv_estimate_faild).getVisibility());

        items.getChildAt(1).performClick();
        assertEquals(View.GONE, tolls.getVisibility());
        assertSame(BizType.BIZ_TYPE_TAXI, OrderManager.getInstance().bizType);
    }
}
