/*
 * Carries one action entry as three strings: a name, a link and a special action. It has plain
 * getters and setters and does no validation. The class is Serializable and carries the JSON bean
 * annotation.
 */
package com.meituan.android.paybase.widgets.actionsheetdialog;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class ActionItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2071819420580563743L;
    private String name;

    /**
     * Land target
     */
    private String link;
    private String specialAction;

    /**
     * Leaves all three fields null; the patch redirect, when it claims the call, runs with nothing
     * else following.
     */
    public ActionItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aadb26a4dde18a6d1644c54fd8eef94", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aadb26a4dde18a6d1644c54fd8eef94", new Class[0], Void.TYPE);
        }
    }

    /**
     * Stores the three values as given, nulls included; when the patch redirect claims the call,
     * it runs instead and the fields stay null.
     */
    public ActionItem(String name, String link, String specialAction) {
        if (PatchProxy.isSupport(new Object[]{name, link, specialAction}, this, changeQuickRedirect, false, "7a1dce00bfc60879cf43d7c77a342b3b", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, link, specialAction}, this, changeQuickRedirect, false, "7a1dce00bfc60879cf43d7c77a342b3b", new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            this.name = name;
            this.link = link;
            this.specialAction = specialAction;
        }
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getSpecialAction() {
        return specialAction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSpecialAction(String specialAction) {
        this.specialAction = specialAction;
    }
}
