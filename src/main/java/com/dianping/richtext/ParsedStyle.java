/*
 * Result holder filled by parseRichText; a null boxed field means the input gave no value, and
 * isJson marks text that parsed as JSON.
 */
package com.dianping.richtext;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;

public class ParsedStyle {
    public SpannableStringBuilder text;
    public Float textSize;
    public Integer textColor;
    public Integer alignment;
    public GradientDrawable background;
    public Float lineSpacing;
    public Double firstLineIndent;
    public Integer padding;
    public Integer paddingTop;
    public Integer paddingRight;
    public Integer paddingBottom;
    public Integer paddingLeft;
    public boolean isJson;
}
