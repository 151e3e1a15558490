package com.meituan.qcs.client.android;

/**
 * The styleable arrays that the app's own views read, under the names the views use.
 */
public final class StyleRes2 {

    public static final class styleable {
        /** Read by index: 0 left text, 1 right text, 2 whether the right text shows. */
        public static final int[] RightArrowTextView = R.styleable.QcsRightArrowTextView;
    }
}
