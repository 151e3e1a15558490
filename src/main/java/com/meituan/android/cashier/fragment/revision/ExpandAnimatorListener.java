/*
 * Animator listener that freezes the cashier scroll view while an animation runs. When the
 * animation ends, it turns scrolling back on and applies a stored set of LinearLayout params to
 * the target view. The scroll view is looked up once in the constructor from the fragment's root
 * view, so start and end act on the same instance. Cancel and repeat are ignored.
 */
package com.meituan.android.cashier.fragment.revision;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.widget.MTCashierScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExpandAnimatorListener implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTCashierRevisionFragment fragment;
    public final View view;
    public final LinearLayout.LayoutParams params;
    /**
     * Found by the cashier_scroll_layout id and cast to MTCashierScrollView, so a view of another
     * type under that id throws at construction.
     */
    public MTCashierScrollView scrollView;

    public ExpandAnimatorListener(MTCashierRevisionFragment fragment, View view, LinearLayout.LayoutParams layoutParams) {
        this.fragment = fragment;
        this.view = view;
        this.params = layoutParams;
        // Needs the fragment's view to exist: getView() returns null before the view is created or
        // after it is destroyed, and this call would then throw.
        this.scrollView = (MTCashierScrollView) this.fragment.getView().findViewById(R.id.cashier_scroll_layout);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "2da8f6903f23e2bdba7f1de464977e53", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "2da8f6903f23e2bdba7f1de464977e53", new Class[]{Animator.class}, Void.TYPE);
        } else {
            // Scrolling stays off from here until onAnimationEnd turns it back on.
            this.scrollView.setScrollable(false);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "dda45a142a9b4854c0bb03e72856c068", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "dda45a142a9b4854c0bb03e72856c068", new Class[]{Animator.class}, Void.TYPE);
            return;
        }
        // This is the only place scrolling comes back on. Android's Animator also calls
        // onAnimationEnd after a cancel, so the empty onAnimationCancel does not leave scrolling
        // off.
        this.scrollView.setScrollable(true);
        // Applies the params given at construction as the view's final layout.
        this.view.setLayoutParams(this.params);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
