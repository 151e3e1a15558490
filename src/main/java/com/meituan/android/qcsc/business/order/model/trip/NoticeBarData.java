/*
 * Gson-mapped model for a notice bar, holding a firstTip string and a secondTip list of strings
 * read from JSON keys of the same names. @Keep stops shrinking from removing or renaming the class
 * and fields, so reflection-based mapping still finds them. equals and hashCode both treat the two
 * fields null-safely, so equal instances always hash alike.
 */
package com.meituan.android.qcsc.business.order.model.trip;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class NoticeBarData {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("firstTip")
    public String firstTip;
    @SerializedName("secondTip")
    public List<String> secondTip;

    /**
     * Public no-arg constructor, so Gson can create the object before filling the fields.
     */
    public NoticeBarData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc825ba2f48bd781bbef9c075ab48ae0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc825ba2f48bd781bbef9c075ab48ae0", new Class[0], Void.TYPE);
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "ee03040791d08311eb38e34bd2554589", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "ee03040791d08311eb38e34bd2554589", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            // Exact class comparison means a subclass instance is never equal to a NoticeBarData.
            if (obj != null && getClass() == obj.getClass()) {
                NoticeBarData noticeBarData = (NoticeBarData) obj;
                if (this.firstTip != null) {
                    if (!this.firstTip.equals(noticeBarData.firstTip)) {
                        return false;
                    }
                } else if (noticeBarData.firstTip != null) {
                    return false;
                }
                // List.equals compares elements in order, so the same tips in a different order
                // are not equal.
                if (this.secondTip != null) {
                    z = this.secondTip.equals(noticeBarData.secondTip);
                } else if (noticeBarData.secondTip != null) {
                    z = false;
                }
                return z;
            }
            return false;
        }
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Combines as 31 times the firstTip hash plus the secondTip hash, with null counting as 0;
        // for example both fields null gives 0, and a firstTip hash of 5 with a null secondTip
        // gives 155.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0a3e626c7b6f03c69ff85b262806ccc", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0a3e626c7b6f03c69ff85b262806ccc", new Class[0], Integer.TYPE)).intValue() : (31 * (this.firstTip != null ? this.firstTip.hashCode() : 0)) + (this.secondTip != null ? this.secondTip.hashCode() : 0);
    }
}
