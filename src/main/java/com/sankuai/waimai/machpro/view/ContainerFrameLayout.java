/*
 * A FrameLayout subclass that adds no behavior of its own; its two constructors, for code and for
 * XML inflation, pass straight to the parent.
 */
package com.sankuai.waimai.machpro.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ContainerFrameLayout extends FrameLayout {
    public ContainerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
