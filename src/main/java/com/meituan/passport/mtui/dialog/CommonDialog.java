/*
 * Reusable confirmation dialog with a message, an optional title and image, and cancel and
 * continue buttons. Its content is read from the arguments bundle in onViewCreated, so the fields
 * hold only defaults until the view exists. Clicks are wired through listener factories given this
 * dialog. onCancelClick and onContinueClick each run an optional stored listener and then dismiss.
 * show falls back to a state-loss-tolerant commit if the normal show throws.
 */
package com.meituan.passport.mtui.dialog;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.mtui.MtuiResources;
import com.meituan.passport.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonDialog extends DialogFragment {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Run by onCancelClick before dismissal; when null, a cancel click only dismisses.
     */
    private View.OnClickListener cancelListener;
    private String cancelText;
    /**
     * Run by onContinueClick before dismissal; when null, a continue click only dismisses.
     */
    private View.OnClickListener continueListener;
    private String continueText;
    /**
     * Read from the Expect argument; the default 0 is neither CANCEL nor CONTINUE and leaves the
     * continue button's colour as the layout sets it.
     */
    private int expectType;
    /**
     * Drawable resource id from the imageRes argument; 0 or -1 hides the image.
     */
    private int imageRes;
    private String message;
    /**
     * When true, onViewCreated pads the warning background by 50dp on the left and right and 105dp
     * on the top and bottom.
     */
    private boolean small;
    private String title;

    /**
     * Source-retention int constants for the Expect argument; they guide callers at compile time
     * and leave no annotation at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Expect {
        public static final int CANCEL = 1;
        public static final int CONTINUE = 2;
    }

    public CommonDialog() {
        // If a patch handles the constructor, the early return also skips these assignments, but
        // they equal Java's own field defaults anyway.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ed38f03687bb5d0dbecc93fe293d92f9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ed38f03687bb5d0dbecc93fe293d92f9", new Class[0], Void.TYPE);
            return;
        }
        this.small = false;
        this.expectType = 0;
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "97ff663cbc94657d44abed2fda84f538", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "97ff663cbc94657d44abed2fda84f538", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Style 0 is STYLE_NORMAL, so the dialog keeps its normal frame and takes its theme from
        // PassportDialogFragment.
        setStyle(0, MtuiResources.StyleResources.PassportDialogFragment);
    }

    @Override // android.support.v4.app.DialogFragment
    public void show(FragmentManager fragmentManager, String str) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager, str}, this, quickRedirect, false, "696a24f3c5852f5f4df7f678882ae6a7", 4611686018427387904L, new Class[]{FragmentManager.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, str}, this, quickRedirect, false, "696a24f3c5852f5f4df7f678882ae6a7", new Class[]{FragmentManager.class, String.class}, Void.TYPE);
            return;
        }
        // DialogFragment.show commits a transaction and can throw once the host activity has saved
        // its state.
        try {
            super.show(fragmentManager, str);
        } catch (Exception e) {
            // Fall back to a commit that tolerates an already saved state
            fragmentManager.beginTransaction().add(this, str).commitAllowingStateLoss();
        }
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, "1c00e1bb9cce0e733d8bf48b8b5a761d", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, "1c00e1bb9cce0e733d8bf48b8b5a761d", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(MtuiResources.LayoutRes.passport_dialog, viewGroup, false);
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, quickRedirect, false, "8654d70470065763fd84df794d3d274b", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, quickRedirect, false, "8654d70470065763fd84df794d3d274b", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Without arguments, message, title and both button labels stay null, so the buttons show
        // no text, no image is shown, small stays false and expectType stays 0.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments.containsKey("message")) {
                this.message = arguments.getString("message");
            }
            if (arguments.containsKey("continueButtonText")) {
                // The getString default applies only when the key maps to null: a bundle holding
                // continueButtonText=null still gets the built-in continue label.
                this.continueText = arguments.getString("continueButtonText", getString(MtuiResources.StringResources.passport_continue));
            } else {
                this.continueText = getString(MtuiResources.StringResources.passport_continue);
            }
            if (arguments.containsKey("cancelButtonText")) {
                this.cancelText = arguments.getString("cancelButtonText", getString(MtuiResources.StringResources.passport_cancel));
            } else {
                this.cancelText = getString(MtuiResources.StringResources.passport_cancel);
            }
            if (arguments.containsKey("imageRes")) {
                // A present imageRes key holding a non-int value reads as -1, which later hides
                // the image.
                this.imageRes = arguments.getInt("imageRes", -1);
            }
            if (arguments.containsKey("title")) {
                this.title = arguments.getString("title", null);
            }
            this.small = arguments.getBoolean("Small", false);
            this.expectType = arguments.getInt("Expect", 0);
        }
        if (this.small) {
            view.findViewById(MtuiResources.IdRes.passport_warning_bg).setPadding(DisplayUtils.dpToPx(getContext(), 50.0f), DisplayUtils.dpToPx(getContext(), 105.0f), DisplayUtils.dpToPx(getContext(), 50.0f), DisplayUtils.dpToPx(getContext(), 105.0f));
        }
        TextView textView = (TextView) view.findViewById(MtuiResources.IdRes.passport_warning_message);
        textView.setText(this.message);
        if (Build.VERSION.SDK_INT >= 23) {
            // 0 is BREAK_STRATEGY_SIMPLE, available from API 23, which wraps the message without
            // the high-quality line balancing.
            textView.setBreakStrategy(0);
        }
        TextView textView2 = (TextView) view.findViewById(MtuiResources.IdRes.passport_warning_cancel);
        textView2.setText(this.cancelText);
        textView2.setOnClickListener(CancelClickListenerFactory.create(this));
        TextView textView3 = (TextView) view.findViewById(MtuiResources.IdRes.passport_warning_agree);
        // Either Expect value greys the continue label to #999999; with expectType 0 the colour
        // from the layout stays.
        if (this.expectType == 1) {
            textView3.setTextColor(Color.parseColor("#999999"));
        } else if (this.expectType == 2) {
            textView3.setTextColor(Color.parseColor("#999999"));
        }
        textView3.setText(this.continueText);
        textView3.setOnClickListener(ContinueClickListenerFactory.create(this));
        ImageView imageView = (ImageView) view.findViewById(MtuiResources.IdRes.passport_warning_image);
        // Both -1, the fallback for a bad type, and 0, the value when the key is absent, mean
        // there is no image, so the view is set to GONE (8) instead of showing an empty slot.
        if (this.imageRes == -1 || this.imageRes == 0) {
            imageView.setVisibility(8);
        } else {
            imageView.setVisibility(0);
            imageView.setImageResource(this.imageRes);
        }
        TextView textView4 = (TextView) view.findViewById(MtuiResources.IdRes.passport_warning_title);
        // An empty or missing title hides the title view instead of leaving an empty text area.
        if (TextUtils.isEmpty(this.title)) {
            textView4.setVisibility(8);
        } else {
            textView4.setVisibility(0);
            textView4.setText(this.title);
        }
    }

    public final void onCancelClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "af25104b137391b036f598c22814bc48", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "af25104b137391b036f598c22814bc48", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The listener runs before dismissal; dismissAllowingStateLoss does not throw if the click
        // comes after the state is saved.
        if (this.cancelListener != null) {
            this.cancelListener.onClick(view);
        }
        dismissAllowingStateLoss();
    }

    public final void onContinueClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "38d1e09d4920c69b1044cfbc4d8bfad0", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "38d1e09d4920c69b1044cfbc4d8bfad0", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Same order as onCancelClick: the optional callback runs first, then a dismissal that
        // tolerates a saved state.
        if (this.continueListener != null) {
            this.continueListener.onClick(view);
        }
        dismissAllowingStateLoss();
    }
}
