/*
 * Wraps one Snackbar and offers chainable setters that restyle its view: message text, colors,
 * padding, margins, rounded corners, orientation and extra icon views. Each constructor, reached
 * directly or through the static make overloads, picks a parent view from an Activity,
 * PopupWindow, Dialog or plain View and hands it to initSnackbar. initSnackbar creates the
 * snackbar centered and rounds its corners by 6 dp. The snackbar field is the only per-instance
 * state; when creation is skipped it stays null, and setters then leave the snackbar untouched and
 * return this, so chains need no null checks. Setters find the message TextView and action Button
 * by id inside the snackbar view. The icon helpers combine setOrientation, setSidePadding and
 * addViewAt, so they overwrite padding set earlier on the sides they touch.
 */
package com.sankuai.meituan.android.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnackbarBuilder {
    /**
     * Corner radius in dp that initSnackbar and both setBackgroundColor overloads round the
     * background to; they pass it as the literal 6.0f.
     */
    public static final int CORNER_RADIUS_DP = 6;
    /**
     * Duration values go unchanged to Snackbar.makeWithGravity and Snackbar.setDuration; this
     * class does not interpret them.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_LONG = 1;
    public static final int LENGTH_SHORT = 0;
    /**
     * Same value as ViewGroup.LayoutParams.MATCH_PARENT.
     */
    public static final int MATCH_PARENT = -1;
    /**
     * setOrientation hands its argument straight to LinearLayout.setOrientation, where 1 means
     * vertical, the value the icon helpers pass.
     */
    public static final int ORIENTATION_HORIZONTAL = 2;
    public static final int ORIENTATION_VERTICAL = 1;
    /**
     * Side codes read by setSidePadding; code 1 selects the top padding and has no named constant
     * here.
     */
    public static final int SIDE_BOTTOM = 3;
    public static final int SIDE_LEFT = 2;
    public static final int SIDE_RIGHT = 4;
    /**
     * Each method passes its arguments, this and a method-specific number to PatchProxy.isSupport
     * with this field; when that returns true, the body is skipped and the result of
     * PatchProxy.accessDispatch is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when the constructor got no usable parent or no text; every setter checks it before
     * touching the view.
     */
    public Snackbar snackbar;

    public SnackbarBuilder(@NonNull Activity activity, CharSequence charSequence, int duration) {
        Object[] objArr = {activity, charSequence, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14502744)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14502744);
            return;
        }
        // 16908290 is android.R.id.content, the activity's content frame, so the snackbar attaches
        // inside the activity layout rather than to the decor view.
        initSnackbar(activity.findViewById(16908290), charSequence, duration);
    }

    public SnackbarBuilder(@NonNull PopupWindow popupWindow, CharSequence charSequence, int duration) {
        Object[] objArr = {popupWindow, charSequence, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6453783)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6453783);
            return;
        }
        // If the popup has no content view, initSnackbar receives null and leaves snackbar null.
        initSnackbar(popupWindow.getContentView(), charSequence, duration);
    }

    public SnackbarBuilder(@NonNull Dialog dialog, CharSequence charSequence, int duration) {
        Object[] objArr = {dialog, charSequence, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2531571)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2531571);
            return;
        }
        Window window = dialog.getWindow();
        // A snackbar is built only for a dialog that has a window and a decor view. Null text
        // returns early here, while zero-length text is passed on and rejected by initSnackbar; in
        // both cases snackbar stays null.
        if (window != null && window.getDecorView() != null) {
            if (charSequence == null) {
                return;
            }
            View decorView = window.getDecorView();
            initSnackbar(decorView, charSequence, duration);
        }
    }

    public SnackbarBuilder(@NonNull View parentView, CharSequence charSequence, int duration) {
        Object[] objArr = {parentView, charSequence, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2549341)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2549341);
            return;
        }
        // parentView is passed through unchecked; a null view leaves snackbar null in
        // initSnackbar.
        initSnackbar(parentView, charSequence, duration);
    }

    /**
     * Creates the snackbar only for a non-null view and non-empty text, so null or zero-length
     * text leaves the builder without a snackbar.
     */
    public final void initSnackbar(View view, CharSequence text, int duration) {
        Object[] objArr = {view, text, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7948331)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7948331);
        } else if (view != null && !TextUtils.isEmpty(text)) {
            // 17 is Gravity.CENTER, so the snackbar starts centered; setGravity, setAnimationMode
            // or setAnchorView can change its placement later.
            this.snackbar = Snackbar.makeWithGravity(view, text, duration, 17);
            // Rounds the default background right away; setCornerRadius first turns a
            // ColorDrawable background into a GradientDrawable of the same color.
            setCornerRadius((float) dpToPx(view.getContext(), 6.0f));
        }
    }

    /**
     * Static factory equal to the Activity constructor, for chains such as
     * make(...).setTextColor(...).show().
     */
    public static SnackbarBuilder make(@NonNull Activity activity, CharSequence text, int duration) {
        Object[] objArr = {activity, text, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6638231) ? (SnackbarBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6638231) : new SnackbarBuilder(activity, text, duration);
    }

    public static SnackbarBuilder make(@NonNull Dialog dialog, CharSequence text, int duration) {
        Object[] objArr = {dialog, text, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14827656) ? (SnackbarBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14827656) : new SnackbarBuilder(dialog, text, duration);
    }

    public static SnackbarBuilder make(View parentView, CharSequence text, int duration) {
        Object[] objArr = {parentView, text, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12876955) ? (SnackbarBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12876955) : new SnackbarBuilder(parentView, text, duration);
    }

    public static SnackbarBuilder make(@NonNull PopupWindow popupWindow, CharSequence text, int duration) {
        Object[] objArr = {popupWindow, text, Integer.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14219572) ? (SnackbarBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14219572) : new SnackbarBuilder(popupWindow, text, duration);
    }

    /**
     * Converts with unit 1, TypedValue.COMPLEX_UNIT_DIP, then the int cast truncates toward zero:
     * 6 dp at density 2.75 is 16.5 px and becomes 16.
     */
    public static int dpToPx(@NonNull Context context, float dpValue) {
        Object[] objArr = {context, new Float(dpValue)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13637444) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13637444)).intValue() : (int) TypedValue.applyDimension(1, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Does nothing when no snackbar was created.
     */
    public void dismiss() {
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11417653)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11417653);
            return;
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.dismiss();
        }
    }

    /**
     * Returns false when no snackbar exists, the same answer as for a hidden one.
     */
    public boolean isShown() {
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8865597)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8865597)).booleanValue();
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            return snackbar2.isShown();
        }
        return false;
    }

    /**
     * Returns this so show can end a chain while the builder is kept for a later dismiss or
     * isShown.
     */
    public SnackbarBuilder show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15180631)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15180631);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.show();
        }
        return this;
    }

    /**
     * Acts only when the snackbar view is a SnackbarLayout, which is then cast to LinearLayout.
     * Besides the orientation it centers the message horizontally and, through setAnimationMode,
     * centers the snackbar on its parent.
     */
    public SnackbarBuilder setOrientation(int orientation) {
        Object[] objArr = {new Integer(orientation)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8353501)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8353501);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null && (snackbar2.getView() instanceof SnackbarLayout)) {
            LinearLayout linearLayout = (LinearLayout) this.snackbar.getView();
            View textView = linearLayout.findViewById(R.id.snackbar_text);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // 1 is Gravity.CENTER_HORIZONTAL, keeping the message centered when children are
            // stacked vertically.
            layoutParams.gravity = 1;
            textView.setLayoutParams(layoutParams);
            linearLayout.setGravity(1);
            // setAnimationMode forwards to Snackbar.setGravity, so 17 (Gravity.CENTER) centers the
            // whole snackbar.
            setAnimationMode(17);
            linearLayout.setOrientation(orientation);
        }
        return this;
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or names like red, and throws
     * IllegalArgumentException for a string it cannot read.
     */
    public SnackbarBuilder setTextColor(String colorName) {
        Object[] objArr = {colorName};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8317140)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8317140);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((TextView) snackbar2.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.parseColor(colorName));
        }
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value as sp, so 14 gives 14sp text.
     */
    public SnackbarBuilder setTextSize(int textSize) {
        Object[] objArr = {new Integer(textSize)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3064830)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3064830);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((TextView) snackbar2.getView().findViewById(R.id.snackbar_text)).setTextSize((float) textSize);
        }
        return this;
    }

    /**
     * View.setBackgroundColor swaps a non-ColorDrawable background for a new ColorDrawable, which
     * drops the rounded GradientDrawable; rounding is therefore applied again right after.
     */
    public SnackbarBuilder setBackgroundColor(String colorName) {
        Object[] objArr = {colorName};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2293735)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2293735);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.getView().setBackgroundColor(Color.parseColor(colorName));
            setCornerRadius((float) dpToPx(this.snackbar.getView().getContext(), 6.0f));
        }
        return this;
    }

    /**
     * Same as the String overload but takes a packed ARGB int, so no parsing can fail.
     */
    public SnackbarBuilder setTextColor(int color) {
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14948578)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14948578);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((TextView) snackbar2.getView().findViewById(R.id.snackbar_text)).setTextColor(color);
        }
        return this;
    }

    /**
     * Same re-rounding as the String overload: without it the new ColorDrawable would have square
     * corners.
     */
    public SnackbarBuilder setBackgroundColor(int color) {
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4484752)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4484752);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.getView().setBackgroundColor(color);
            setCornerRadius((float) dpToPx(this.snackbar.getView().getContext(), 6.0f));
        }
        return this;
    }

    /**
     * Centers text inside the message TextView: alignment 1 is TEXT_ALIGNMENT_GRAVITY, so
     * alignment follows the Gravity.CENTER (17) set next; setTextAlignment needs API 17.
     */
    @Deprecated
    @TargetApi(17)
    public SnackbarBuilder setCenterAligned() {
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13555329)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13555329);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            TextView textView = (TextView) snackbar2.getView().findViewById(R.id.snackbar_text);
            textView.setTextAlignment(1);
            textView.setGravity(17);
        }
        return this;
    }

    /**
     * Overrides the duration given to make; the value reaches the Snackbar unchanged.
     */
    public SnackbarBuilder setDuration(int duration) {
        Object[] objArr = {new Integer(duration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6942478)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6942478);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.setDuration(duration);
        }
        return this;
    }

    /**
     * Does not round corners. A later setCornerRadius keeps a GradientDrawable resource but
     * replaces any other non-color drawable with an uncolored GradientDrawable.
     */
    public SnackbarBuilder setBackgroundResource(int resId) {
        Object[] objArr = {new Integer(resId)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4843408)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4843408);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.getView().setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * The radius is in pixels, so dp values should pass through dpToPx first; zero or negative
     * gives square corners.
     */
    public SnackbarBuilder setCornerRadius(float radius) {
        Object[] objArr = {new Float(radius)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16467979)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16467979);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            GradientDrawable gradientDrawable = toGradientDrawable(snackbar2.getView().getBackground());
            if (gradientDrawable != null) {
                // Negative radii are clamped to zero
                gradientDrawable.setCornerRadius(radius <= 0.0f ? 0.0f : radius);
                // Setting the background again matters when toGradientDrawable built a new
                // drawable; when it returned the current one, the radius is already applied in
                // place.
                this.snackbar.getView().setBackground(gradientDrawable);
            }
        }
        return this;
    }

    /**
     * A GradientDrawable background is returned as is and so changed in place; a ColorDrawable
     * gives a new GradientDrawable with only its color; anything else, including null, gives a new
     * GradientDrawable with no color.
     */
    public final GradientDrawable toGradientDrawable(Drawable background) {
        Object[] objArr = {background};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6291459)) {
            return (GradientDrawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6291459);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (background instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) background;
        } else if (background instanceof ColorDrawable) {
            gradientDrawable.setColor(((ColorDrawable) background).getColor());
        }
        return gradientDrawable;
    }

    /**
     * Forwards its argument unchanged to Snackbar.setAnimationMode.
     */
    public SnackbarBuilder setAnimationDuration(int animationDuration) {
        Object[] objArr = {new Integer(animationDuration)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14439251)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14439251);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.setAnimationMode(animationDuration);
        }
        return this;
    }

    /**
     * Forwards its argument to Snackbar.setGravity, the same call setGravity makes; setOrientation
     * uses this path with 17 to center the snackbar.
     */
    public SnackbarBuilder setAnimationMode(int gravity) {
        Object[] objArr = {new Integer(gravity)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1539922)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1539922);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.setGravity(gravity);
        }
        return this;
    }

    /**
     * Colors the button found by id snackbar_action, not the message text.
     */
    public SnackbarBuilder setActionTextColor(int color) {
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16365033)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16365033);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((Button) snackbar2.getView().findViewById(R.id.snackbar_action)).setTextColor(color);
        }
        return this;
    }

    /**
     * Inserts the icon as the first child and sets the message's left padding (side 2) to the
     * icon-message dimension, overwriting any left padding set before.
     */
    public SnackbarBuilder addIconAtStart(View icon) {
        Object[] objArr = {icon};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15626550)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15626550);
        }
        // -2 is WRAP_CONTENT for both width and height, so the icon keeps its own size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        setSidePadding(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_message_margin_mt), 2);
        // 16 is Gravity.CENTER_VERTICAL, lining the icon up with the middle of the row.
        layoutParams.gravity = 16;
        icon.setLayoutParams(layoutParams);
        addViewAt(icon, 0);
        return this;
    }

    /**
     * Like addIconAtStart, but appends after the last child at index getChildCount() and pads the
     * message on the right (side 4).
     */
    public SnackbarBuilder addIconAtEnd(View icon) {
        Object[] objArr = {icon};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5017197)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5017197);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        setSidePadding(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_message_margin_mt), 4);
        layoutParams.gravity = 16;
        icon.setLayoutParams(layoutParams);
        addViewAt(icon, getChildCount());
        return this;
    }

    /**
     * Applies the value as all four margins of the snackbar view through setMargins, not as text
     * padding; 16 gives 16 px on every side.
     */
    public SnackbarBuilder setPadding(int padding) {
        Object[] objArr = {new Integer(padding)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4941175)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4941175);
        }
        if (this.snackbar != null) {
            return setMargins(padding, padding, padding, padding);
        }
        return this;
    }

    /**
     * Forwards the flag unchanged to Snackbar.resetParent.
     */
    public SnackbarBuilder setSwipeEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2215822)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2215822);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.resetParent(enabled);
        }
        return this;
    }

    /**
     * Stacks the snackbar children vertically and appends the icon last, horizontally centered,
     * with paddingBetweenIconAndText as its bottom margin. The four padding arguments are written
     * to sides of the message through setSidePadding, and the snackbar gets the icon minimum
     * width.
     */
    public SnackbarBuilder addIconWithMargins(View icon, int paddingTopMargin, int paddingLeftMargin, int paddingRightMargin, int paddingBottomMargin, int paddingBetweenIconAndText) {
        Object[] objArr = {icon, new Integer(paddingTopMargin), new Integer(paddingLeftMargin), new Integer(paddingRightMargin), new Integer(paddingBottomMargin), new Integer(paddingBetweenIconAndText)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3618400)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3618400);
        } else if (this.snackbar == null) {
            return this;
        } else {
            // setOrientation(1) makes the layout vertical (LinearLayout.VERTICAL) and also centers
            // the snackbar.
            setOrientation(1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.bottomMargin = paddingBetweenIconAndText;
            layoutParams.gravity = 1;
            setSidePadding(paddingTopMargin, 2);
            setSidePadding(paddingLeftMargin, 1);
            setSidePadding(paddingRightMargin, 4);
            setSidePadding(paddingBottomMargin, 3);
            icon.setLayoutParams(layoutParams);
            // Keeps the stacked box at least this wide even when the message is short.
            this.snackbar.getView().setMinimumWidth(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_minwidth_mt));
            addViewAt(icon, getChildCount());
            return this;
        }
    }

    /**
     * Pads only the message TextView; icon helpers called afterwards overwrite the sides they set.
     */
    public SnackbarBuilder setPadding(int left, int top, int right, int bottom) {
        Object[] objArr = {new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12529182)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12529182);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((TextView) snackbar2.getView().findViewById(R.id.snackbar_text)).setPadding(left, top, right, bottom);
        }
        return this;
    }

    /**
     * Top and bottom come from getCompoundPaddingTop and getCompoundPaddingBottom, which include
     * compound drawables: with padding 8 and a 24 px top drawable plus 4 px drawable padding, the
     * new top padding is 36.
     */
    public SnackbarBuilder setHorizontalPadding(int start, int end) {
        Object[] objArr = {new Integer(start), new Integer(end)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12488991)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12488991);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            TextView textview = (TextView) snackbar2.getView().findViewById(R.id.snackbar_text);
            textview.setPadding(start, textview.getCompoundPaddingTop(), end, textview.getCompoundPaddingBottom());
        }
        return this;
    }

    /**
     * Keeps the current start and end, and sets the text's top and bottom padding.
     */
    public SnackbarBuilder setVerticalPadding(int top, int bottom) {
        // getCompoundPaddingLeft and getCompoundPaddingRight include side drawables, so a left
        // drawable widens the kept left padding in the same way.
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            TextView textview = (TextView) snackbar2.getView().findViewById(R.id.snackbar_text);
            textview.setPadding(textview.getCompoundPaddingLeft(), top, textview.getCompoundPaddingRight(), bottom);
        }
        return this;
    }

    /**
     * Passing false lets the message wrap over several lines again.
     */
    public SnackbarBuilder setSingleLine(boolean singleLine) {
        Object[] objArr = {new Byte(singleLine ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8423285)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8423285);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((TextView) snackbar2.getView().findViewById(R.id.snackbar_text)).setSingleLine(singleLine);
        }
        return this;
    }

    /**
     * Caps only the message TextView width in pixels; icons beside it and the snackbar padding are
     * outside this limit.
     */
    public SnackbarBuilder setMaxWidth(int maxWidth) {
        Object[] objArr = {new Integer(maxWidth)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15584445)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15584445);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((TextView) snackbar2.getView().findViewById(R.id.snackbar_text)).setMaxWidth(maxWidth);
        }
        return this;
    }

    /**
     * Replaces the message after creation; unlike the constructors it does not reject null or
     * empty text.
     */
    public SnackbarBuilder setText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16615925)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16615925);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((TextView) snackbar2.getView().findViewById(R.id.snackbar_text)).setText(text);
        }
        return this;
    }

    /**
     * Switches to a vertical layout and appends the icon below the message with a bottom margin.
     * The message gets bottom padding (side 3) and top padding (side 1) from two dimension
     * resources, overwriting earlier values on those sides.
     */
    public SnackbarBuilder addIconAtBottom(View icon) {
        Object[] objArr = {icon};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7121712)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7121712);
        } else if (this.snackbar == null) {
            return this;
        } else {
            setOrientation(1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.bottomMargin = icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_padding_vertical_mt);
            layoutParams.gravity = 1;
            setSidePadding(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_message_icon_padding_mt), 3);
            setSidePadding(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_padding_vertical_mt), 1);
            icon.setLayoutParams(layoutParams);
            this.snackbar.getView().setMinimumWidth(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_minwidth_mt));
            addViewAt(icon, getChildCount());
            return this;
        }
    }

    /**
     * Mirror of addIconAtBottom: the icon is inserted first with a top margin, and the same two
     * dimensions go to the message's top and bottom padding the other way round.
     */
    public SnackbarBuilder addIconAtTop(View icon) {
        Object[] objArr = {icon};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10298368)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10298368);
        } else if (this.snackbar == null) {
            return this;
        } else {
            setOrientation(1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.topMargin = icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_padding_vertical_mt);
            layoutParams.gravity = 1;
            setSidePadding(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_message_icon_padding_mt), 1);
            setSidePadding(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_padding_vertical_mt), 3);
            icon.setLayoutParams(layoutParams);
            this.snackbar.getView().setMinimumWidth(icon.getContext().getResources().getDimensionPixelOffset(R.dimen.snackbar_design_icon_minwidth_mt));
            addViewAt(icon, 0);
            return this;
        }
    }

    // side: 1 = top, 2 = left, 3 = bottom, 4 = right
    public final void setSidePadding(int margin, int side) {
        // Replaces one padding side of the message TextView and reads the other three back so they
        // are kept; a side outside 1 to 4 changes nothing.
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        Object[] objArr = {new Integer(margin), new Integer(side)};
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 746541)) {
            Snackbar snackbar2 = this.snackbar;
            if (snackbar2 != null) {
                View message = snackbar2.getView().findViewById(R.id.snackbar_text);
                if (side == 1) {
                    message.setPadding(message.getPaddingLeft(), margin, message.getPaddingRight(), message.getPaddingBottom());
                } else if (side == 2) {
                    message.setPadding(margin, message.getPaddingTop(), message.getPaddingRight(), message.getPaddingBottom());
                } else if (side == 3) {
                    message.setPadding(message.getPaddingLeft(), message.getPaddingTop(), message.getPaddingRight(), margin);
                } else if (side == 4) {
                    message.setPadding(message.getPaddingLeft(), message.getPaddingTop(), margin, message.getPaddingBottom());
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 746541);
        }
    }

    /**
     * Casts the snackbar view to SnackbarLayout, so that view must be of that type; index 0 places
     * the view before the message and getChildCount() after every child.
     */
    public final SnackbarBuilder addViewAt(View view, int index) {
        Object[] objArr = {view, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7588691)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7588691);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((SnackbarLayout) snackbar2.getView()).addView(view, index);
        }
        return this;
    }

    /**
     * Delegates to Snackbar.setMargins only when the view's layout params support margins;
     * otherwise the call has no effect.
     */
    public SnackbarBuilder setMargins(int left, int top, int right, int bottom) {
        Object[] objArr = {new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4630879)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4630879);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null && (snackbar2.getView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            this.snackbar.setMargins(left, top, right, bottom);
        }
        return this;
    }

    public SnackbarBuilder setLineSpacing(float spacingAdd, float spacingMult) {
        Object[] objArr = {new Float(spacingAdd), new Float(spacingMult)};
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8390500)) {
            return (SnackbarBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8390500);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((TextView) snackbar2.getView().findViewById(R.id.snackbar_text)).setLineSpacing(spacingAdd, spacingMult);
        }
        return this;
    }

    /**
     * Counts direct children of the snackbar view, 0 without a snackbar; the icon helpers use it
     * as the append index.
     */
    public int getChildCount() {
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6779752)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6779752)).intValue();
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            return ((ViewGroup) snackbar2.getView()).getChildCount();
        }
        return 0;
    }

    /**
     * Reads the laid-out height, so it is 0 before the view has been laid out as well as when
     * there is no snackbar.
     */
    public int getHeight() {
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6761323)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6761323)).intValue();
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            return snackbar2.getView().getHeight();
        }
        return 0;
    }

    /**
     * Null when no snackbar exists, so callers needing the view itself must check it.
     */
    public View getView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SnackbarBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14303277)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14303277);
        }
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            return snackbar2.getView();
        }
        return null;
    }

    /** Places the snackbar on its parent with the gravity (Gravity values). */
    public SnackbarBuilder setGravity(int gravity) {
        // Same effect as setAnimationMode; both forward to Snackbar.setGravity.
        if (this.snackbar != null) {
            this.snackbar.setGravity(gravity);
        }
        return this;
    }

    /** Lifts the snackbar above the anchor view (e.g. an input bar) by the anchor's height. */
    public SnackbarBuilder setAnchorView(View anchorView) {
        // Uses the anchor's current height, which is 0 before layout, and resets the other three
        // margins to 0. A later setMargins or setPadding(int) replaces it, and a null anchor is
        // ignored.
        if (this.snackbar != null && anchorView != null) {
            this.snackbar.setMargins(0, 0, 0, anchorView.getHeight());
        }
        return this;
    }
}
