/*
 * Abstract view of measured text lines: start and end character offsets, line height, and how many
 * lines were measured.
 */
package com.meituan.android.widget;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class TextLineInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract int getEndOffset();

    public abstract int getLineHeight();

    public abstract int getMeasuredLines();

    public abstract int getStartOffset();
}
