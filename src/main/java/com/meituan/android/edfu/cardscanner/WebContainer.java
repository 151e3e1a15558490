/*
 * Manages one LoadingView2 inside a given ViewGroup of an activity. addWidget creates it lazily
 * and attaches it, and removeWidget detaches it but keeps the instance for reuse. The other
 * methods pass an image, a progress-bar visibility or a text to that widget. showBitmap,
 * setProgressVisibility and loadUrl use the widget directly, so addWidget must have run first.
 */
package com.meituan.android.edfu.cardscanner;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.common.widget.LoadingView2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FragmentActivity activity;
    public ViewGroup container;
    /**
     * Null until the first addWidget; kept after removeWidget so a later add reuses the same view.
     */
    public LoadingView2 widget;

    public WebContainer(FragmentActivity fragmentActivity, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, viewGroup}, this, changeQuickRedirect, 8189870)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, viewGroup}, this, changeQuickRedirect, 8189870);
            return;
        }
        this.activity = fragmentActivity;
        this.container = viewGroup;
    }

    public void showBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, 12088599)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, 12088599);
        } else {
            this.widget.showImage(bitmap);
        }
    }

    /**
     * Removes the widget only when it exists and is attached to a window; otherwise does nothing.
     */
    public void removeWidget() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3624661)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3624661);
        } else if (this.widget == null || !this.widget.isAttachedToWindow()) {
        } else {
            this.container.removeView(this.widget);
        }
    }

    public void addWidget() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4278137)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4278137);
            return;
        }
        if (this.widget == null) {
            this.widget = new LoadingView2(this.activity);
        }
        // Already attached means it is on screen, so nothing more is done.
        if (this.widget.isAttachedToWindow()) {
            return;
        }
        // 0 is View.VISIBLE. It is set before the parent check so that a widget which still has a
        // parent but is not attached is made visible without being added twice.
        this.widget.setVisibility(0);
        // ViewGroup.addView throws for a child that already has a parent, so the widget is added
        // only when it has none.
        if (this.widget.getParent() != null) {
            return;
        }
        this.container.addView(this.widget);
    }

    public void setProgressVisibility(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 16179014)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 16179014);
        } else {
            this.widget.setProgressBarVisibility(i);
        }
    }

    /**
     * Passes the string to setLoadingText on the widget.
     */
    public void loadUrl(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 15519496)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 15519496);
        } else {
            this.widget.setLoadingText(str);
        }
    }
}
