/*
 * Records the display state of one payment option as a Gson-serializable object whose JSON keys
 * come from the SerializedName annotations. initFromPayment reads a BasePaymentView and its
 * BasePayment data to fill in pay mode, bank type id, pay type and the selected and folded flags.
 * The first-screen-exposure flag and the item index are left for callers to set. Boolean flags are
 * stored as the strings "1" and "0", so a flag whose setter never ran stays null.
 */
package com.meituan.android.cashier.widget;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.BasePayment;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.desk.payment.view.BasePaymentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@Keep
public class PaymentViewStatus implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("bank_type_id")
    public String bankTypeId;
    /**
     * Holds "1" or "0" once setIsFirstScreenExposed runs and null before that; initFromPayment
     * never sets it.
     */
    @SerializedName("is_first_screen_exposed")
    public String isFirstScreenExposed;
    @SerializedName("is_folded")
    public String isFolded;
    @SerializedName("is_selected")
    public String isSelected;
    /**
     * Stays 0 unless setItemIndex is called, because initFromPayment does not set it.
     */
    @SerializedName("item_index")
    public int itemIndex;
    @SerializedName("pay_mode")
    public String payMode;
    @SerializedName("pay_type")
    public String payType;

    public String getBankTypeId() {
        return this.bankTypeId;
    }

    public String getIsFirstScreenExposed() {
        return this.isFirstScreenExposed;
    }

    public String getIsFolded() {
        return this.isFolded;
    }

    public String getIsSelected() {
        return this.isSelected;
    }

    public int getItemIndex() {
        return this.itemIndex;
    }

    public String getPayMode() {
        return this.payMode;
    }

    public String getPayType() {
        return this.payType;
    }

    public void setBankTypeId(String str) {
        this.bankTypeId = str;
    }

    public void setIsFirstScreenExposed(boolean z) {
        // The boolean is boxed as a byte, 1 or 0, to fit the PatchProxy argument array.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12209943)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12209943);
        } else if (z) {
            // Stored as a string flag rather than a boolean; the same "1"/"0" form is used by the
            // folded and selected setters.
            this.isFirstScreenExposed = "1";
        } else {
            this.isFirstScreenExposed = "0";
        }
    }

    public void setIsFolded(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11961306)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11961306);
        } else if (z) {
            this.isFolded = "1";
        } else {
            this.isFolded = "0";
        }
    }

    public void setIsSelected(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14636222)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14636222);
        } else if (z) {
            this.isSelected = "1";
        } else {
            this.isSelected = "0";
        }
    }

    public void setItemIndex(int i) {
        this.itemIndex = i;
    }

    public void setPayMode(String str) {
        this.payMode = str;
    }

    public void setPayType(String str) {
        this.payType = str;
    }

    public static PaymentViewStatus initFromPayment(BasePaymentView basePaymentView) {
        Object[] objArr = {basePaymentView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This is a static method, so the PatchProxy check is made with a null target instead of
        // this.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16680261)) {
            return (PaymentViewStatus) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16680261);
        } else if (basePaymentView == null || !(basePaymentView.getPaymentData() instanceof BasePayment)) {
            return null;
        } else {
            BasePayment basePayment = (BasePayment) basePaymentView.getPaymentData();
            PaymentViewStatus paymentViewStatus = new PaymentViewStatus();
            // Only an MTPayment supplies pay mode and bank type id. For any other BasePayment both
            // stay null here and are replaced by the fallback below.
            if (basePayment instanceof MTPayment) {
                paymentViewStatus.setPayMode(((MTPayment) basePayment).getPayTypeUniqueKey());
                paymentViewStatus.setBankTypeId(((MTPayment) basePayment).getBankTypeId());
            }
            // A null or empty value becomes the string "-999". For example, an MTPayment with an
            // empty bank type id keeps its pay mode but gets a bankTypeId of "-999".
            if (TextUtils.isEmpty(paymentViewStatus.getPayMode())) {
                paymentViewStatus.setPayMode("-999");
            }
            if (TextUtils.isEmpty(paymentViewStatus.getBankTypeId())) {
                paymentViewStatus.setBankTypeId("-999");
            }
            // Pay type is copied as it is, with no fallback, so it may be null or empty in the
            // result.
            paymentViewStatus.setPayType(basePayment.getPayType());
            // isChecked and isFolded go through the boolean setters, so they are stored as "1" or
            // "0".
            paymentViewStatus.setIsSelected(basePaymentView.isChecked());
            paymentViewStatus.setIsFolded(basePayment.isFolded());
            return paymentViewStatus;
        }
    }
}
