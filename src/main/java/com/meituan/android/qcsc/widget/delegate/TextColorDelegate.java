/*
 * Maps a TextView's text and hint colors to pressed and disabled states. The constructor reads the
 * standard textColor and textColorHint attributes, then the custom click, disable and hint-click
 * colors along with whether each one was given. applyTextColors then sets either a plain color or
 * a ColorStateList on the TextView. It can be called again after the public color fields are
 * changed.
 */
package com.meituan.android.qcsc.widget.delegate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextColorDelegate {
    public int normalTextColor;
    public int clickTextColor;
    public int disableTextColor;
    public int hintTextColor;
    public int hintClickTextColor;
    /**
     * These flags record whether each custom attribute was present, which decides whether a state
     * list is needed at all.
     */
    public boolean hasClickColor;
    public boolean hasHintClickColor;
    public boolean hasDisableColor;

    @NonNull
    public TextView textView;

    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressLint("ResourceType")
    public TextColorDelegate(@NonNull Context context, AttributeSet attrs, @NonNull TextView textView, @AttrRes int defStyleAttr,
                             @StyleRes int defStyleRes) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, textView, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 9066241)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, textView, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 9066241);
            return;
        }
        this.textView = textView;

        TypedArray a;
        // parse original xml attribute
        a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor, android.R.attr.textColorHint},
                defStyleAttr,
                defStyleRes);
        // Indexes 0 and 1 follow the order of the attribute array passed to
        // obtainStyledAttributes; with no textColor, text is red, and with no hint color it is 0.
        normalTextColor = a.getColor(0, Color.RED);
        hintTextColor = a.getColor(1, 0);
        a.recycle();

        //parse custom attribute
        a = context.obtainStyledAttributes(attrs, WidgetResources.Styleable.QcscText, defStyleAttr, defStyleRes);
        hasClickColor = a.hasValue(WidgetResources.Styleable.QcscText_qcsc_text_click_color);
        // A missing click or disable color takes normalTextColor, so that state looks the same as
        // the normal one in the list.
        clickTextColor = hasClickColor ? a.getColor(WidgetResources.Styleable.QcscText_qcsc_text_click_color, normalTextColor) : normalTextColor;
        hasDisableColor = a.hasValue(WidgetResources.Styleable.QcscText_qcsc_text_disable_color);
        disableTextColor = hasDisableColor ? a.getColor(WidgetResources.Styleable.QcscText_qcsc_text_disable_color, normalTextColor) : normalTextColor;
        hasHintClickColor = a.hasValue(WidgetResources.Styleable.QcscText_qcsc_text_hint_click_color);
        // hintClickTextColor is left untouched when absent; it is read only when hasHintClickColor
        // is true.
        if (hasHintClickColor) {
            hintClickTextColor = a.getColor(WidgetResources.Styleable.QcscText_qcsc_text_hint_click_color, 0);
        }
        a.recycle();

        applyTextColors();
    }

    public final void applyTextColors() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1433897)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1433897);
            return;
        }
        // A single color is used unless a click or disable color was given, so plain text views
        // skip building a state list.
        if (hasClickColor || hasDisableColor) {
            // ColorStateList returns the color of the first matching entry, so order matters:
            // pressed is checked before not-enabled, and the empty set, which matches any state,
            // must come last as the normal color.
            int[][] states = new int[3][];
            states[0] = new int[] {android.R.attr.state_pressed};
            states[1] = new int[] {-android.R.attr.state_enabled};
            states[2] = new int[0];
            int[] colors = new int[] {clickTextColor, disableTextColor, normalTextColor};
            ColorStateList colorList = new ColorStateList(states, colors);
            textView.setTextColor(colorList);
        } else {
            textView.setTextColor(normalTextColor);
        }

        // The hint keeps the TextView's existing hint color unless a hint click color was given.
        if (hasHintClickColor) {
            int[][] states = new int[2][];
            states[0] = new int[] {android.R.attr.state_pressed};
            states[1] = new int[0];
            int[] colors = new int[] {hintClickTextColor, hintTextColor};
            ColorStateList colorList = new ColorStateList(states, colors);
            textView.setHintTextColor(colorList);
        }
    }
}
