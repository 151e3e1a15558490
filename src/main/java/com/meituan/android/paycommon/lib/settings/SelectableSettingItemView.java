/*
 * Exposes a setting row's current value as the text of a child EditText found by the id edittext.
 * SettingItemSelectedListener writes a picked option into that same EditText, and getSelectedValue
 * reads it back, so the two share state only through that view. Neither class adds the EditText;
 * it must come from the layout this view is inflated with.
 */
package com.meituan.android.paycommon.lib.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.android.paycommon.lib.PayCommonResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectableSettingItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All three constructors only call the matching LinearLayout constructor and then check for a
     * patch; no children or attributes are handled here.
     */
    public SelectableSettingItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2e0ea75f51526eab156a2883a8583134", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2e0ea75f51526eab156a2883a8583134", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public SelectableSettingItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "40813f0edb999bfa5081d297a9929db2", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "40813f0edb999bfa5081d297a9929db2", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public SelectableSettingItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "40cba51622f1ffad847d1b2688f85487", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "40cba51622f1ffad847d1b2688f85487", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Returns whatever the EditText holds at call time, which is the last picked option unless the
     * text was changed some other way; if no child has that id, findViewById gives null and the
     * read throws NullPointerException.
     */
    public String getSelectedValue() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f63098a76fd7f5da66726cd25a00b07a", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f63098a76fd7f5da66726cd25a00b07a", new Class[0], String.class) : ((EditText) findViewById(PayCommonResources.PayCommonIds.edittext)).getText().toString();
    }
}
