package com.meituan.android.qcsc.business.transaction.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDriverInfoTest {

    @Test
    public void theDriverInfoKeepsItsPhoneCloseReasonThroughAParcel() {
        OrderDriverInfo info = new OrderDriverInfo();
        info.driverName = "Wang";
        info.phoneCloseReason = 3;
        info.supportVirtualPhone = 1;
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        OrderDriverInfo read = OrderDriverInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Wang", read.driverName);
        assertEquals(3, read.phoneCloseReason);
        assertEquals(1, read.supportVirtualPhone);
    }
}
