/*
 * Holds the resolved style of one run of rich text: the text, link action, optional side segments,
 * paint and background settings, and layout limits. It is a plain mutable holder, so each field
 * keeps Java's default until set.
 */
package com.dianping.richtext;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.dianping.richtext.model.TextSegment;

public class RichTextStyle {
    public String text;

    public String linkAction;

    public TextSegment leftElement;

    public TextSegment rightElement;

    public Typeface typeface;

    public float paddingStart;

    public float paddingEnd;

    public boolean underline;

    public boolean strikethrough;

    public BaseRichTextView.ClickListener clickListener;

    public float textSize;

    /**
     * Boxed so that null can mean no color was given.
     */
    public Integer color;

    public GradientDrawable background;

    public TextUtils.TruncateAt ellipsize;

    public int gravity;

    public float lineSpacing;

    public int maxLines;

    public float letterSpacing;

    public RichTextLayoutInfo spanListener;
}
