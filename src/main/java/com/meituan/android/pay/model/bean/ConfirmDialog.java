/*
 * Holds a tip text and a list of ConfirmButton entries for a confirmation dialog. Neither field
 * has @SerializedName, so Gson matches the JSON keys "tip" and "buttons" by field name. Reading
 * the buttons first passes the list to ConfirmClickFactory.checkList, unless a registered patch
 * takes over the call.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.utils.ConfirmClickFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class ConfirmDialog implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 5804719054171992200L;
    private List<ConfirmButton> buttons;
    private String tip;

    public ConfirmDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e47505acc88d0b36b30133ed77ee6dc9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e47505acc88d0b36b30133ed77ee6dc9", new Class[0], Void.TYPE);
        }
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String str) {
        this.tip = str;
    }

    public List<ConfirmButton> getButtons() {
        // When a patch is registered, its result is returned and the checkList step below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "846be0c35e2036a7d958e35339266c8e", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "846be0c35e2036a7d958e35339266c8e", new Class[0], List.class);
        }
        // Runs on each unpatched read and then returns the same stored reference; a null list is
        // passed in as it is.
        ConfirmClickFactory.checkList(this.buttons);
        return this.buttons;
    }

    public void setButtons(List<ConfirmButton> list) {
        this.buttons = list;
    }
}
