/*
 * Shows the coupon promotion fragment inside a pay screen and counts the screen's confirm
 * callbacks as closes. The show helper passes the parsed layout together with fixed trade and
 * transaction ids, runs pending transactions, then finds the fragment by the container id. The
 * second test drives the static handleClickAction with hand-built click models, followed by the
 * activity result that comes back.
 */
package com.meituan.android.pay.dialogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayout;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The coupon promotion after a paid order, shown on its pay screen; the Picasso engine that would
 * draw it is not in the tree.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponPromotionFragmentTest {

    /**
     * Public and static so that Robolectric can create it. It implements the guide's confirm
     * callback, which the promotion uses to close itself.
     */
    public static class PayScreen extends BaseActivity implements CouponGuideDialogFragment.CouponDialogConfirmBtnCallback {
        int closed;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The fragment is looked up by R.id.content, so the screen supplies a frame with that
            // id as its content.
            content.setId(R.id.content);
            setContentView(content);
        }

        @Override
        public void onConfirmClicked() {
            closed++;
        }
    }

    private static CouponPromotionFragment show(PayScreen screen, String layoutJson) {
        CouponPromotionFragment.show(screen, new Gson().fromJson(layoutJson, DynamicLayout.class), "trade1", "trans1", false);
        screen.getSupportFragmentManager().executePendingTransactions();
        return (CouponPromotionFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void withoutTheEngineThePromotionClosesAndThePayGoesOn() {
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        show(screen, "{\"jsName\":\"coupon\",\"jsData\":{\"transInfo\":{\"finalMoney\":\"12.50\"}}}");
        // Only showing it, with no click at all, calls the confirm callback once.
        assertEquals(1, screen.closed);
    }

    @Test
    public void aReopenLinkHidesThePromotionUntilItsPageReturns() {
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        CouponPromotionFragment fragment = show(screen, "{\"jsData\":{}}");
        View corners = fragment.getView().findViewById(R.id.corners_linear_layout);
        PicassoMgeModel reopen = new PicassoMgeModel();
        reopen.setClickAction("REOPEN");
        reopen.setClickURL("https://pay.example/coupon");

        // A REOPEN action with a url hides the corners layout and starts the web view activity for
        // a result.
        CouponPromotionFragment.handleClickAction(fragment, reopen);
        assertEquals(View.INVISIBLE, corners.getVisibility());
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), opened.intent.getComponent().getClassName());

        // The request and result codes are passed exactly as shown here, and after this call the
        // corners layout is visible again.
        fragment.onActivityResult(367, 0, null);
        assertEquals(View.VISIBLE, corners.getVisibility());
        // The count is 1 by now, whether from the show or from the result. The CLOSE action below
        // adds exactly one more.
        assertEquals(1, screen.closed);

        PicassoMgeModel close = new PicassoMgeModel();
        close.setClickAction("CLOSE");
        CouponPromotionFragment.handleClickAction(fragment, close);
        assertEquals(2, screen.closed);
        // CLOSE calls the confirm callback but does not finish the screen itself.
        assertFalse(screen.isFinishing());
    }
}
