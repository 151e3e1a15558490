/*
 * Draws one marketing label as a horizontal row: a narrow coloured head strip and a small text,
 * inside a rounded, outlined background that is rebuilt on every setLabel call. The constructor
 * builds both children once. setLabel chooses the frame, text and fill colours, falling back to
 * the library's label colour and a transparent fill, and then applies them to the head, the text
 * and the frame.
 */
package com.meituan.android.paybase.widgets.label;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.utils.DensityUtils;

/**
 * One label in a small frame: a head (shown for style 2 labels) and the label's text. A customized
 * label takes its own background, frame and text colours; the others are drawn in the label colour.
 */
public class LabelView extends LinearLayout {

    /**
     * A strip 4dp wide and as tall as the row, painted in the frame colour.
     */
    private final View head;
    private final TextView text;

    public LabelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        head = new View(context);
        head.setId(R.id.head);
        addView(head, new LayoutParams(DensityUtils.dpToPx(context, 4), LayoutParams.MATCH_PARENT));
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padding = DensityUtils.dpToPx(context, 4);
        text.setPadding(padding, 0, padding, 0);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Example: a customized label with color "#FF0000", an empty text_color and background "xyz"
     * gets a red frame and head, text in the label colour and a transparent fill, because each
     * colour falls back on its own. A label that is not customized ignores all three strings.
     */
    public void setLabel(Label label) {
        int labelColor = ContextCompat.getColor(getContext(), R.color.paybase__label);
        int frameColor = labelColor;
        int textColor = labelColor;
        int backgroundColor = Color.TRANSPARENT;
        if (label.isUseCustomization()) {
            frameColor = parseColor(label.getColor(), frameColor);
            textColor = parseColor(label.getTextColor(), textColor);
            backgroundColor = parseColor(label.getBackground(), backgroundColor);
        }
        text.setText(label.getContent());
        text.setTextColor(textColor);
        head.setVisibility(label.getStyle() == 2 ? VISIBLE : GONE);
        head.setBackgroundColor(frameColor);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(backgroundColor);
        frame.setStroke(DensityUtils.dpToPx(getContext(), 0.5f), frameColor);
        frame.setCornerRadius(DensityUtils.dpToPx(getContext(), 2));
        setBackground(frame);
    }

    /**
     * Returns defaultColor for a null or empty string, and for any string Color.parseColor
     * rejects, so a bad colour from the server never throws out of setLabel.
     */
    private static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
