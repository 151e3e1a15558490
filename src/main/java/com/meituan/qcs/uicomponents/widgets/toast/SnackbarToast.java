/*
 * Builds a styled message popup on top of d from an Activity or a View, always passing DURATION to
 * the parent constructor. Each constructor then restyles the view returned by s(): left-aligned
 * text, new padding, zero minimum width, a background color resource, and calls to F, A and O. P
 * plays an enter animation on that view after super.P. The icon methods d and e add the icon
 * through the parent, then switch the view to horizontal and size the icon; the four mode setters
 * map positions to d, e, addIconAtTop and addIconAtBottom.
 */
package com.meituan.qcs.uicomponents.widgets.toast;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.d;

public class SnackbarToast extends d {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed unchanged to the parent constructor by both constructors.
     */
    public static final int DURATION = 3000;

    public static final int MAX_LINES = 2;

    /**
     * Loaded lazily on the first P call and reused by every later one.
     */
    public Animation animation;

    public SnackbarToast(@NonNull Activity activity, CharSequence text) {
        // The parent constructor runs first, so configureStyle reads s() as the parent built it.
        super(activity, text, DURATION);

        if (PatchProxy.isSupport(new Object[]{activity, text}, this, changeQuickRedirect, 2835057)) {
            PatchProxy.accessDispatch(new Object[]{activity, text}, this, changeQuickRedirect, 2835057);
            return;
        }
        configureStyle(activity);
    }

    public SnackbarToast(@NonNull View view, CharSequence text) {
        super(view, text, DURATION);
        if (PatchProxy.isSupport(new Object[]{view, text}, this, changeQuickRedirect, 6219215)) {
            PatchProxy.accessDispatch(new Object[]{view, text}, this, changeQuickRedirect, 6219215);
            return;
        }

        // Dimensions and the background color come from the view's context.
        configureStyle(view.getContext());
    }

    @Override
    public d n() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11693972)) {
            return (d) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11693972);
        }
        return super.n();
    }

    @Override
    public void P() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14574216)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14574216);
            return;
        }
        // The parent's P runs first, then the animation is started on s().
        super.P();
        if (s() != null) {
            // Loaded once with s()'s context; the interpolator is set only at that first load.
            if (animation == null) {
                animation = AnimationUtils.loadAnimation(s().getContext(), WidgetResources.Anim.qcsc_toaster_enter);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
            }

            // If an earlier run of the shared animation has not ended, it is cancelled so that
            // startAnimation begins it again from the start.
            if (!animation.hasEnded()) {
                animation.cancel();
            }

            s().startAnimation(animation);
        }
    }

    public final void configureLayout(@NonNull View iconView) {
        if (PatchProxy.isSupport(new Object[]{iconView}, this, changeQuickRedirect, 8459329)) {
            PatchProxy.accessDispatch(new Object[]{iconView}, this, changeQuickRedirect, 8459329);
            return;
        }
        if (s() != null) {
            // The cast requires s() to be a LinearLayout; anything else throws ClassCastException.
            LinearLayout layout = (LinearLayout) s();
            layout.setOrientation(LinearLayout.HORIZONTAL);
            configureIcon(iconView);
            // Once an icon is added, F receives ALPHA_MID, replacing the ALPHA_MAX value given in
            // configureStyle.
            F(ScreenUtils.dp2px(iconView.getContext(), ToastDimens.ALPHA_MID));
        }
    }

    public final void configureIcon(@NonNull View iconView) {
        if (PatchProxy.isSupport(new Object[]{iconView}, this, changeQuickRedirect, 1405130)) {
            PatchProxy.accessDispatch(new Object[]{iconView}, this, changeQuickRedirect, 1405130);
            return;
        }
        // The cast requires the icon's params to be LinearLayout.LayoutParams; with null params
        // the icon keeps its size.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        if (lp != null) {
            // The icon becomes a SPACING_MEDIUM square pinned to the top-left with a top margin of
            // 2, each value passed through ScreenUtils.dp2px.
            lp.width = ScreenUtils.dp2px(iconView.getContext(), ToastDimens.SPACING_MEDIUM);
            lp.height = ScreenUtils.dp2px(iconView.getContext(), ToastDimens.SPACING_MEDIUM);
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.topMargin = ScreenUtils.dp2px(iconView.getContext(), 2);
            iconView.setLayoutParams(lp);
        }
    }

    /**
     * config the Snackbar style.
     */
    public final void configureStyle(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12229930)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12229930);
            return;
        }

        // With no view from s(), no styling is applied.
        if (s() != null) {
            // The snackbar_text id must exist under s(), because textView is used without a null
            // check.
            TextView textView = (TextView) (s().findViewById(WidgetResources.Id.snackbar_text));
            // setTextSize(float) reads the value in sp, so SPACING_SMALL acts as a text size here.
            textView.setTextSize(ToastDimens.SPACING_SMALL);
            textView.setGravity(Gravity.LEFT);
            // A zero minimum width lets the view shrink to fit its content.
            s().setMinimumWidth(0);
            int vertical = ScreenUtils.dp2px(context, 7);
            int horizontal = ScreenUtils.dp2px(context, 12);
            // Outer padding is 12 on the left and right and 7 on the top and bottom, through
            // ScreenUtils.dp2px; the text's own padding is cleared next so only this spacing
            // remains.
            s().setPadding(horizontal, vertical, horizontal, vertical);
            textView.setPadding(0, 0, 0, 0);
            F(ScreenUtils.dp2px(context, ToastDimens.ALPHA_MAX));
            A(context.getResources().getColor(WidgetResources.Color.qcsc_toaster_bg));
            O(false);
        }
    }

    /**
     * add an icon view to the toast and lay it out horizontally.
     */
    @Override
    public d d(@NonNull View iconView) {
        if (PatchProxy.isSupport(new Object[]{iconView}, this, changeQuickRedirect, 1099536)) {
            return (d) PatchProxy.accessDispatch(new Object[]{iconView}, this, changeQuickRedirect, 1099536);
        }
        // The parent call runs before configureLayout reads the icon's layout params, and this
        // object is returned instead of the parent's result.
        super.d(iconView);
        configureLayout(iconView);
        return this;
    }

    /**
     * add an icon view to the toast and lay it out horizontally.
     */
    @Override
    public d e(@NonNull View iconView) {
        if (PatchProxy.isSupport(new Object[]{iconView}, this, changeQuickRedirect, 8696640)) {
            return (d) PatchProxy.accessDispatch(new Object[]{iconView}, this, changeQuickRedirect, 8696640);
        }
        // Same order as d: the parent first, then the horizontal layout; the parent's return value
        // is ignored.
        super.e(iconView);
        configureLayout(iconView);
        return this;
    }

    /**
     * Mode one: the custom view sits at the start of the text.
     */
    public void setModeOneView(@NonNull View view) {
        d(view);
    }

    /**
     * Mode two: the custom view sits at the end of the text.
     */
    public void setModeTwoView(@NonNull View view) {
        e(view);
    }

    /**
     * Mode three: the custom view sits above the text.
     */
    public void setModeThreeView(@NonNull View view) {
        // addIconAtTop and addIconAtBottom are not overridden here, so unlike modes one and two
        // they get no horizontal layout or icon sizing from this class.
        addIconAtTop(view);
    }

    /**
     * Mode four: the custom view sits below the text.
     */
    public void setModeFourView(@NonNull View view) {
        addIconAtBottom(view);
    }

}
