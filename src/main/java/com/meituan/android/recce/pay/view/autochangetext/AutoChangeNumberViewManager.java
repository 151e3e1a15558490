/*
 * Applies the props of the RECAutoChangeNumberText view to AutoChangeNumberView. Colour and font
 * size go straight to the text view. Font family and style are only stored and take effect in
 * recceOnAfterUpdateTransaction, which resolves the typeface after the update. Start and target
 * values arrive as strings or floats, along with a duration; the boolean prop starts the animation
 * with whatever values have been set so far. The onChangeEnd custom event is wired to the view's
 * end listener. Each cast in the visitors assumes the view came from createViewInstance.
 */
package com.meituan.android.recce.pay.view.autochangetext;

import android.graphics.Typeface;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceCustomEvent;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.text.RecceTextView;
import com.meituan.android.recce.views.text.RecceTextViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoChangeNumberViewManager extends RecceTextViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String LOG_TAG = "AutoChangeNumberView";

    /**
     * getName returns this name for the view type handled by this manager.
     */
    public static final String VIEW_NAME = "RECAutoChangeNumberText";

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15545952)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15545952);
        }
        return VIEW_NAME;
    }

    @Override
    public RecceTextView createViewInstance(RecceContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 11316770)) {
            return (RecceTextView) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 11316770);
        }
        // Returning this subclass is what lets every visitor below cast the view to
        // AutoChangeNumberView.
        return new AutoChangeNumberView(reactContext);
    }

    @Override
    public void recceOnAfterUpdateTransaction(RecceTextView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3406659)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3406659);
        } else {
            // The base update runs first. Then the stored family and style are resolved; a null
            // typeface, which happens when there is no context or no assets, leaves the current
            // one in place.
            super.recceOnAfterUpdateTransaction(view);
            Typeface typeface = ((AutoChangeNumberView) view).getTypeface();
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        }
    }

    @Override
    public void visitColor(RecceTextView view, int color) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, 11349535)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, 11349535);
        } else {
            // Colour and size are applied immediately, unlike family and style, which wait for the
            // end of the update.
            view.setTextColor(color);
        }
    }

    @Override
    public void visitFontFamily(RecceTextView view, String fontFamily) {
        if (PatchProxy.isSupport(new Object[]{view, fontFamily}, this, changeQuickRedirect, 8956612)) {
            PatchProxy.accessDispatch(new Object[]{view, fontFamily}, this, changeQuickRedirect, 8956612);
        } else {
            ((AutoChangeNumberView) view).setFontFamily(fontFamily);
        }
    }

    @Override
    public void visitFontSize(RecceTextView view, float fontSize) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(fontSize)}, this, changeQuickRedirect, 2282652)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(fontSize)}, this, changeQuickRedirect, 2282652);
        } else {
            view.setTextSize(fontSize);
        }
    }

    @Override
    public void visitFontStyle(RecceTextView view, int fontStyle) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(fontStyle)}, this, changeQuickRedirect, 7505432)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(fontStyle)}, this, changeQuickRedirect, 7505432);
        } else {
            ((AutoChangeNumberView) view).setFontStyle(fontStyle);
        }
    }

    @Override
    public void visitCustomEvent(RecceTextView view, String customEvent) {
        if (PatchProxy.isSupport(new Object[]{view, customEvent}, this, changeQuickRedirect, 16234478)) {
            PatchProxy.accessDispatch(new Object[]{view, customEvent}, this, changeQuickRedirect, 16234478);
        } else {
            // Only onChangeEnd installs a listener. Registering again replaces the earlier
            // listener, because the view holds a single one.
            if ("onChangeEnd".equals(customEvent)) {
                ((AutoChangeNumberView) view).setListener(new AutoChangeNumberView.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // The event carries the view id and no payload. It fires only for runs
                        // that reach their end, since animateNumber removes the listeners of an
                        // interrupted run.
                        RecceUIManagerUtils.getRecceEventDispatcher(view)
                                .dispatchEvent(RecceCustomEvent.create(view.getId(), "onChangeEnd", null));
                    }
                });
            }
            // The base class still receives every event name, onChangeEnd included.
            super.visitCustomEvent(view, customEvent);
        }
    }

    /**
     * animateNumber reads start, target and duration at this moment, so it uses only values
     * applied before this prop; true animates, and false posts a direct redraw of the target.
     */
    @Override
    public void visitSelfDefineBool(RecceTextView view, boolean isAnimate) {
        if (PatchProxy.isSupport(new Object[]{view, isAnimate ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 6321158)) {
            PatchProxy.accessDispatch(new Object[]{view, isAnimate ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 6321158);
        } else {
            ((AutoChangeNumberView) view).animateNumber(isAnimate);
            super.visitSelfDefineBool(view, isAnimate);
        }
    }

    /**
     * A string target keeps its exact decimals through BigDecimal(String); the float variant below
     * goes through BigDecimal(float) instead.
     */
    @Override
    public void visitSelfCommon(RecceTextView view, String target) {
        if (PatchProxy.isSupport(new Object[]{view, target}, this, changeQuickRedirect, 5829520)) {
            PatchProxy.accessDispatch(new Object[]{view, target}, this, changeQuickRedirect, 5829520);
        } else {
            ((AutoChangeNumberView) view).setTarget(target);
            super.visitSelfCommon(view, target);
        }
    }

    @Override
    public void visitSelfCommonNumber(RecceTextView view, float target) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(target)}, this, changeQuickRedirect, 7322022)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(target)}, this, changeQuickRedirect, 7322022);
        } else {
            ((AutoChangeNumberView) view).setTarget(target);
            super.visitSelfCustomNumber(view, target);
        }
    }

    /**
     * Start values arrive as text here or as a float in the next method; either one overwrites the
     * previous start.
     */
    @Override
    public void visitSelfPreset(RecceTextView view, String start) {
        if (PatchProxy.isSupport(new Object[]{view, start}, this, changeQuickRedirect, 1578837)) {
            PatchProxy.accessDispatch(new Object[]{view, start}, this, changeQuickRedirect, 1578837);
        } else {
            ((AutoChangeNumberView) view).setStart(start);
            super.visitSelfPreset(view, start);
        }
    }

    @Override
    public void visitSelfPresetNumber(RecceTextView view, float start) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(start)}, this, changeQuickRedirect, 6290570)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(start)}, this, changeQuickRedirect, 6290570);
        } else {
            ((AutoChangeNumberView) view).setStart(start);
            super.visitSelfPresetNumber(view, start);
        }
    }

    /**
     * The int cast drops the fraction, so 300.7 becomes 300. The int then widens to float and
     * selects setDuration(float), not the String overload.
     */
    @Override
    public void visitSelfCustomNumber(RecceTextView view, float duration) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(duration)}, this, changeQuickRedirect, 6847835)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(duration)}, this, changeQuickRedirect, 6847835);
        } else {
            ((AutoChangeNumberView) view).setDuration((int) duration);
            super.visitSelfCustomNumber(view, duration);
        }
    }
}
