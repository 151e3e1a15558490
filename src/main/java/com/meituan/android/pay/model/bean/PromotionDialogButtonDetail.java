/*
 * Holds the name and URL of one dialog button, with plain getters and setters; the fields use
 * their own names as JSON keys and are null until set or parsed.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PromotionDialogButtonDetail implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    

    private static final long serialVersionUID = 8214587609312770889L;
    public PromotionDialogButtonDetail() {
    // If isSupport reports a redirect, accessDispatch replaces the constructor body.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e83887d5a3e9d4e1c8ec158a907f64cd", 4611686018427387904L, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e83887d5a3e9d4e1c8ec158a907f64cd", new Class[0], Void.TYPE);
    }
}
    /**
     * Stored as received; empty and null values are not checked here.
     */
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public String toString() {
    // If isSupport reports a redirect, its string is returned instead of the one built below.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dabcc858f83a0e489b4eae3ce1159c9f", 4611686018427387904L, new Class[0], String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dabcc858f83a0e489b4eae3ce1159c9f", new Class[0], String.class);
    }
    // Prints both fields in quotes; a null field appears as 'null'.
    final StringBuilder sb = new StringBuilder("PromotionDialogButtonDetail{");
        sb.append("name='").append(name).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
