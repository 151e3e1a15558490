/*
 * Holds one display string, which Gson reads from the key fold_text into foldText; it stays null
 * when the key is absent.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class QdbDisplayData implements Serializable {
    /**
     * Robust hook that PatchProxy consults in the constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Changing this value breaks Java deserialization of instances written under the old one.
     */
    private static final long serialVersionUID = -7049855843693281855L;
    @SerializedName("fold_text")
    private String foldText;

    public QdbDisplayData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e74090cbca77a856fa761778be558b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e74090cbca77a856fa761778be558b8", new Class[0], Void.TYPE);
        }
    }

    public String getFoldText() {
        return this.foldText;
    }

    public void setFoldText(String foldText) {
        this.foldText = foldText;
    }
}
