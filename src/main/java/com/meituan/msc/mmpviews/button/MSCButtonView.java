/*
 * A button view that keeps its disabled, plain, size and type settings in a state object and turns
 * them into a hover class, and forwards taps to the event dispatcher. Each state setter writes to
 * state2 and then calls updateHoverClass, which rebuilds the hover class from state2 unless
 * hasCustomHover is set. hasCustomHover is set only in setHoverClass, and it also picks which path
 * getHoverClassWithPrefix takes. Every method first asks PatchProxy whether a patch handles the
 * call; if one does, the call goes to accessDispatch and the rest of the body is skipped.
 */
package com.meituan.msc.mmpviews.button;

import android.content.Context;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.label.LabelTapEvent;
import com.meituan.msc.mmpviews.label.TapTarget;
import com.meituan.msc.mmpviews.view.HoverableView;
import com.meituan.msc.uimanager.IClickableContainer;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCButtonView extends HoverableView implements IClickableContainer, TapTarget {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String HOVER_CLASS = "button-hover";
    public static final int DEFAULT_HOVER_START_TIME = 20;
    public static final int DEFAULT_HOVER_STAY_TIME = 70;

    /**
     * Holds the settings that the default hover class is built from, through getHoverClassNames.
     */
    public ButtonState state2;
    /**
     * True when a caller gave a hover class of its own, or none; while true, state setters leave
     * the hover class as it is.
     */
    public boolean hasCustomHover;

    public MSCButtonView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5806074)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5806074);
            return;
        }
        // state2 must exist before the setHoverClass call below, because the empty-string branch
        // there reads it.
        state2 = new ButtonState();
        hasCustomHover = false;

        // An empty string takes the default branch of setHoverClass, so the button starts with the
        // built hover class.
        setHoverClass("");
        setHoverStartTime(DEFAULT_HOVER_START_TIME);
        setHoverStayTime(DEFAULT_HOVER_STAY_TIME);
    }

    public void setDisabled(boolean isDisabled) {
        Object[] objArr = {new Byte(isDisabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12956263)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12956263);
            return;
        }
        state2.setDisabled(isDisabled);
        // onTap checks isEnabled, so a disabled button still takes taps but sends no event.
        setEnabled(!isDisabled);
        updateHoverClass();
    }

    public void setPlain(boolean isPlain) {
        Object[] objArr = {new Byte(isPlain ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5073886)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5073886);
            return;
        }
        state2.setPlain(isPlain);
        updateHoverClass();
    }

    public void setSize(String size) {
        Object[] objArr = {size};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12029960)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12029960);
            return;
        }
        state2.setSize(size);
        updateHoverClass();
    }

    public void setType(String type) {
        Object[] objArr = {type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3033975)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3033975);
            return;
        }
        state2.setType(type);
        updateHoverClass();
    }

    // Rebuilds the default hover class unless a custom one was set.
    public final void updateHoverClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9853693)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9853693);
        } else if (!hasCustomHover) {
            // Example: if getHoverClassNames gives "a b" and cssPrefix is "p-", the hover class
            // becomes "a b p-button-hover".
            super.setHoverClass(state2.getHoverClassNames() + " " + cssPrefix + HOVER_CLASS);
        }
    }

    @Override
    public boolean onTap(LabelTapEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10967314)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10967314)).booleanValue();
        }
        // Returning true marks the tap as handled, so a disabled button takes it silently.
        if (!isEnabled()) {
            return true;
        }
        // Each false return below means the tap was not handled, because there was no
        // ReactContext, UI manager or dispatcher.
        if (!(getContext() instanceof ReactContext)) {
            return false;
        }
        ReactContext mscContext = (ReactContext) getContext();
        UIManagerModule uiManager = mscContext.getUIManagerModule();
        if (uiManager == null) {
            return false;
        }
        EventDispatcher eventDispatcher = uiManager.getEventDispatcher();
        if (eventDispatcher == null) {
            return false;
        }
        eventDispatcher.dispatchEvent(event);
        return true;
    }

    @Override
    public boolean isTapEnabled() {
        // Always true; the disabled case is handled inside onTap instead.
        return true;
    }

    @Override
    public String getHoverClassWithPrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10811109)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10811109);
        }
        if (!hasCustomHover) {
            // The built default already holds cssPrefix, so the stored string is returned as is
            // rather than going through the inherited lookup.
            return this.hoverClass;
        }
        return super.getHoverClassWithPrefix();
    }

    @Override
    public void setHoverClass(String hoverClass) {
        Object[] objArr = {hoverClass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3881496)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3881496);
        } else if (hoverClass == null || "none".equals(hoverClass)) {
            // none keeps hover off through later state changes.
            hasCustomHover = "none".equals(hoverClass);
            // A null value leaves hasCustomHover false, so the next state setter replaces it with
            // the built default; "none" sets the flag to true.
            super.setHoverClass(hoverClass);
        } else if (hoverClass.length() <= 0 || HOVER_CLASS.equals(hoverClass)) {
            hasCustomHover = false;
            super.setHoverClass(state2.getHoverClassNames() + " " + cssPrefix + HOVER_CLASS);
        } else {
            // Any other string is stored as given and stops later state setters from overwriting
            // it.
            hasCustomHover = true;
            super.setHoverClass(hoverClass);
        }
    }
}
