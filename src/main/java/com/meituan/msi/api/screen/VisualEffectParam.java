/*
 * Holds the visual effect option a caller may pass. The checker limits it to one of the two string
 * constants, and it defaults to the first of them when no value is set.
 */
package com.meituan.msi.api.screen;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class VisualEffectParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String VISUAL_EFFECT_NONE = "none";
    public static final String VISUAL_EFFECT_HIDDEN = "hidden";

    @MsiParamChecker(in = {VISUAL_EFFECT_NONE, VISUAL_EFFECT_HIDDEN})
    public String visualEffect;

    public VisualEffectParam() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VisualEffectParam.changeQuickRedirect;
        // If a redirect is registered for this constructor, the redirect runs instead and the
        // default is left unset.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15997193)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15997193);
            return;
        }
        visualEffect = VISUAL_EFFECT_NONE;
    }
}
