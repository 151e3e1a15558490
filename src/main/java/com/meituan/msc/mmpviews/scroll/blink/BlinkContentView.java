/*
 * A view group that reports exactly the sizes in its parent's measure specs, leaves child
 * placement to outside code and swallows layout requests. Its owner places it through layoutAt,
 * which turns a width and height into the right and bottom edges that View.layout expects.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.ShellStyleHelper;
import com.meituan.msc.uimanager.MeasureSpecUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlinkContentView extends ViewGroup {
    /**
     * Patch redirect checked at the top of the methods here: when PatchProxy.isSupport accepts a
     * call, accessDispatch runs the patch and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShellStyleHelper delegate;
    public ReactContext reactContext;

    public BlinkContentView(Context context, ShellStyleHelper delegate) {
        super(context);
        Object[] objArr = {context, delegate};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5112211)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 5112211);
            return;
        }
        this.delegate = delegate;
        // Any other Context leaves reactContext null, so readers of this field must handle null.
        this.reactContext = context instanceof ReactContext ? (ReactContext) context : null;
    }

    /**
     * Takes the spec sizes whatever their mode and measures no children; for example a 300-pixel
     * EXACTLY width and a 500-pixel AT_MOST height give a measured size of 300 by 500.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4451469)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 4451469);
            return;
        }
        MeasureSpecUtils.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    // Children are positioned externally, so there is nothing to lay out here
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void layoutAt(int left, int top, int width, int height) {
        Object[] objArr = {new Integer(left), new Integer(top), new Integer(width), new Integer(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 579433)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 579433);
            return;
        }
        // For example layoutAt(10, 20, 100, 50) calls layout(10, 20, 110, 70).
        layout(left, top, width + left, height + top);
    }

    /**
     * Because super is not called, a layout request from this view or from a child is neither
     * recorded here nor passed on to the parent.
     */
    @Override
    @SuppressLint({"MissingSuperCall"})
    public void requestLayout() {
    }
}
