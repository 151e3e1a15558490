package com.meituan.android.qcsc.business.order.model.bill;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderFee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserBillInfoTest {

    @Test
    public void theFeeAndThePrepaymentSurviveAParcel() {
        Parcel prePayParcel = Parcel.obtain();
        prePayParcel.writeString("o9");
        prePayParcel.writeInt(500);
        prePayParcel.writeInt(PrePayInfo.PAY_STATUS_PAID);
        prePayParcel.writeInt(PrePayInfo.STATUS_ENABLED);
        prePayParcel.setDataPosition(0);
        UserBillInfo bill = new UserBillInfo();
        bill.orderBase = new OrderBaseInfo();
        bill.orderBase.orderId = "o9";
        bill.orderFee = new OrderFee();
        bill.orderFee.totalPay = 2350;
        bill.prePay = PrePayInfo.CREATOR.createFromParcel(prePayParcel);
        prePayParcel.recycle();

        Parcel parcel = Parcel.obtain();
        bill.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserBillInfo restored = UserBillInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("o9", restored.orderBase.orderId);
        assertEquals(2350, restored.orderFee.totalPay);
        assertEquals(500, restored.prePay.prePayFee);
        assertEquals(PrePayInfo.PAY_STATUS_PAID, restored.prePay.payStatus);
    }
}
