package com.meituan.android.markdown.internal.stream;

/**
 * How content appended while streaming appears: at once, or piece by piece.
 */
public enum StreamAnimationType {
    NONE, SINGLE
}
