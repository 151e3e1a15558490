/*
 * Holds one inner view and keeps it covering the shell's full bounds.
 */
package com.meituan.msc.mmpviews.shell.nest;

import android.content.Context;
import android.view.View;

import com.meituan.msc.mmpviews.shell.ShellViewGroup;

/**
 * <pre>
 * 嵌套类：内部包含一个子 View，布局变化时让子 View 铺满自身
 * </pre>
 */
public abstract class NestedShellView<T extends View> extends ShellViewGroup {
    public T innerView;

    public void setInnerView(T innerView) {
        // Setting the same view again adds no listener.
        if (this.innerView != innerView) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Fires after any change to the shell's bounds, so the inner view follows its
                    // size.
                    layoutInnerView();
                }
            });
            this.innerView = innerView;
        }
    }

    public NestedShellView(Context context) {
        super(context);
    }

    public T getInnerView() {
        return innerView;
    }

    public void layoutInnerView() {
        // The coordinates are relative to the shell, so a 300x200 shell places the inner view from
        // 0,0 to 300,200.
        innerView.layout(0, 0, getWidth(), getHeight());
    }
}
