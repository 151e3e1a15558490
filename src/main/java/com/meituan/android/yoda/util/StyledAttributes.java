package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * The styled attributes of a view: those of its layout, its style attribute and its default
 * style; the caller recycles {@link #typedArray}.
 */
public class StyledAttributes {

    public final TypedArray typedArray;

    private StyledAttributes(TypedArray typedArray) {
        this.typedArray = typedArray;
    }

    public static StyledAttributes obtain(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        return new StyledAttributes(context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes));
    }

    public int getColor(int index, int defValue) {
        return typedArray.getColor(index, defValue);
    }

    public float getDimension(int index, float defValue) {
        return typedArray.getDimension(index, defValue);
    }
}
