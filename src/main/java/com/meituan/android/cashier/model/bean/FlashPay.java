/*
 * Groups the parts of one flash pay answer that Gson fills from JSON: PageInfo objects for the
 * current and next page, a GuideInfo, a NoPswGuide, the is_payed flag and a string map from
 * outer_params. Each nested object is itself a Gson bean, so one parse builds the whole tree.
 * Absent keys leave the object fields null and isPayed false. The accessors only hand out or
 * replace the references they hold.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;

@JsonBean
public class FlashPay implements Serializable {
    /**
     * Robust hook that PatchProxy checks in the constructor before the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 4024207254844446364L;
    @SerializedName("current_page")
    private PageInfo currentPage;
    @SerializedName("guide_page")
    private GuideInfo guidePage;
    @SerializedName("is_payed")
    private boolean isPayed;
    @SerializedName("next_page")
    private PageInfo nextPage;
    /**
     * Only the key in the annotation, bank_nppay_guide, matters to Gson here; the field name can
     * change without breaking parsing.
     */
    @SerializedName("bank_nppay_guide")
    private NoPswGuide noPswGuide;
    /**
     * Because the field is declared as a HashMap, Gson builds a HashMap of string pairs for it.
     */
    @SerializedName("outer_params")
    private HashMap<String, String> outerParams;

    public FlashPay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48032e9db14aeb7400a272c78caea1d5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48032e9db14aeb7400a272c78caea1d5", new Class[0], Void.TYPE);
        }
    }

    public PageInfo getCurrentPage() {
        return this.currentPage;
    }

    public void setCurrentPage(PageInfo pageInfo) {
        this.currentPage = pageInfo;
    }

    public PageInfo getNextPage() {
        return this.nextPage;
    }

    public void setNextPage(PageInfo pageInfo) {
        this.nextPage = pageInfo;
    }

    public GuideInfo getGuidePage() {
        return this.guidePage;
    }

    public void setGuidePage(GuideInfo guideInfo) {
        this.guidePage = guideInfo;
    }

    public boolean isPayed() {
        return this.isPayed;
    }

    /**
     * setPayed and setIsPayed both write the same isPayed field, so whichever is called last wins.
     */
    public void setPayed(boolean isPayed) {
        this.isPayed = isPayed;
    }

    public void setIsPayed(boolean isPayed) {
        this.isPayed = isPayed;
    }

    /**
     * Returns the held map itself, not a copy, so changes the caller makes show up in this object.
     */
    public HashMap<String, String> getOuterParams() {
        return this.outerParams;
    }

    public void setOuterParams(HashMap<String, String> outerParams) {
        this.outerParams = outerParams;
    }

    public NoPswGuide getNoPswGuide() {
        return this.noPswGuide;
    }

    public void setNoPswGuide(NoPswGuide noPswGuide) {
        this.noPswGuide = noPswGuide;
    }
}
