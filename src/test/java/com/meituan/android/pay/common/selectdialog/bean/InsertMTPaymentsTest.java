package com.meituan.android.pay.common.selectdialog.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * The group of payments that the payment list inserts at a position: null entries of the answer
 * are dropped.
 */
public class InsertMTPaymentsTest {

    @Test
    public void nullEntriesAreDropped() {
        InsertMTPayments group = new Gson().fromJson("{\"insert_index\":2,\"label\":\"more\",\"list\":[{},null,{}]}",
                InsertMTPayments.class);

        assertEquals(2, group.getMtMorePaymentList().size());
        assertEquals(2, group.mtMorePaymentList.size());
        assertEquals(2, group.getInsertIndex());
    }

    @Test
    public void missingListGivesAnEmptyList() {
        InsertMTPayments group = new Gson().fromJson("{\"insert_index\":1}", InsertMTPayments.class);

        assertTrue(group.getMtMorePaymentList().isEmpty());
    }
}
