package com.meituan.android.pay.dialogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.Promotion;
import com.meituan.android.paybase.utils.GsonUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The coupon guide shown after a paid order: the price, the rewards and the buttons the server
 * names; a button without a link confirms to the screen, one with a link opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponGuideDialogFragmentTest {

    public static class HostActivity extends FragmentActivity
            implements CouponGuideDialogFragment.CouponDialogConfirmBtnCallback {
        int confirms;

        @Override
        public void onConfirmClicked() {
            confirms++;
        }
    }

    private static Promotion promotion(String json) {
        return GsonUtils2.getGson().fromJson(json, Promotion.class);
    }

    private static Dialog show(HostActivity activity, Promotion promotion) {
        CouponGuideDialogFragment.show(activity, promotion);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        CouponGuideDialogFragment fragment = (CouponGuideDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CouponGuideDialog");
        assertNotNull(fragment);
        return fragment.getDialog();
    }

    @Test
    public void theGuideShowsThePaidPriceAndRewardsAndItsOneButtonConfirms() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Dialog dialog = show(activity, promotion("{\"transInfo\":{\"pageTitle\":\"Paid\",\"finalMoney\":\"18.50\"},"
                + "\"reward\":{\"haveReward\":\"yes\",\"rewardTag\":\"Coupons\",\"rewards\":["
                + "{\"tips\":\"Ride coupon\",\"value\":\"5\"},{\"tips\":\"Food coupon\",\"value\":\"3\"}]}}"));

        assertEquals("Paid", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("18.50", ((TextView) dialog.findViewById(R.id.final_price)).getText().toString());
        ViewGroup coupons = (ViewGroup) dialog.findViewById(R.id.coupon_list);
        assertEquals(2, coupons.getChildCount());
        assertEquals("Food coupon", ((TextView) coupons.getChildAt(1).findViewById(R.id.reward_name)).getText().toString());
        TextView ok = (TextView) dialog.findViewById(R.id.btn_i_know);
        assertEquals(activity.getString(R.string.mpay__dialog_coupon_guide_i_know), ok.getText().toString());

        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.confirms);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoButtonsShowTheChoiceAndALinkOpensItsPageAndConfirmsOnItsReturn() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Dialog dialog = show(activity, promotion("{\"buttonList\":{\"haveButton\":\"yes\",\"detail\":["
                + "{\"name\":\"Later\"},{\"name\":\"See coupons\",\"url\":\"meituanpayment://wallet/cashticket\"}]}}"));

        assertEquals(View.GONE, dialog.findViewById(R.id.btn_i_know).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.choice_container).getVisibility());
        dialog.findViewById(R.id.btn_go_to_next_page).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.confirms);
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("meituanpayment://wallet/cashticket", opened.getDataString());

        Shadows.shadowOf(activity).receiveResult(opened, android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.confirms);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGuideIsForAnAdOnlyWhenNeitherRewardNorDiscountIsOn() {
        assertFalse(CouponGuideDialogFragment.shouldShowGuide(null));
        assertTrue(CouponGuideDialogFragment.shouldShowGuide(promotion("{\"ad\":{\"haveAd\":\"yes\"}}")));
        assertFalse(CouponGuideDialogFragment.shouldShowGuide(promotion("{\"ad\":{\"haveAd\":\"yes\"},"
                + "\"reward\":{\"haveReward\":\"yes\"},\"discount\":{}}")));
    }
}
