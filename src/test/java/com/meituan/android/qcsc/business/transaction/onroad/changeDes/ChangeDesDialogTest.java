package com.meituan.android.qcsc.business.transaction.onroad.changeDes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.transaction.model.ChangeDestEstimation;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChangeDesDialogTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Shows the dialog as the on-road page does: order id and the picked destination as arguments. */
    private ChangeDesDialog show(String orderId) {
        GeoLocation destination = GeoLocation.create(116.40, 39.90, "West Gate");
        destination.address = "1 Main Street";
        Bundle bundle = new Bundle();
        bundle.putString("extra_arg_order_id", orderId);
        bundle.putSerializable("extra_arg_destination_geolatlng", destination);
        ChangeDesDialog dialog = new ChangeDesDialog();
        dialog.showWithArguments(activity.getSupportFragmentManager(), "changeDestinationDialog", bundle);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void theOnRoadPageOpensItWithTheNewAddressAndAFailedEstimateWithoutAServer() {
        ChangeDesDialog dialog = show("order-1");

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("changeDestinationDialog"));
        assertEquals(activity.getString(AppResources.StringRes.qcsc_dialog_change_destination_title),
                dialog.titleView.getText().toString());
        // the title bar shows, but not its close: the dialog gives the close no listener
        assertTrue(dialog.titleBar.isShown());
        assertFalse(dialog.closeButton.isShown());
        View content = dialog.contentLayout;
        assertTrue(((TextView) content.findViewById(AppResources.IdRes.tv_address)).getText().toString()
                .contains("1 Main Street"));
        // no estimate service is registered on this host: the estimate ends in its failed state
        assertEquals(View.VISIBLE, content.findViewById(AppResources.IdRes.ll_estimate_fail_container).getVisibility());
        assertEquals(View.GONE, content.findViewById(AppResources.IdRes.ll_estimate_loading_container).getVisibility());
        assertEquals(View.GONE, content.findViewById(AppResources.IdRes.ll_estimate_success_container).getVisibility());
    }

    @Test
    public void anEstimateShowsThePriceAndANegativeOneShowsTheFailure() {
        ChangeDesDialog dialog = show("order-1");
        View content = dialog.contentLayout;

        ChangeDestEstimation estimation = new ChangeDestEstimation();
        estimation.price = 1250;
        dialog.onEstimateResult(estimation);
        assertEquals(View.VISIBLE, content.findViewById(AppResources.IdRes.ll_estimate_success_container).getVisibility());
        assertEquals(View.GONE, content.findViewById(AppResources.IdRes.ll_estimate_fail_container).getVisibility());

        estimation.price = -1;
        dialog.onEstimateResult(estimation);
        assertEquals(View.GONE, content.findViewById(AppResources.IdRes.ll_estimate_success_container).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(AppResources.IdRes.ll_estimate_fail_container).getVisibility());
    }

    @Test
    public void confirmingWithoutAServerClosesTheDialog() {
        ChangeDesDialog dialog = show("order-1");

        dialog.rightButton.performClick();
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();

        assertFalse(dialog.isAdded());
    }

    @Test
    public void withoutAnOrderIdTheDialogClosesAtOnce() {
        show("");

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("changeDestinationDialog"));
    }
}
