/*
 * Checks the DL operation popup as opened by an AdPopupTask. With data, the popup is shown under
 * the dl tag with the order id and the area id from the task's rule. Its close button removes it
 * and tells the task's scheduler to start the next task. Without data, the popup does not stay
 * shown. The helpers build an empty OperationData from a Parcel and show the popup, counting
 * scheduler calls in a one-slot array.
 */
package com.meituan.android.qcsc.business.operation.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchRule;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.AdPopupTask;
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
        // The writes must match the order in which OperationData.CREATOR reads: a string, an int,
        // then an empty place list.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("1");
        parcel.writeInt(0);
        parcel.writeTypedList(new ArrayList<OperationPlaceData>());
        // Rewinds the parcel so reading starts at the first value written.
        parcel.setDataPosition(0);
        OperationData data = OperationData.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the object has been read from it.
        parcel.recycle();
        return data;
    }

    /** Shows the popup through its opener, the ad popup task; its dismissal ends the task (counted at the scheduler). */
    private static DLOperationDialogFragment show(FragmentActivity activity, OperationData data, int[] dismissed) {
        AdTouchRule rule = new AdTouchRule();
        rule.reqParams = new AdTouchRule.RequestParams();
        // Area id 3 comes back as the fragment's mAreadId.
        rule.reqParams.areaId = 3;
        AdPopupTask task = new AdPopupTask(rule);
        // The scheduler subclass counts startNextTask calls instead of starting anything, so each
        // dismissal that ends the task adds one.
        task.controller = new AdTouchScheduler() {
            @Override
            public void startNextTask() {
                dismissed[0]++;
            }
        };
        task.showDialogFragment(data, "order-1", activity);
        // Pending transactions and posted work are run so the fragment exists and has its view
        // when it is returned.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return (DLOperationDialogFragment) task.dialogFragment;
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

        // Exactly one call shows the close ended the task once.
        assertEquals(1, dismissed[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dl"));
    }

    @Test
    public void aPopupWithoutDataDismissesItself() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] dismissed = {0};
        // The returned fragment is ignored, because only the absence of a dl fragment is under
        // test.
        show(activity, null, dismissed);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dl"));
    }
}
