/*
 * Maps the preLoadMetaInfo part of the remote payment_service JSON: two lists of cashier id and
 * scene pairs, each read from the JSON key held in one of the two constants.
 * PaymentComponentIdentity is the pair itself, with value-based equals and hashCode, so pairs from
 * different parses compare equal and can serve as hash keys. Each guarded method first checks
 * PatchProxy and, when it reports a redirect, returns the dispatched result instead of running its
 * body.
 */
package com.meituan.android.cashier.component.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class PaymentComponentMetaInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These constants double as the JSON keys for the two lists below, so changing their values
     * changes which fields Gson reads.
     */
    public static final String MRN_RECCE_BUSINESS_ID = "wasai_preposition_payment_component";
    public static final String MACH_RECCE_BUSINESS_ID = "wasai_pre_payment_component";

    @SerializedName(MRN_RECCE_BUSINESS_ID)
    public List<PaymentComponentIdentity> wasaiPrepositionPaymentComponent;

    @SerializedName(MACH_RECCE_BUSINESS_ID)
    public List<PaymentComponentIdentity> wasaiPrePaymentComponent;

    /**
     * Leaves both lists null; they stay null when the JSON lacks their keys.
     */
    public PaymentComponentMetaInfo() {

    }

    /**
     * Stores the given list references as they are, so later changes to those lists show through
     * the getters.
     */
    public PaymentComponentMetaInfo(List<PaymentComponentIdentity> wasaiPrepositionPaymentComponent, List<PaymentComponentIdentity> wasaiPrePaymentComponent) {
        if (PatchProxy.isSupport(new Object[]{wasaiPrepositionPaymentComponent, wasaiPrePaymentComponent}, this, changeQuickRedirect, 2854938)) {
            PatchProxy.accessDispatch(new Object[]{wasaiPrepositionPaymentComponent, wasaiPrePaymentComponent}, this, changeQuickRedirect, 2854938);
            return;
        }
        this.wasaiPrepositionPaymentComponent = wasaiPrepositionPaymentComponent;
        this.wasaiPrePaymentComponent = wasaiPrePaymentComponent;
    }

    public List<PaymentComponentIdentity> getWasaiPrePaymentComponent() {
        return wasaiPrePaymentComponent;
    }

    public List<PaymentComponentIdentity> getWasaiPrepositionPaymentComponent() {
        return wasaiPrepositionPaymentComponent;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 249410)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 249410);
        }
        return "PaymentComponentMetaInfo{" +
                "wasaiPrepositionPaymentComponent=" + wasaiPrepositionPaymentComponent +
                ", wasaiPrePaymentComponent=" + wasaiPrePaymentComponent +
                '}';
    }

    /**
     * One cashier id and scene pair; either field may be null.
     */
    @Keep
    public static class PaymentComponentIdentity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("preCashierId")
        public String preCashierId;

        @SerializedName("preCashierScene")
        public String preCashierScene;

        public PaymentComponentIdentity() {

        }

        public PaymentComponentIdentity(String preCashierId, String preCashierScene) {
            if (PatchProxy.isSupport(new Object[]{preCashierId, preCashierScene}, this, changeQuickRedirect, 10046385)) {
                PatchProxy.accessDispatch(new Object[]{preCashierId, preCashierScene}, this, changeQuickRedirect, 10046385);
                return;
            }
            this.preCashierId = preCashierId;
            this.preCashierScene = preCashierScene;
        }

        public String getPreCashierId() {
            return preCashierId;
        }

        public String getPreCashierScene() {
            return preCashierScene;
        }

        /**
         * The setters change fields used by equals and hashCode, so an identity changed after
         * being put in a hash set or map is no longer found under its new value.
         */
        public void setPreCashierId(String preCashierId) {
            this.preCashierId = preCashierId;
        }

        public void setPreCashierScene(String preCashierScene) {
            this.preCashierScene = preCashierScene;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 10696377)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 10696377);
            }
            if (this == obj) {
                return true;
            }
            // Compares the exact class rather than using instanceof, so a subclass instance never
            // equals a plain identity.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            PaymentComponentIdentity that = (PaymentComponentIdentity) obj;

            // Null-safe per field: two nulls count as equal, while a null and a value do not; e.g.
            // (a, null) equals (a, null) but not (a, b).
            if (preCashierId != null ? !preCashierId.equals(that.preCashierId) : that.preCashierId != null) {
                return false;
            }
            return preCashierScene != null ? preCashierScene.equals(that.preCashierScene) : that.preCashierScene == null;
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15825776)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15825776);
            }
            // Combines the fields as 31 * hash(id) + hash(scene), with null counted as 0,
            // consistent with equals; e.g. id a (97) and scene b (98) give 31 * 97 + 98 = 3105.
            int result = preCashierId != null ? preCashierId.hashCode() : 0;
            result = 31 * result + (preCashierScene != null ? preCashierScene.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16414647)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16414647);
            }
            return "PaymentComponentIdentity{" +
                    "preCashierId='" + preCashierId + '\'' +
                    ", preCashierScene='" + preCashierScene + '\'' +
                    '}';
        }
    }

}
