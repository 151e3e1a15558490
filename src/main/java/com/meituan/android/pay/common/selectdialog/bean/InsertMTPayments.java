/*
 * A serializable group of MTPayment entries that Gson fills from the JSON keys insert_index, label
 * and list, and exposes through PaymentInsertGroup. The list getter returns a fresh list typed as
 * LabeledPaymentData, never the stored field itself.
 */
package com.meituan.android.pay.common.selectdialog.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.MTPayment;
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
public class InsertMTPayments implements PaymentInsertGroup, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 6742359447825802732L;

    @SerializedName("insert_index")
    public int insertIndex;

    @SerializedName("label")
    public String label;

    @SerializedName("list")
    public List<MTPayment> mtMorePaymentList;

    @Override
    public List<LabeledPaymentData> getMtMorePaymentList() {
        // If a Robust patch is registered for this method id, it takes over the method and its
        // result is returned as is.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6787919)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6787919);
        }
        List<MTPayment> mTPayments = this.mtMorePaymentList;
        // Nulls are removed from the stored list in place, so the field itself changes before the
        // copy is made. A null or empty list gives an empty result, never null.
        CollectionUtils.removeNullItems(mTPayments);
        ArrayList result = new ArrayList();
        if (!CollectionUtils.isEmpty(mTPayments)) {
            result.addAll(mTPayments);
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

    public void setMtMorePaymentList(List<MTPayment> mtMorePaymentList) {
        this.mtMorePaymentList = mtMorePaymentList;
    }
}
