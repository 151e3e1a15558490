package com.meituan.msc.mmpviews.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.mmpviews.radio.RadioView;
import com.meituan.msc.mmpviews.util.ColorParser;

/**
 * The icon component's view: draws its type's glyph of the WeUI icon font, as large as the view
 * (a square that the shadow node sizes), in its colour (black while none is set).
 */
public class IconView extends View {

    /**
     * The icon types a page may name (a guess: the mini-program icon component's types; of them
     * only success_no_circle is named in the tree), each with its glyph in the WeUI icon font
     * ("fonts/weui.ttf", which the radio draws its mark with; the code points are that font's).
     */
    public enum IconType {
        success("\uEA06"), success_no_circle("\uEA08"), info("\uEA03"), warn("\uEA0B"), waiting("\uEA09"),
        cancel("\uEA0D"), download("\uEA02"), search("\uEA0E"), clear("\uEA0F");

        public final String unicode;

        IconType(String unicode) {
            this.unicode = unicode;
        }
    }

    /**
     * The icon shown; null for an empty or unknown type.
     */
    @Nullable
    public IconType iconType;
    /**
     * The icon's colour; null when none is set.
     */
    @Nullable
    public Integer color;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconView(Context context) {
        super(context);
        if (RadioView.iconTypeface == null) {
            RadioView.iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/weui.ttf");
        }
        paint.setTypeface(RadioView.iconTypeface);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (iconType == null) {
            return;
        }
        paint.setTextSize(Math.min(getWidth(), getHeight()));
        paint.setColor(color != null ? color : Color.BLACK);
        // The baseline that centres the glyph on the view's middle.
        float baseY = -(paint.ascent() + paint.descent()) / 2;
        canvas.drawText(iconType.unicode, getWidth() / 2f, getHeight() / 2f + baseY, paint);
    }

    public void setType(String type) {
        IconType newType = null;
        for (IconType t : IconType.values()) {
            if (t.name().equals(type)) {
                newType = t;
            }
        }
        iconType = newType;
        invalidate();
    }

    /**
     * An empty colour clears it; an unreadable one keeps the colour set before.
     */
    public void setColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            color = null;
        } else {
            try {
                color = ColorParser.parseColor(colorString);
            } catch (IllegalArgumentException e) {
                return;
            }
        }
        invalidate();
    }
}
