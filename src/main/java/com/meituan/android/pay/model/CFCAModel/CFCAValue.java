/*
 * Wraps one public string, value, with a getter and setter, with no validation or JSON mapping.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.meituan.robust.ChangeQuickRedirect;

public class CFCAValue {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
