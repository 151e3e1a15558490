/*
 * Shrinks a banner image so it never grows taller than its container, once the first layout pass
 * has measured both views. The listener is built with the image, its container and the FrameLayout
 * whose ViewTreeObserver it is registered on. On its first callback it unregisters itself. If the
 * measured image is taller, it switches the image to centre-crop and sets its layout height to the
 * container's height.
 */
package com.meituan.android.cashier.fragment;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BannerImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FrameLayout layout;
    public final ImageView image;
    public final LinearLayout container;
    public final MTCashierFragment fragment;

    public BannerImageLayoutListener(final MTCashierFragment mtCashierFragment, final FrameLayout layout, final ImageView image, final LinearLayout container) {
        this.fragment = mtCashierFragment;
        this.layout = layout;
        this.image = image;
        this.container = container;
    }

    @Override
    public final void onGlobalLayout() {
        // When a patch redirect is installed for this method, PatchProxy handles the call and the
        // body below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[0], this, BannerImageLayoutListener.changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, BannerImageLayoutListener.changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // The listener removes itself before touching the layout params, so it runs once; the
        // setLayoutParams call below asks for another layout pass, which would otherwise call it
        // again. API 16 added removeOnGlobalLayoutListener, and older releases only have the older
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= 16) {
            this.layout.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
        }
        else {
            this.layout.getViewTreeObserver().removeGlobalOnLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
        }
        final int measuredHeight = this.image.getMeasuredHeight();
        final int measuredHeight2 = this.container.getMeasuredHeight();
        // Example: image measured at 300 px inside a 200 px container gives height 200 with
        // centre-crop; an image of 200 px or less is left unchanged.
        if (measuredHeight > measuredHeight2) {
            this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final ViewGroup.LayoutParams layoutParams = this.image.getLayoutParams();
            layoutParams.height = measuredHeight2;
            this.image.setLayoutParams(layoutParams);
        }
    }
}
