package com.meituan.android.qcsc.business.operation.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DLOperationDialogFragmentTest {

    private static OperationData operationData() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("1");
        parcel.writeInt(0);
        parcel.writeTypedList(new ArrayList<OperationPlaceData>());
        parcel.setDataPosition(0);
        OperationData data = OperationData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return data;
    }

    /** Adds the popup the way the ad popup task does: arguments, then a transaction with tag "dl". */
    private static DLOperationDialogFragment show(FragmentActivity activity, OperationData data, int[] dismissed) {
        DLOperationDialogFragment fragment = new DLOperationDialogFragment();
        fragment.setOnDismissListener(dialog -> dismissed[0]++);
        Bundle bundle = new Bundle();
        bundle.putParcelable("dl_operation_data", data);
        bundle.putString("dl_page_cid", "c_xu4f2f0");
        bundle.putString("dl_page_button_bid", "b_gxc1kjxh");
        bundle.putString("dl_order_id", "order-1");
        bundle.putInt("dl_aread_id", 3);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "dl").commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    @Test
    public void thePopupShowsItsDataAndTheCloseButtonDismissesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] dismissed = {0};
        DLOperationDialogFragment fragment = show(activity, operationData(), dismissed);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dl"));
        assertEquals("order-1", fragment.mOrderId);
        assertEquals(3, fragment.mAreadId);

        fragment.getView().findViewById(AppResources.IdRes2.operation_btn_close).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertEquals(1, dismissed[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dl"));
    }

    @Test
    public void aPopupWithoutDataDismissesItself() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] dismissed = {0};
        show(activity, null, dismissed);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dl"));
    }
}
