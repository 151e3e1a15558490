/*
 * Keeps the layout-side class string of a button element in step with its disabled, plain, size
 * and type props. Each prop setter stores the converted value in a ButtonState and then rebuilds
 * the class string from the last value of the "class" prop, placing the state classes from
 * ButtonState.getClassNames before the author's classes when it hands the result to the parent
 * MPLayoutShadowNode. Every method first offers the call to PatchProxy through the static
 * changeQuickRedirect hook and skips its own body when that hook takes it. The node also reports
 * itself as a label target whose id is its own element id.
 */
package com.meituan.msc.mmpviews.button;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.label.LabelNode;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCButtonShadowNode extends MPLayoutShadowNode implements LabelNode {
    /**
     * Static hook checked by PatchProxy.isSupport at the top of each method; when it supports a
     * method, PatchProxy.accessDispatch runs in place of the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the latest disabled, plain, size and type values; its getClassNames result becomes the
     * prefix of the combined class string.
     */
    public ButtonState buttonState;
    /**
     * Raw "class" prop as last received, without state classes, kept so a state change can rebuild
     * the combined string. It starts empty and setCssClassNames maps null to empty before storing.
     */
    public String cssClassNames;

    public MSCButtonShadowNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9592141)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9592141);
            return;
        }
        buttonState = new ButtonState();
        cssClassNames = "";
    }

    // Prepends the button state classes to the given class names.
    public final void applyCssClassNames(String cssClasses) {
        Object[] objArr = {cssClasses};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8187938)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8187938);
            return;
        }
        String stateStr = buttonState.getClassNames();
        // No leading space is added when there are no state classes: with state classes "a b" and
        // classes "x" the parent receives "a b x", and with none it receives just "x".
        super.setCssClassNames(stateStr.length() == 0 ? cssClasses : stateStr + " " + cssClasses);
    }

    /**
     * Handles the "class" prop. Null counts as empty, and an unchanged string returns early so
     * identical updates don't push the classes again; a new value is stored and then combined with
     * the state classes.
     */
    @Override
    @ReactProp(name = "class")
    public void setCssClassNames(String cssClasses) {
        Object[] objArr = {cssClasses};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8930086)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8930086);
            return;
        }
        String cssClasses2 = cssClasses == null ? "" : cssClasses;
        if (cssClasses2.equals(cssClassNames)) {
            return;
        }
        cssClassNames = cssClasses2;
        applyCssClassNames(cssClasses2);
    }

    /**
     * The state props below share one order: convert the Dynamic, store it in buttonState, then
     * rebuild the class string from the stored cssClassNames so the author's classes stay after
     * the new state classes. Unlike setCssClassNames they have no early return for an unchanged
     * value.
     */
    @ReactProp(name = "disabled")
    public void mscSetDisabled(Dynamic disabled) {
        Object[] objArr = {disabled};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12086845)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12086845);
            return;
        }
        boolean disabled2 = DynamicConverter.toBoolean(disabled);
        buttonState.setDisabled(disabled2);
        reapplyCssClassNames();
    }

    @ReactProp(name = "plain")
    public void mscSetPlain(Dynamic plain) {
        Object[] objArr = {plain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12457676)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12457676);
            return;
        }
        boolean plain2 = DynamicConverter.toBoolean(plain);
        buttonState.setPlain(plain2);
        reapplyCssClassNames();
    }

    @ReactProp(name = "size")
    public void mscSetSize(Dynamic size) {
        Object[] objArr = {size};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9077697)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9077697);
            return;
        }
        String size2 = DynamicConverter.asString(size);
        buttonState.setSize(size2);
        reapplyCssClassNames();
    }

    @ReactProp(name = "type")
    public void mscSetType(Dynamic type) {
        Object[] objArr = {type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8797349)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8797349);
            return;
        }
        String type2 = DynamicConverter.asString(type);
        buttonState.setType(type2);
        reapplyCssClassNames();
    }

    /**
     * Recombines the stored raw classes with the current state. It is needed after a state change
     * because the "class" prop itself is unchanged, and setCssClassNames would return early on it.
     */
    public final void reapplyCssClassNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14431811)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14431811);
        } else {
            applyCssClassNames(cssClassNames);
        }
    }

    /**
     * Always a label target; getLabelFor answers with this node's own element id.
     */
    @Override
    public boolean isLabelEnabled() {
        return true;
    }

    @Override
    public String getLabelFor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15263946) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15263946) : getElementId();
    }

    /**
     * Only forwards to the parent after a props transaction; no button-specific work happens here.
     */
    @Override
    public void onAfterUpdateTransaction() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5185458)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5185458);
        } else {
            super.onAfterUpdateTransaction();
        }
    }
}
