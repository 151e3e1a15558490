/*
 * A checkbox drawn as a switch. Each of the three constructors replaces the check mark with a
 * ColorDrawable(0), which is fully transparent, and sets a switch-style background from
 * DebugKitResources. Because the button drawable draws nothing, any visible difference between
 * checked and unchecked has to come from that background resource. The checked state and click
 * handling are inherited unchanged from AppCompatCheckBox. The same two styling steps are repeated
 * in every constructor, so a change to the look must be made in all three.
 */
package com.meituan.android.paydebugkit.library.view.fixed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.meituan.android.paydebugkit.DebugKitResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchCheckbox extends AppCompatCheckBox {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SwitchCheckbox(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ca375c937b2d93a5fd669c1019cc4e01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ca375c937b2d93a5fd669c1019cc4e01");
            return;
        }

        // Color 0 is fully transparent, so the default check mark disappears while the view keeps
        // its checkable behaviour.
        setButtonDrawable(new ColorDrawable(0));
        // The switch look comes entirely from this background; if it is replaced with a drawable
        // that does not change with state, checked and unchecked look the same.
        setBackgroundResource(DebugKitResources.drawable.paydebugkit__switch_style_checkbox_bg);
    }


    public SwitchCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "0295ffc0248a98adc4a12012b84fc698", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "0295ffc0248a98adc4a12012b84fc698");
            return;
        }

        // Same styling as the single-argument constructor; this one runs when the view is inflated
        // from XML.
        setButtonDrawable(new ColorDrawable(0));
        setBackgroundResource(DebugKitResources.drawable.paydebugkit__switch_style_checkbox_bg);
    }


    public SwitchCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "ef1afea94c4cca4f88efaf7d703d9f38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "ef1afea94c4cca4f88efaf7d703d9f38");
            return;
        }

        // Same two styling steps, applied after the super call has already applied the style
        // attributes.
        setButtonDrawable(new ColorDrawable(0));
        setBackgroundResource(DebugKitResources.drawable.paydebugkit__switch_style_checkbox_bg);
    }
}
