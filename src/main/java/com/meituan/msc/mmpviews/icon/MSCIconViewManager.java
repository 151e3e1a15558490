/*
 * Registers the MSCIcon component: it creates IconView instances for display and MSCIconShadowNode
 * instances for layout, and forwards the color and type props to the view. The shadow node
 * declares its own type, size and fontSize props, so layout state lives there while this class
 * handles the view side. Missing or non-string prop values reach the view as empty strings, never
 * as null. Every method first hands the call to PatchProxy when it reports support.
 */
package com.meituan.msc.mmpviews.icon;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nullable;

public class MSCIconViewManager extends MPShellDelegateViewManager<IconView, MSCIconShadowNode> {
    public static final String NAME = "MSCIcon";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Any non-string color, such as a number or a missing value, becomes an empty string, so the
     * view always gets a String.
     */
    @ReactProp(name = "color")
    public void setColor(IconView view, @Nullable Dynamic color) {
        Object[] objArr = {view, color};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2358103)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2358103);
        } else if (color == null || color.getType() != ReadableType.String) {
            view.setColor("");
        } else {
            view.setColor(color.asString());
        }
    }

    /**
     * Uses the same fallback as setColor; the shadow node keeps its own copy of type for
     * measuring, so the view and the layout see the value separately.
     */
    @ReactProp(name = "type")
    public void setType(IconView view, @Nullable Dynamic type) {
        Object[] objArr = {view, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3366068)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3366068);
        } else if (type == null || type.getType() != ReadableType.String) {
            view.setType("");
        } else {
            view.setType(type.asString());
        }
    }

    /**
     * Each call returns a new node, so layout state such as resolvedSize belongs to one icon
     * instance.
     */
    @Override
    public MSCIconShadowNode createShadowNodeInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9021215)) {
            return (MSCIconShadowNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9021215);
        }
        return new MSCIconShadowNode();
    }

    @NonNull
    @Override
    public IconView createViewInstance(@NonNull MSCContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1986842)) {
            return (IconView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1986842);
        }
        return new IconView(reactContext);
    }

    /**
     * Adds nothing beyond the superclass cleanup unless PatchProxy takes over the call.
     */
    @Override
    public void onDropViewInstance(@NonNull IconView view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3989036)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3989036);
        } else {
            super.onDropViewInstance(view);
        }
    }

    /**
     * This returns a string literal rather than NAME; both hold MSCIcon, so changing one means
     * changing the other.
     */
    @Override
    @NonNull
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14694266)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14694266);
        }
        return "MSCIcon";
    }

    /**
     * Must name the same type that createShadowNodeInstance returns.
     */
    @Override
    public Class<? extends MSCIconShadowNode> getShadowNodeClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13886067)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13886067);
        }
        return MSCIconShadowNode.class;
    }
}
