/*
 * Re-exports the attribute ids of the spin loading view from the library's R class.
 */
package com.meituan.android.paybase.res;

import com.meituan.android.paybase.R;

/**
 * The pay base library's view attributes.
 */
public final class Styleable {
    /**
     * The attribute array to pass to obtainStyledAttributes. The same array object as in R is
     * referenced here, not a copy.
     */
    public static final int[] paybase__CommonSpinLoadingView = R.styleable.paybase__CommonSpinLoadingView;
    /**
     * Each int from here down is an index into the TypedArray that obtainStyledAttributes returns,
     * not a resource id. It is read from R when this class loads.
     */
    public static final int paybase__CommonSpinLoadingView_spinWidth = R.styleable.paybase__CommonSpinLoadingView_spinWidth;
    public static final int paybase__CommonSpinLoadingView_bgWidth = R.styleable.paybase__CommonSpinLoadingView_bgWidth;
    public static final int paybase__CommonSpinLoadingView_spinLength = R.styleable.paybase__CommonSpinLoadingView_spinLength;
    public static final int paybase__CommonSpinLoadingView_spinSpeed = R.styleable.paybase__CommonSpinLoadingView_spinSpeed;
    public static final int paybase__CommonSpinLoadingView_delayMillis = R.styleable.paybase__CommonSpinLoadingView_delayMillis;
    public static final int paybase__CommonSpinLoadingView_spinColor = R.styleable.paybase__CommonSpinLoadingView_spinColor;
    public static final int paybase__CommonSpinLoadingView_bgColor = R.styleable.paybase__CommonSpinLoadingView_bgColor;

    private Styleable() {
    }
}
