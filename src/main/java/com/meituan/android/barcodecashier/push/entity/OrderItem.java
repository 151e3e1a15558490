/*
 * Holds one labelled line of an order as Gson reads it: a message and a tip, both free text.
 * OrderDetail uses this type for its amounts, each discount entry and its pay type.
 */
package com.meituan.android.barcodecashier.push.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class OrderItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * @serial
     */
    private static final long serialVersionUID = 1620594209658746152L;
    /**
     * msg
     */
    @SerializedName("message")
    private String message;
    /**
     * tip
     */
    @SerializedName("tip")
    private String tip;

    /**
     * Both fields stay null until Gson or a setter fills them, so a key absent from the JSON
     * leaves the matching getter returning null.
     */
    public OrderItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf39564830cff42a3dac75d2ca55bcb5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf39564830cff42a3dac75d2ca55bcb5", new Class[0], Void.TYPE);
        }
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
