/*
 * A BaseMachView that holds one NeoContainerView child and sizes itself from it. setContainer
 * moves the given view in, detaching it from any earlier parent first. onMeasure lets the child
 * take whatever height its content needs under the parent's width spec, then adopts the child's
 * measured size; with no child set, it measures like the base class.
 */
package com.meituan.android.sakbus.mach;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.neohybrid.framework.container.NeoContainerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.component.base.BaseMachView;

public class RecceContainerView extends BaseMachView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NeoContainerView container;

    /**
     * The constructors chain down to the three-argument one, which passes a style value of -1 to
     * the base class.
     */
    public RecceContainerView(@NonNull Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10306822)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10306822);
        }
    }

    public RecceContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, -1);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 3753706)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 3753706);
        }
    }

    public RecceContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, 7601313)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, 7601313);
        }
    }

    public void setContainer(NeoContainerView neoContainerView) {
        if (PatchProxy.isSupport(new Object[]{neoContainerView}, this, changeQuickRedirect, 11294148)) {
            PatchProxy.accessDispatch(new Object[]{neoContainerView}, this, changeQuickRedirect, 11294148);
            return;
        }
        container = neoContainerView;
        // Clears every child of the old parent, not only this view, because addView throws for a
        // view that still has a parent.
        if (neoContainerView.getParent() instanceof ViewGroup && ((ViewGroup) neoContainerView.getParent()).getChildCount() > 0) {
            ((ViewGroup) neoContainerView.getParent()).removeAllViews();
        }
        // Any previous child is dropped, so at most one container is held.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(container);
    }

    @Override
    public void onMeasure(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, 12593073)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, 12593073);
            return;
        }

        if (container == null) {
            super.onMeasure(i, i2);
        } else {
            // The child measures under the parent's width spec with unbounded height. Whatever
            // size it reports, for example 360 by 820 px, becomes this view's size, so a height
            // limit from the parent is not applied.
            container.measure(i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(container.getMeasuredWidth(), container.getMeasuredHeight());
        }
    }
}
