/*
 * A RecyclerView whose height can be capped. readAttributes reads maxHeight from XML, and
 * onMeasure replaces the incoming height spec with an AT_MOST spec of that size before the normal
 * measure runs. A value of 0, which is the default and what the one-argument constructor leaves,
 * means measuring is unchanged.
 */
package com.meituan.android.qcsc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可限制最大高度的RecyclerView
 */

public class MaxHeightRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixels. getLayoutDimension can also return the negative MATCH_PARENT or WRAP_CONTENT
     * constants, which fail the > 0 test and so add no cap.
     */
    public int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
        if( PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16633065)){
          PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16633065);
          return;
        }
        maxHeight = 0;
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if( PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 13029329)){
          PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 13029329);
          return;
        }
        maxHeight = 0;
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if( PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 4259692)){
          PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 4259692);
          return;
        }
        maxHeight = 0;
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
      if( PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 9645697)){
        PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 9645697);
        return;
    }
        // Falls back to the current maxHeight, 0, when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                WidgetResources.Styleable.MaxHeightRecyclerView);
        if (typedArray != null) {
            maxHeight = typedArray.getLayoutDimension(WidgetResources.Styleable
                    .MaxHeightRecyclerView_maxHeight, maxHeight);
            typedArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
      if( PatchProxy.isSupport(new Object[]{widthSpec, heightSpec}, this, changeQuickRedirect, 11738567)){
        PatchProxy.accessDispatch(new Object[]{widthSpec, heightSpec}, this, changeQuickRedirect, 11738567);
        return;
    }
        // The parent's mode and size are discarded, so the cap applies even when it is larger than
        // the space offered: a parent spec of EXACTLY 300 with maxHeight 500 becomes AT_MOST 500.
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec, heightSpec);
    }

}
