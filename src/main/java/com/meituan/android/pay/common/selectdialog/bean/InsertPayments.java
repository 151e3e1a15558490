/*
 * A serializable group of Payment entries that Gson fills from the JSON keys insert_index, label
 * and list, and exposes through PaymentInsertGroup. The list getter returns a fresh list typed as
 * LabeledPaymentData rather than the stored field.
 */
package com.meituan.android.pay.common.selectdialog.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.common.selectdialog.PaymentInsertGroup;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonBean
public class InsertPayments implements PaymentInsertGroup, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 2002097708518849727L;

    @SerializedName("insert_index")
    public int insertIndex;

    @SerializedName("label")
    public String label;

    @SerializedName("list")
    public List<Payment> mtMorePaymentList;

    @Override
    public List<LabeledPaymentData> getMtMorePaymentList() {
        // If a Robust patch is registered under this id, it handles the call and its result is
        // returned instead of the code below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12302666)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12302666);
        }
        List<Payment> payments = this.mtMorePaymentList;
        // Nulls are removed from the field's own list before copying, so the stored list is
        // changed too. A null or empty list still yields an empty list, never null.
        CollectionUtils.removeNullItems(payments);
        ArrayList result = new ArrayList();
        if (!CollectionUtils.isEmpty(payments)) {
            result.addAll(payments);
        }
        return result;
    }

    @Override
    public int getInsertIndex() {
        return insertIndex;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setInsertIndex(int insertIndex) {
        this.insertIndex = insertIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMtMorePaymentList(List<Payment> mtMorePaymentList) {
        this.mtMorePaymentList = mtMorePaymentList;
    }
}
