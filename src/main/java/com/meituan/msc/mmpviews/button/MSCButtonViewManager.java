/*
 * Registers the "MSCButton" view type: it creates MSCButtonView instances for display and
 * MSCButtonShadowNode instances for layout, and maps the disabled, plain, size and type props onto
 * the view. Each prop is converted from Dynamic with DynamicConverter, to a boolean for disabled
 * and plain and to a string for size and type. The shadow node applies the same conversions to its
 * own copies of those props. Each method first offers the call to PatchProxy through the static
 * changeQuickRedirect hook.
 */
package com.meituan.msc.mmpviews.button;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.mmpviews.view.MPBaseHoverViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCButtonViewManager extends MPBaseHoverViewManager<MSCButtonView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Name that getName returns for this manager.
     */
    public static final String VIEW_NAME = "MSCButton";

    @NonNull
    @Override
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11682702) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11682702) : VIEW_NAME;
    }

    /**
     * Both createShadowNode and getShadowNodeClass name MSCButtonShadowNode, which keeps the
     * created layout node in line with the declared node class.
     */
    @Override
    public MPLayoutShadowNode createShadowNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2067827) ? (MPLayoutShadowNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2067827) : new MSCButtonShadowNode();
    }

    @Override
    public Class<? extends MSCButtonShadowNode> getShadowNodeClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6932612) ? (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6932612) : MSCButtonShadowNode.class;
    }

    /**
     * The view receives the MSCContext as its Android Context; MSCButtonView.onTap later uses it
     * as a ReactContext only after checking that it is one.
     */
    @NonNull
    @Override
    public MSCButtonView createViewInstance(@NonNull MSCContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8497151) ? (MSCButtonView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8497151) : new MSCButtonView(reactContext);
    }

    /**
     * Extra data is ignored, so the button takes all of its state from props.
     */
    @Override
    public void updateExtraData(@NonNull MSCButtonView root, Object extraData) {
    }

    /**
     * Each setter below converts the prop and passes it to the matching MSCButtonView setter,
     * which updates its ButtonState and hover class. For disabled, that setter also switches the
     * view's enabled flag, which decides whether taps are dispatched.
     */
    @ReactProp(name = "disabled")
    public void setDisabled(MSCButtonView view, Dynamic disabled) {
        Object[] objArr = {view, disabled};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13845025)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13845025);
        } else {
            view.setDisabled(DynamicConverter.toBoolean(disabled));
        }
    }

    @ReactProp(name = "plain")
    public void setPlain(MSCButtonView view, Dynamic plain) {
        Object[] objArr = {view, plain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7950916)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7950916);
        } else {
            view.setPlain(DynamicConverter.toBoolean(plain));
        }
    }

    @ReactProp(name = "size")
    public void setSize(MSCButtonView view, Dynamic size) {
        Object[] objArr = {view, size};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14244873)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14244873);
        } else {
            view.setSize(DynamicConverter.asString(size));
        }
    }

    @ReactProp(name = "type")
    public void setType(MSCButtonView view, Dynamic type) {
        Object[] objArr = {view, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10922183)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10922183);
        } else {
            view.setType(DynamicConverter.asString(type));
        }
    }
}
