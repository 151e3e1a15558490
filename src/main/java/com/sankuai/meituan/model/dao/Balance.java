/*
 * Plain Serializable bean for one balance row, which BalanceDao maps column by column into the
 * balance table; its constructor gives PatchProxy the first chance to take over before the fields
 * keep their null defaults.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Balance implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String detail;
    private String status;
    private String time;
    private Double value;
    /**
     * Gson reads and writes this field under the JSON key withdraw_id, while BalanceDao stores it
     * in the WITHDRAWID column.
     */
    @SerializedName("withdraw_id")
    private Long withdrawid;

    public Balance() {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4660e52641ff8f385227904068fba95", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4660e52641ff8f385227904068fba95", new Class[0], Void.TYPE);
        }
    }
}
