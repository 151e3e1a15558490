/*
 * Holds two money amounts read from JSON as float: the current one under "outmoney" and the
 * previous one under "last_outmoney".
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class TransInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 5388101304382982728L;

    /**
     * A primitive float, so a missing key leaves 0.0 rather than null, and a caller cannot tell an
     * absent amount from a zero one.
     */
    @SerializedName("outmoney")
    private float outMoney;

    @SerializedName("last_outmoney")
    private float lastOutMoney;

    public TransInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d13c29dbdc6a13cf8aa6be1ceb8c5fa8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d13c29dbdc6a13cf8aa6be1ceb8c5fa8", new Class[0], Void.TYPE);
        }
    }

    /**
     * The accessors pass the float straight through, with no rounding or formatting.
     */
    public float getOutMoney() {
        return outMoney;
    }

    public void setOutMoney(float outMoney) {
        this.outMoney = outMoney;
    }

    public float getLastOutMoney() {
        return lastOutMoney;
    }

    public void setLastOutMoney(float lastOutMoney) {
        this.lastOutMoney = lastOutMoney;
    }
}
