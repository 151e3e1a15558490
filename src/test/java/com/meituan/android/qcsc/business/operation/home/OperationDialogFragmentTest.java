package com.meituan.android.qcsc.business.operation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.operation.CouponTextFormatter;
import com.meituan.android.qcsc.business.operation.model.CouponData;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.business.widget.viewpager.ViewPagerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OperationDialogFragmentTest {

    private static OperationModel ad() {
        OperationModel ad = new OperationModel();
        ad.id = 7;
        ad.type = 1;
        ad.linkUrl = "meituanqcsc://www.meituan.com/activity";
        return ad;
    }

    private static OperationModel coupons() {
        CouponData coupon = new CouponData();
        coupon.couponName = "打车券";
        coupon.couponType = CouponData.TYPE_AMOUNT;
        coupon.couponValue = 1050;
        OperationModel operation = new OperationModel();
        operation.id = 8;
        operation.type = 2;
        operation.coupons = new ArrayList<>(Collections.singletonList(coupon));
        return operation;
    }

    /** Shows the pop-up with its operations under the argument key it reads them from. */
    private static OperationDialogFragment show(FragmentActivity activity, OperationModel... operations) {
        OperationDialogFragment fragment = new OperationDialogFragment();
        Bundle bundle = new Bundle();
        ArrayList<OperationModel> list = new ArrayList<>();
        Collections.addAll(list, operations);
        bundle.putParcelableArrayList("", list);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "operation");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    @Test
    public void thePopupPagesItsAdAndCouponsAndClosesOnItsButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OperationDialogFragment fragment = show(activity, ad(), coupons());

        ViewPager pager = fragment.getView().findViewById(R.id.operation_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewPagerIndicator) fragment.getView().findViewById(R.id.operation_viewpager_indicator)).indicators.size());
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View couponPage = null;
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof OperationCouponFragment) {
                couponPage = page.getView();
            }
        }
        assertEquals("10.5", ((TextView) couponPage.findViewById(R.id.item1).findViewById(R.id.tv_value)).getText().toString());
        assertEquals("元", ((TextView) couponPage.findViewById(R.id.item1).findViewById(R.id.tv_unit)).getText().toString());
        assertEquals(View.GONE, couponPage.findViewById(R.id.item2).getVisibility());

        ImageView close = fragment.getView().findViewById(R.id.operation_btn_close);
        assertTrue(close.isShown() && close.getDrawable() != null && close.getDrawable().getIntrinsicWidth() > 0);
        close.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("operation"));
    }

    @Test
    public void aTapOnTheAdOpensItsLinkAndClosesThePopup() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OperationDialogFragment fragment = show(activity, ad());

        Fragment page = fragment.getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof OperationAdFragment);
        View adPage = page.getView();
        adPage.findViewById(R.id.operation_item_image).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();

        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("meituanqcsc://www.meituan.com/activity", opened.getDataString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("operation"));
    }

    @Test
    public void aDiscountCouponShowsItsValueInTenths() {
        CouponData coupon = new CouponData();
        coupon.couponType = CouponData.TYPE_DISCOUNT;
        coupon.couponValue = 85;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals("8.5", CouponTextFormatter.getDiscountText(activity, coupon).first);
        assertEquals("折", CouponTextFormatter.getDiscountText(activity, coupon).second);
    }
}
