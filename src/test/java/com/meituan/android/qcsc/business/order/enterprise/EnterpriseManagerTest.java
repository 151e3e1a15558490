package com.meituan.android.qcsc.business.order.enterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.qcsc.business.order.model.trip.enterprise.StaffBindInfo;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseManagerTest {

    @Test
    public void aBindInfoArrivingDuringAPreCheckLetsLaterPreChecksAnswer() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        EnterpriseManager manager = new EnterpriseManager();
        // a pre-check request is still running
        manager.preCheck2(() -> { });

        manager.setEnterpriseInfo(new StaffBindInfo());
        shadowOf(Looper.getMainLooper()).idle();
        int[] updates = {0};
        manager.preCheck2(() -> updates[0]++);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, updates[0]);
    }
}
