/*
 * Builds the snackbar's view. The constructor inflates the content layout into this LinearLayout,
 * marks it as a polite accessibility live region, and installs a SnackBarInsetsListener so that
 * window insets reach the attached SnackBar. Before running its own body, every method first asks
 * PatchProxy for a replacement and, when one exists, dispatches to it. Insets are forwarded only
 * after setSnackBar has been called; attaching to a window requests insets again. onMeasure
 * chooses the message padding by line count, and the fade methods animate only the message text's
 * alpha.
 */
package com.meituan.android.paydebugkit.library.view.widget.snackbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paydebugkit.DebugKitResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnackBarLayout extends LinearLayout {
    /**
     * Looked up in onFinishInflate; getMessageView, onMeasure and both fade methods read it and
     * expect it to be set.
     */
    public TextView messageView;

    public OnLayoutChangeListener layoutChangeListener;
    public OnAttachStateListener attachStateListener;

    public int initialState;
    /**
     * Receiver for window insets; while it is null, applyWindowInsets returns the insets without
     * forwarding them.
     */
    public SnackBar snackBar;

    public void setSnackBar(SnackBar mSnackBar) {
        this.snackBar = mSnackBar;
    }

    public SnackBarLayout(Context context) {
        // Inflation and listener setup happen in the two-argument constructor, before the patch
        // check below runs.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b6b8062a9f7cebb3f19f0e056bf96b11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b6b8062a9f7cebb3f19f0e056bf96b11");
        }
    }

    public SnackBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c92ffa128721ac3a04168d635710cd9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c92ffa128721ac3a04168d635710cd9d");
            return;
        }
        this.initialState = -1;
        // Being clickable makes the bar consume taps that land on it instead of letting them reach
        // views beneath.
        setClickable(true);

        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(DebugKitResources.layout.debugkit__snackbar_design_layout_include_mt, this);
        ViewCompat.setAccessibilityLiveRegion(this, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setFitsSystemWindows(true);
        // Registering a listener replaces the view's default inset handling, so fitsSystemWindows
        // does not pad this view itself; insets go to SnackBar through applyWindowInsets instead.
        ViewCompat.setOnApplyWindowInsetsListener(this, SnackBarInsetsListener.create(this));
    }

    public static WindowInsetsCompat applyWindowInsets(SnackBarLayout snackBarLayout, View view, WindowInsetsCompat windowInsetsCompat) {
        if (PatchProxy.isSupport(new Object[]{snackBarLayout, view, windowInsetsCompat}, (Object) null, changeQuickRedirect, true, "9fb80dccba6038ff4d8091ad822bf5d1", 4611686018427387904L)) {
            return (WindowInsetsCompat) PatchProxy.accessDispatch(new Object[]{snackBarLayout, view, windowInsetsCompat}, (Object) null, changeQuickRedirect, true, "9fb80dccba6038ff4d8091ad822bf5d1");
        }
        // Insets are forwarded only when a SnackBar is set and the insets are non-null; in every
        // case they are returned unchanged rather than consumed.
        if (snackBarLayout.snackBar != null && windowInsetsCompat != null) {
            snackBarLayout.snackBar.applyWindowInsets(windowInsetsCompat);
        }
        return windowInsetsCompat;
    }


    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64c0e5009960d47ce7ccd8e371d60d10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64c0e5009960d47ce7ccd8e371d60d10");
            return;
        }
        super.onFinishInflate();
        this.messageView = (TextView) findViewById(DebugKitResources.id.snackbar_text);
    }

    public TextView getMessageView() {
        return this.messageView;
    }

    @SuppressLint({"Range"})
    @Override
    public void onMeasure(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "af744d512a6e217a161c492ccb6b70ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "af744d512a6e217a161c492ccb6b70ad");
            return;
        }
        super.onMeasure(i, i2);
        // The two-line padding is the default and is swapped for the single-line padding unless
        // the message layout reports more than one line; a message wrapping to 3 lines gives
        // getLineCount() 3 > 1, so the two-line dimension is kept.
        int dimensionPixelSize = getResources().getDimensionPixelSize(DebugKitResources.dimen.debugkit__snackbar_design_padding_vertical_2lines_mt);
        int dimensionPixelSize2 = getResources().getDimensionPixelSize(DebugKitResources.dimen.debugkit__snackbar_design_padding_vertical_mt);
        boolean z = false;
        try {
            if (this.messageView.getLayout().getLineCount() > 1) {
                z = true;
            }
        } catch (Exception e) {
            // Without a text layout the message counts as a single line.
        }
        if (!z) {
            dimensionPixelSize = dimensionPixelSize2;
        }
        // A second super.onMeasure pass runs when the bar is not horizontal or the message's top
        // or bottom padding differs from the chosen value; in a horizontal bar whose padding
        // already matches, the first measurement stands.
        if (needsRelayout(0, dimensionPixelSize, dimensionPixelSize)) {
            super.onMeasure(i, i2);
        }
    }

    public final void fadeIn(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "a45d5926c1808145c2e334d7236d905d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "a45d5926c1808145c2e334d7236d905d");
            return;
        }
        // Alpha is reset to 0 so the fade always starts from invisible; i is the start delay and
        // i2 the duration in milliseconds, so fadeIn(70, 180) shows the text fully 250 ms after
        // the call.
        ViewCompat.setAlpha(this.messageView, 0.0f);
        ViewCompat.animate(this.messageView).alpha(1.0f).setDuration(i2).setStartDelay(i).start();
    }

    public final void fadeOut(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "10167805702ec9ef0d08910f44db4642", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "10167805702ec9ef0d08910f44db4642");
        } else {
            // Mirror of fadeIn: the text is forced to full opacity, then fades to 0 after i ms
            // over i2 ms.
            ViewCompat.setAlpha(this.messageView, 1.0f);
            ViewCompat.animate(this.messageView).alpha(0.0f).setDuration(i2).setStartDelay(i).start();
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "1d119c51d097fccd566022dfcd58589a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "1d119c51d097fccd566022dfcd58589a");
            return;
        }
        // Child placement is left entirely to LinearLayout.
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64b30ac4b896d9a5cf920e8f0a1e0023", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64b30ac4b896d9a5cf920e8f0a1e0023");
            return;
        }
        super.onAttachedToWindow();
        // Requesting insets on attach makes the framework dispatch them again, so the listener
        // installed by the constructor delivers current insets once the view is in a window.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fba4d91a7a5adf68a50fb5ce70b03463", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fba4d91a7a5adf68a50fb5ce70b03463");
            return;
        }
        super.onDetachedFromWindow();
        // The framework's detach work runs first; the registered listener, if any, is then told
        // with this layout as the view.
        if (this.attachStateListener != null) {
            this.attachStateListener.onViewDetached(this);
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        this.layoutChangeListener = onLayoutChangeListener;
    }

    /**
     * Only one listener is held; passing null stops detach notifications.
     */
    public void setOnAttachStateChangeListener(OnAttachStateListener onAttachStateListener) {
        this.attachStateListener = onAttachStateListener;
    }

    private boolean needsRelayout(int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{0, new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "7850d0b6ae2385a270e99ee51e38ec55", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{0, new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "7850d0b6ae2385a270e99ee51e38ec55")).booleanValue();
        }
        // True for any orientation other than HORIZONTAL, or when either vertical padding of the
        // message differs from the expected value.
        return  getOrientation() != LinearLayout.HORIZONTAL ||
                this.messageView.getPaddingTop() != i2 || this.messageView.getPaddingBottom() != i3;
    }

    interface OnLayoutChangeListener {
        void onLayoutChanged(View view, int i, int i2, int i3, int i4);
    }

    /**
     * Attach-state callback; onDetachedFromWindow calls onViewDetached with this layout.
     */
    interface OnAttachStateListener {
        void onViewAttached(View view);

        void onViewDetached(View view);
    }

    /**
     * Static redirect handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
