/*
 * Holds the button section of a promotion dialog as parsed from JSON: a raw flag string and a list
 * of PromotionDialogButtonDetail entries read from the "detail" key. Callers get the flag as a
 * boolean from isHaveButton, which compares the raw string with "yes" through ConfigFormatter.
 * They read the entries with getButtonList. Both fields start as null and stay null when the JSON
 * lacks them.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.util.ConfigFormatter;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PromotionDialogButtonList implements Serializable {
    /**
     * Shared by every instance. Each patched method first passes it to PatchProxy.isSupport, and
     * when that reports true the method's body is skipped and the result of
     * PatchProxy.accessDispatch is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 3384764717392850852L;

    /**
     * Kept as the raw text from JSON; only isHaveButton interprets it.
     */
    private String haveButton;
    @SerializedName("detail")
    private List<PromotionDialogButtonDetail> buttonList;

    public PromotionDialogButtonList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0cb8cad90dd298069098a0a5e1cfb60", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0cb8cad90dd298069098a0a5e1cfb60", new Class[0], Void.TYPE);
        }
    }

    /**
     * Recomputed from haveButton on every call rather than cached, so a later setHaveButton takes
     * effect at once.
     */
    public boolean isHaveButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdf71b67c4b825e9171d5e5afc3161d1", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdf71b67c4b825e9171d5e5afc3161d1", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return ConfigFormatter.matches(haveButton, "yes");
    }

    public void setHaveButton(String haveButton) {
        this.haveButton = haveButton;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this bean; it is null
     * when the JSON had no "detail" entry.
     */
    public List<PromotionDialogButtonDetail> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<PromotionDialogButtonDetail> buttonList) {
        this.buttonList = buttonList;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eebdfc0623fe932d535d317f98933763", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eebdfc0623fe932d535d317f98933763", new Class[0], String.class);
        }
        // Prints the raw haveButton string rather than the derived boolean, and prints the list
        // through its elements' own toString.
        return "PromotionDialogButtonList{" +
                "haveButton=" + haveButton +
                ", buttonList=" + buttonList +
                '}';
    }
}
