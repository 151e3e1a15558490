/*
 * Holds a guide block that Gson parses from JSON: the ab_test string, tip, title and total_fee.
 * Each accessor only reads or replaces one field. Missing keys leave the strings null and totalFee
 * at 0.0.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class GuideInfo implements Serializable {
    /**
     * Robust hook that PatchProxy checks in the constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -3843983122289000539L;
    @SerializedName("ab_test")
    private String abTest;
    private String tip;
    private String title;
    /**
     * A float cannot hold every decimal exactly (0.1 is stored as about 0.100000001), so sums or
     * equality tests on fees can drift.
     */
    @SerializedName("total_fee")
    private float totalFee;

    public GuideInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f95a351ba624e361a00acd032f238f52", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f95a351ba624e361a00acd032f238f52", new Class[0], Void.TYPE);
        }
    }

    public String getAbTest() {
        return this.abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public float getTotalFee() {
        return this.totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }
}
