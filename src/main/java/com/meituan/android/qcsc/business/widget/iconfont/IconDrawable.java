/*
 * Renders one glyph of an icon font as an Android Drawable. The nested Builder collects options
 * and resolves a typeface: an explicit one, then one looked up by family name, then a default
 * family through FontManager, which it initializes on first use. It takes the glyph text from a
 * font key or a string resource, creates an IconDrawable, and applies color, size, alpha and paint
 * style through the drawable's chained with methods. Each size method ends in withSize, which sets
 * both the square bounds that draw reads and the intrinsic size reported to layout. Many methods
 * first ask PatchProxy and, when it reports support, return its dispatched result instead of
 * running their own body.
 */
package com.meituan.android.qcsc.business.widget.iconfont;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Paint, text, typeface and context are set only by init. The constructor skips init when the
 * typeface is null, leaving those fields null.
 */
public class IconDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default edge length in dp; withDefaultSize converts it using the screen density.
     */
    public static final int DEFAULT_SIZE = 24;

    public TextPaint paint;
    public String text;
    /**
     * Edge length in pixels, reported as both intrinsic width and height. It stays -1 until
     * withSize runs.
     */
    public int size;
    public Typeface typeface;
    public Context context;

    public IconDrawable(Context context, Typeface typeface, String text) {
        // When PatchProxy reports support, the call goes to accessDispatch and the rest of the
        // constructor is skipped.
        if (PatchProxy.isSupport(new Object[]{context, typeface, text}, this, changeQuickRedirect, 13754642)) {
            PatchProxy.accessDispatch(new Object[]{context, typeface, text}, this, changeQuickRedirect, 13754642);
            return;
        }

        size = -1;
        // With no typeface, init does not run, so paint, text and context stay null.
        if (typeface == null) {
            return;
        }
        init(context, typeface, text);
    }

    public IconDrawable withAlpha(int alpha) {
        if (PatchProxy.isSupport(new Object[]{alpha}, this, changeQuickRedirect, 11727917)) {
            return (IconDrawable) PatchProxy.accessDispatch(new Object[]{alpha}, this, changeQuickRedirect, 11727917);
        }

        setAlpha(alpha);
        invalidateSelf();

        return this;
    }

    public IconDrawable withColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 1714601)) {
            return (IconDrawable) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 1714601);
        }

        // invalidateSelf makes any host that draws this drawable repaint with the new color.
        paint.setColor(color);
        invalidateSelf();

        return this;
    }

    public IconDrawable withColorRes(int colorRes) {
        if (PatchProxy.isSupport(new Object[]{colorRes}, this, changeQuickRedirect, 4331770)) {
            return (IconDrawable) PatchProxy.accessDispatch(new Object[]{colorRes}, this, changeQuickRedirect, 4331770);
        }

        // Resolves the color resource through the context stored by init.
        paint.setColor(context.getResources().getColor(colorRes));
        invalidateSelf();

        return this;
    }

    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 1357216)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 1357216);
            return;
        }

        String t = text;
        // Null or empty text draws nothing.
        if (TextUtils.isEmpty(t)) {
            return;
        }

        Rect bounds = getBounds();
        int bh = bounds.height();
        // Text size equals the bounds height, so the glyph scales with whatever bounds the host
        // sets.
        paint.setTextSize(bh);
        Rect rect = new Rect();
        //只绘制一个字符
        paint.getTextBounds(t, 0, 1, rect);
        // getTextBounds measures the first glyph relative to the baseline, so rect.top lies above
        // it and rect.bottom is the part that hangs below.
        int rh = rect.height();
        // Places the baseline so the glyph box is centered vertically. For example, bounds 0..48
        // and rect top -40, bottom 2 give rh 42 and y = 0 + 3 + 42 - 2 = 43. The glyph then spans
        // 3..45, leaving 3 px above and below.
        float y = bounds.top + (bh - rh) / 2f + rh - rect.bottom;
        //绘制的是中心直线位置
        canvas.drawText(t, bounds.exactCenterX(), y, paint);
    }

    public final int dipToPx(Context context, float dipValue) {
        if (PatchProxy.isSupport(new Object[]{context, dipValue}, this, changeQuickRedirect, 7096798)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, dipValue}, this, changeQuickRedirect, 7096798);
        }

        // The cast truncates toward zero: 24 dp at density 2.625 gives 63 px, and at density 1.33
        // gives 31 px instead of 31.92.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public final void init(Context context, Typeface typeface, String text) {
        if (PatchProxy.isSupport(new Object[]{context, typeface, text}, this, changeQuickRedirect, 6284605)) {
            PatchProxy.accessDispatch(new Object[]{context, typeface, text}, this, changeQuickRedirect, 6284605);
            return;
        }

        this.context = context;
        this.typeface = typeface;
        this.text = text;

        // Each drawable gets its own TextPaint, so color, filter and style changes affect only
        // this instance.
        paint = new TextPaint();
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setUnderlineText(false);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }

    public IconDrawable withSize(int px) {
        if (PatchProxy.isSupport(new Object[]{px}, this, changeQuickRedirect, 12986629)) {
            return (IconDrawable) PatchProxy.accessDispatch(new Object[]{px}, this, changeQuickRedirect, 12986629);
        }

        // size feeds the intrinsic dimensions, and setBounds gives draw a square of the same edge.
        // A later call replaces both.
        size = px;
        setBounds(0, 0, px, px);
        invalidateSelf();
        return this;
    }

    /**
     * default 24 * density
     */
    public IconDrawable withDefaultSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6712986)) {
            return (IconDrawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6712986);
        }

        // 24 dp, converted with the current density through withSizeDp.
        return withSizeDp(DEFAULT_SIZE);
    }

    public IconDrawable withSizeDp(int dp) {
        if (PatchProxy.isSupport(new Object[]{dp}, this, changeQuickRedirect, 12595775)) {
            return (IconDrawable) PatchProxy.accessDispatch(new Object[]{dp}, this, changeQuickRedirect, 12595775);
        }

        return withSize(dipToPx(context, dp));
    }

    public IconDrawable withSizeRes(int sizeDimenRes) {
        if (PatchProxy.isSupport(new Object[]{sizeDimenRes}, this, changeQuickRedirect, 9990662)) {
            return (IconDrawable) PatchProxy.accessDispatch(new Object[]{sizeDimenRes}, this, changeQuickRedirect, 9990662);
        }

        // getDimensionPixelSize turns the dimension resource into whole pixels before it reaches
        // withSize.
        return withSize(context.getResources().getDimensionPixelSize(sizeDimenRes));
    }

    public int getOpacity() {
        return 0;
    }

    public void clearColorFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13473137)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13473137);
            return;
        }

        // Removes any filter set through setColorFilter; the paint color itself is kept.
        paint.setColorFilter(null);
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter cf) {
        if (PatchProxy.isSupport(new Object[]{cf}, this, changeQuickRedirect, 1015895)) {
            PatchProxy.accessDispatch(new Object[]{cf}, this, changeQuickRedirect, 1015895);
            return;
        }

        paint.setColorFilter(cf);
    }

    public boolean isStateful() {
        // Reporting stateful lets the framework pass view states to setState, which only defers to
        // Drawable's default handling.
        return true;
    }

    public final boolean hasEnabledState(int[] states) {
        if (PatchProxy.isSupport(new Object[]{states}, this, changeQuickRedirect, 10372656)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{states}, this, changeQuickRedirect, 10372656);
        }

        // Linear scan that returns true as soon as state_enabled appears, and false for an empty
        // array.
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                return true;
            }
        }
        return false;
    }

    public boolean setState(@NonNull int[] stateSet) {
        if (PatchProxy.isSupport(new Object[]{stateSet}, this, changeQuickRedirect, 2997354)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{stateSet}, this, changeQuickRedirect, 2997354);
        }

        return super.setState(stateSet);
    }

    public int getIntrinsicWidth() {
        // Returns the same value as getIntrinsicHeight, so the icon is square; both are -1 before
        // any size is set.
        return size;
    }

    public int getIntrinsicHeight() {
        return size;
    }

    public void setPaintStyle(Paint.Style style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, 12503908)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, 12503908);
            return;
        }

        // Replaces the FILL style set in init; for example, STROKE draws glyph outlines.
        paint.setStyle(style);
    }

    /**
     * IconDrawable的创建构造类
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String TAG = "IconDrawableBuilder";

        public Context context;
        public Typeface typeface;
        public String fontKey, fontFamily;
        /**
         * Zero in any of these fields means unset, and build skips it. A color of 0 therefore
         * cannot be requested through withColor.
         */
        public int iconResId, alpha, color, colorRes, size, sizeDp, sizeDimenRes;
        public Paint.Style style;

        public Builder(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14650274)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14650274);
                return;
            }

            this.context = context;
        }


        public IconDrawable build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13846172)) {
                return (IconDrawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13846172);
            }

            // FontManager is initialized lazily on the first build, before any typeface lookup.
            if (!FontManager.getInstance().isInitialized()) {
                FontManager.getInstance().init(context);
            }

            // Typeface precedence: the explicit typeface first, then the named fontFamily, then
            // the qcsc_iconfont family.
            Typeface typeface = this.typeface;
            if (typeface == null) {
                if (!TextUtils.isEmpty(fontFamily)) {
                    typeface = FontManager.getInstance().getTypeface(fontFamily);
                } else {
                    typeface = FontManager.getInstance().getTypeface("qcsc_iconfont");
                }
            }

            String text = null;
            // fontKey wins over iconResId. With neither set, text stays null and the drawable
            // draws nothing.
            if (fontKey != null) {
                text = fontKey;
            } else if (iconResId != 0) {
                text = context.getString(iconResId);
            }

            IconDrawable iconDrawable = new IconDrawable(context, typeface, text);
            // color takes priority over colorRes when both are set.
            if (color != 0) {
                iconDrawable.withColor(color);
            } else if (colorRes != 0) {
                iconDrawable.withColorRes(colorRes);
            }
            // The three size options run in the order pixels, dimension resource, dp, and each one
            // calls withSize. The last one set therefore wins: size 40 plus sizeDp 24 ends at the
            // dp value.
            if (size != 0) {
                iconDrawable.withSize(size);
            }
            if (sizeDimenRes != 0) {
                iconDrawable.withSizeRes(sizeDimenRes);
            }
            if (sizeDp != 0) {
                iconDrawable.withSizeDp(sizeDp);
            }
            if (alpha != 0) {
                iconDrawable.withAlpha(alpha);
            }
            // A null style keeps the FILL style from init.
            if (style != null) {
                iconDrawable.setPaintStyle(style);
            }
            return iconDrawable;
        }

        public Builder withTypeface(Typeface typeface) {
            // Setters only record values and nothing is resolved until build, so the order in
            // which they are called does not matter.
            this.typeface = typeface;
            return this;
        }

        public Builder withFontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        public Builder withIconRes(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder withFontKey(String fontKey) {
            this.fontKey = fontKey;
            return this;
        }

        public Builder withAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder withColor(int color) {
            this.color = color;
            return this;
        }

        public Builder withColorRes(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder withSize(int size) {
            this.size = size;
            return this;
        }

        public Builder withSizeDp(int dp) {
            this.sizeDp = dp;
            return this;
        }

        public Builder withSizeRes(int sizeDimenRes) {
            this.sizeDimenRes = sizeDimenRes;
            return this;
        }

        public Builder withStyle(Paint.Style style) {
            this.style = style;
            return this;
        }
    }
}
