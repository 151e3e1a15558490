/*
 * Draws a licence-plate style label: a background chosen by energy type, then either plate text
 * (province characters, a row of dots, tail characters) or a single plain string, all on the
 * canvas rather than through TextView's own text. setPlateInfo stores the content and colour, then
 * forces a new measure and draw. onMeasure and onDraw both pick plate mode when the province is
 * non-empty and the dot count is positive, and otherwise plain-text mode. Each mode has a measure
 * method and a draw method that walk the same left-to-right offsets, so the measured width matches
 * what is drawn. Both share one text paint whose size, typeface and computed baseline are reset
 * before each run of characters.
 */
package com.meituan.android.qcsc.business.transaction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverCarNumTextView extends AppCompatTextView {
    /**
     * Static redirect read by every PatchProxy.isSupport check; when a check reports support, that
     * step is handed to PatchProxy.accessDispatch instead of running the code that follows it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Plate content fields are written only by setPlateInfo and read during measure and draw.
     */
    private String plateProvince;
    /**
     * Plate mode needs this to be positive and the province to be non-empty; otherwise the view
     * falls back to plainText.
     */
    private int dotCount;
    private String plateTail;
    /**
     * Holds the text after setPlateInfo has inserted the separator, so measuring and drawing both
     * see the longer string.
     */
    private String plainText;

    private Paint dotPaint;
    /**
     * Dot radius and gap are converted from sp, while the other spacings are converted from dp.
     */
    private int dotRadius;
    private int dotGap;

    /**
     * Added once before the dots and once after them in plate mode.
     */
    private int plateSpacing;
    /**
     * Added after every tail character and after every plain-text character except the first,
     * including after the last one.
     */
    private int letterSpacing;
    private Paint textPaint;
    protected Typeface regularTypeface;
    protected Typeface boldTypeface;
    /**
     * Both sizes are set to 16sp, so the first and later characters differ only in typeface, not
     * in size.
     */
    protected int largeTextSize;
    protected int smallTextSize;
    /**
     * Written by updateBaseline, which must run after the paint's size or typeface changes and
     * before text is drawn with this value.
     */
    private float textBaseline;

    /**
     * Captured in onDraw only to bound the background drawable to the full view.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * The measured width is never below minWidth, and the measured height is always minHeight.
     */
    private int minWidth;
    private int minHeight;
    /**
     * Used as the left and right inset when measuring both modes and as the left inset when
     * drawing plain text.
     */
    private int padding;

    /**
     * A value of 1 selects the new-energy background and primary text colour; any other value
     * selects the normal background and white text.
     */
    private int energyType;

    /**
     * Each shorter constructor delegates to the three-argument one, where all setup happens.
     */
    public DriverCarNumTextView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "adedb5f538e8f7e84f10388c1acd709f", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "adedb5f538e8f7e84f10388c1acd709f", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public DriverCarNumTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "64998b14fc9ab339891304ecc7089c0a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "64998b14fc9ab339891304ecc7089c0a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public DriverCarNumTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "69785e9adf18103c24a148d78d0ffef3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "69785e9adf18103c24a148d78d0ffef3", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // These three sizes are set before the nested PatchProxy checks, so they are assigned even
        // when later setup steps are dispatched elsewhere.
        minWidth = DisplayUtils.dp2px(context, 10f);
        minHeight = DisplayUtils.dp2px(context, 27f);
        padding = DisplayUtils.dp2px(context, 4.5f);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "28722e7809ce4e6b94974e0025ae83e8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "28722e7809ce4e6b94974e0025ae83e8", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            // One unpadded line keeps TextView's own metrics in line with the fixed single-row
            // drawing.
            setIncludeFontPadding(false);
            setMaxLines(1);
            setSingleLine(true);
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "91dc4dc30c0a8b3a4e9f54cf65d9b1c6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "91dc4dc30c0a8b3a4e9f54cf65d9b1c6", new Class[0], Void.TYPE);
            } else {
                Context options = getContext();
                // The bold default face is used for the first plain character and for the plate
                // characters; the FontUtils face is used only for later plain-text characters.
                boldTypeface = Typeface.DEFAULT_BOLD;
                regularTypeface = FontUtils.getTypeface(getContext());
                largeTextSize = DisplayUtils.sp2px(options, 16f);
                smallTextSize = DisplayUtils.sp2px(options, 16f);

                // The black colour set here is replaced by setPlateInfo on every call.
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(getResources().getColor(R.color.qcsc_black));
                textPaint.setTextAlign(Paint.Align.LEFT);

                plateSpacing = DisplayUtils.dp2px(options, 5f);
                letterSpacing = DisplayUtils.dp2px(options, 1.5f);
            }

            if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "89758917af7e352c0371a57bfb89a86f", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "89758917af7e352c0371a57bfb89a86f", new Class[]{Context.class}, Void.TYPE);
            } else {
                dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Dots are drawn with a separate paint, so changing the text paint's colour in
                // setPlateInfo does not recolour them.
                dotRadius = DisplayUtils.sp2px(context, 1.5f);
                dotPaint.setColor(getResources().getColor(R.color.qcsc_black));
                dotGap = DisplayUtils.sp2px(context, 3f);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, "39b89e15b515e53bdaf92ab2bc381928", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, "39b89e15b515e53bdaf92ab2bc381928", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The measure specs are ignored: width comes from the content and height is always
        // minHeight.
        int width = 0;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c54c6cbd357ed0165ac4ca764483a3b9", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            width = ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c54c6cbd357ed0165ac4ca764483a3b9", new Class[0], Integer.TYPE)).intValue();
        } else if (!TextUtils.isEmpty(plateProvince) && dotCount > 0) {
            width = measurePlateWidth();
        } else if (!TextUtils.isEmpty(plainText)) {
            setVisibility(VISIBLE);
            width = measurePlainWidth();
        }
        // With no content, width stays 0 and becomes minWidth.
        width = Math.max(width, minWidth);
        setMeasuredDimension(width, minHeight);
    }

    // baseline that centers the current text paint vertically in the view
    private void updateBaseline() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d8a8f8aaf2c53b7d7373f7d0b0064ad0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d8a8f8aaf2c53b7d7373f7d0b0064ad0", new Class[0], Void.TYPE);
        } else {
            // Shifts the glyph box so its middle sits at half the view height; e.g. top -20,
            // bottom 5, height 54 gives 12.5 - 5 + 27 = 34.5. getHeight() / 2 is integer division.
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            textBaseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + getHeight() / 2;
        }
    }

    /**
     * Stores all content, recolours the text paint and schedules a new layout and redraw;
     * textPaint must already exist, which the constructor ensures.
     */
    public final void setPlateInfo(String province, String tail, int dotCount, String plainText, int energyType) {
        if (PatchProxy.isSupport(new Object[]{province, tail, new Integer(dotCount), plainText, new Integer(energyType)}, this, patchRedirect, false, "733aa8121d316c64203d8da49784d616", 4611686018427387904L, new Class[]{String.class, String.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{province, tail, new Integer(dotCount), plainText, new Integer(energyType)}, this, patchRedirect, false, "733aa8121d316c64203d8da49784d616", new Class[]{String.class, String.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        plateProvince = province;
        plateTail = tail;
        this.dotCount = dotCount;
        this.plainText = plainText;
        this.energyType = energyType;
        // Only strings longer than two characters get the separator after their first two
        // characters, e.g. "AB123" becomes "AB · 123"; "AB" stays as it is.
        if (!TextUtils.isEmpty(this.plainText) && this.plainText.length() > 2) {
            this.plainText = this.plainText.substring(0, 2) + " · " + this.plainText.substring(2);
        }
        // Only the text paint changes here; the background is chosen in onDraw from the stored
        // energyType.
        if (energyType == 1) {
            textPaint.setColor(getResources().getColor(R.color.qcsc_text_primary_new));
        } else {
            textPaint.setColor(getResources().getColor(R.color.qcsc_text_white));
        }
        setVisibility(VISIBLE);
        // forceLayout clears the cached measurement so the requested layout re-runs onMeasure even
        // if the parent's specs are unchanged; invalidate then redraws.
        forceLayout();
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "8bd5412f8b0395cfa1cbef2063111357", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "8bd5412f8b0395cfa1cbef2063111357", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // super.onDraw runs first, so the background and custom text are painted after anything
        // TextView draws itself.
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The drawable is loaded on each draw and stretched to the whole view.
        int background = energyType == 1 ? R.drawable.qcsc_bg_lpn_new_energy : R.drawable.qcsc_bg_lpn_normal;
        Drawable drawable = ContextCompat.getDrawable(getContext(), background);
        if (drawable != null) {
            drawable.setBounds(0, 0, viewWidth, viewHeight);
            drawable.draw(canvas);
        }
        // The same mode priority as onMeasure; when neither mode has content, the view hides
        // itself but keeps its space.
        if (!TextUtils.isEmpty(plateProvince) && dotCount > 0) {
            setVisibility(VISIBLE);
            drawPlate(canvas);
        } else if (!TextUtils.isEmpty(plainText)) {
            setVisibility(VISIBLE);
            drawPlainText(canvas);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    private void drawPlainText(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "19cd9e6460c41eada7e592afd7be3d6e", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "19cd9e6460c41eada7e592afd7be3d6e", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // An empty string draws nothing, matching measurePlainWidth returning 0.
        if (TextUtils.isEmpty(plainText))
            return;
        Context context = getContext();
        int offsetX = padding;
        String first = String.valueOf(plainText.charAt(0));
        textPaint.setTextSize(largeTextSize);
        textPaint.setTypeface(boldTypeface);
        updateBaseline();
        Rect rect = new Rect();
        textPaint.getTextBounds(first, 0, 1, rect);
        // The first character gets its own baseline from its glyph bounds, raised by 1.5dp,
        // instead of the textBaseline computed just above.
        float baselineY = getHeight() / 2 + rect.height() / 2 - DisplayUtils.dp2px(context, 1.5f);
        canvas.drawText(first, offsetX, baselineY, textPaint);
        //当长度大于1时绘制后面的字母
        if (plainText.length() > 1) {
            // The next character starts 2dp past the first glyph's right edge, the same gap
            // measurePlainWidth adds.
            offsetX += rect.right + DisplayUtils.dp2px(getContext(), 2f);
            textPaint.setTextSize(smallTextSize);
            textPaint.setTypeface(regularTypeface);
            updateBaseline();
            // Each later character advances by its glyph's right bound plus letterSpacing, the
            // same step measurePlainWidth uses.
            for (int i = 1; i < plainText.length(); i++) {
                String label = String.valueOf(plainText.charAt(i));
                canvas.drawText(label, offsetX, textBaseline, textPaint);
                textPaint.getTextBounds(label, 0, 1, rect);
                offsetX += rect.right + letterSpacing;
            }
        }
    }

    /**
     * Mirrors drawPlate without drawing and returns the total width: padding, province glyphs, the
     * dot row with plateSpacing on both sides, each tail glyph plus letterSpacing, then padding.
     */
    private int measurePlateWidth() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6d29d39a57150c97c8824315a6481883", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6d29d39a57150c97c8824315a6481883", new Class[0], Integer.TYPE)).intValue();
        }
        Context context = getContext();

        int offsetX = padding;
        // getHeight() can still be 0 here, but halfHeight only moves the dot rectangle vertically
        // and never changes the returned width.
        int halfHeight = getHeight() / 2;

        String first = String.valueOf(plateProvince.charAt(0));
        // 1. measure province char
        textPaint.setTextSize(largeTextSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        updateBaseline();
        Rect rect = new Rect();
        textPaint.getTextBounds(first, 0, 1, rect);

        // The first glyph's right bound is its width from the pen position, which starts at
        // padding.
        offsetX += rect.right;

        // 2. measure second char, if have
        if (plateProvince.length() > 1) {
            // A second province character adds a 1dp gap and its own glyph width.
            offsetX += DisplayUtils.dp2px(context, 1f);
            String label = String.valueOf(plateProvince.charAt(1));
            textPaint.setTextSize(smallTextSize);
            textPaint.setTypeface(boldTypeface);
            updateBaseline();
            textPaint.getTextBounds(label, 0, 1, rect);
            offsetX += rect.right;
        }
        // 3. dots
        offsetX += plateSpacing;
        // The loop only shifts the rectangle dotCount - 1 times; e.g. radius 3px, gap 6px and 3
        // dots give a row 6 + 2 × (6 + 6) = 30px wide.
        RectF dotRect = new RectF(offsetX, halfHeight - dotRadius, offsetX + dotRadius * 2, halfHeight + dotRadius);
        float dotWidth = dotRect.width();
        for (int i = 0; i < dotCount; i++) {
            if (i > 0) {
                dotRect.offset(dotGap + dotWidth, 0);
            }
        }
        // The dot row's right edge is cast to int, dropping any fraction, before plateSpacing is
        // added.
        offsetX = (int) dotRect.right;
        offsetX += plateSpacing;

        if (!TextUtils.isEmpty(plateTail)) {
            textPaint.setTextSize(smallTextSize);
            textPaint.setTypeface(boldTypeface);
            updateBaseline();
            int end = plateTail.length();
            for (int i = 0; i < end; i++) {
                String label = String.valueOf(plateTail.charAt(i));
                textPaint.getTextBounds(label, 0, 1, rect);
                // letterSpacing is added after every tail glyph, including the last, before the
                // closing padding.
                offsetX += rect.right + letterSpacing;
            }
        }
        offsetX += padding;
        return offsetX;
    }

    private void drawPlate(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "c11c9d6e7bf777f5d5df5e449ffb2b11", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "c11c9d6e7bf777f5d5df5e449ffb2b11", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        Context context = getContext();

        // 1. draw province char
        int offsetX = DisplayUtils.dp2px(context, 7f);
        int halfHeight = getHeight() / 2;

        // Drawing starts 7dp from the left rather than at padding, while the width comes from
        // measurePlateWidth, so spacing differs slightly between the two.
        String first = String.valueOf(plateProvince.charAt(0));
        textPaint.setTextSize(largeTextSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        updateBaseline();
        canvas.drawText(first, offsetX, textBaseline, textPaint);
        Rect rect = new Rect();
        textPaint.getTextBounds(first, 0, 1, rect);

        // 2. draw second char, if have
        if (plateProvince.length() > 1) {
            // The advance uses the first glyph's bounds, which are read only after that glyph is
            // drawn.
            offsetX += rect.right + DisplayUtils.dp2px(context, 1f);
            String label = String.valueOf(plateProvince.charAt(1));
            textPaint.setTextSize(smallTextSize);
            textPaint.setTypeface(boldTypeface);
            updateBaseline();
            canvas.drawText(label, offsetX, textBaseline, textPaint);
            textPaint.getTextBounds(label, 0, 1, rect);
            offsetX += rect.right;
        }
        // 3. draw dots
        offsetX += plateSpacing;
        // Dots are vertically centred on half the view height, each 2 × dotRadius wide.
        RectF dotRect = new RectF(offsetX, halfHeight - dotRadius, offsetX + dotRadius * 2, halfHeight + dotRadius);
        float dotWidth = dotRect.width();
        for (int i = 0; i < dotCount; i++) {
            if (i > 0) {
                dotRect.offset(dotGap + dotWidth, 0);
            }
            // Every dot, including the first, is drawn after any shift, so dotCount ovals are
            // drawn in all.
            canvas.drawOval(dotRect, dotPaint);
        }
        // The tail starts plateSpacing past the last dot, the same offset the measure pass uses.
        offsetX = (int) dotRect.right;
        offsetX += plateSpacing;

        if (!TextUtils.isEmpty(plateTail)) {
            textPaint.setTextSize(smallTextSize);
            textPaint.setTypeface(boldTypeface);
            updateBaseline();
            int end = plateTail.length();
            for (int i = 0; i < end; i++) {
                String label = String.valueOf(plateTail.charAt(i));
                // Every tail glyph is drawn on the shared textBaseline with the small size and
                // bold face.
                canvas.drawText(label, offsetX, textBaseline, textPaint);
                textPaint.getTextBounds(label, 0, 1, rect);
                offsetX += rect.right + letterSpacing;
            }
        }
    }

    private int measurePlainWidth() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b0e1a2a1f3bde1d73f8d78802f38e229", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b0e1a2a1f3bde1d73f8d78802f38e229", new Class[0], Integer.TYPE)).intValue();
        }
        if (TextUtils.isEmpty(plainText))
            return 0;

        // Starts at padding and follows the same glyph steps as drawPlainText.
        int offsetX = padding;
        String first = String.valueOf(plainText.charAt(0));
        textPaint.setTextSize(largeTextSize);
        textPaint.setTypeface(boldTypeface);
        updateBaseline();
        Rect rect = new Rect();
        textPaint.getTextBounds(first, 0, 1, rect);

        // With more than one character, the width is the first glyph's right bound plus 2dp, then
        // each later glyph's right bound plus letterSpacing.
        if (plainText.length() > 1) {
            offsetX += rect.right + DisplayUtils.dp2px(getContext(), 2f);
            textPaint.setTextSize(smallTextSize);
            textPaint.setTypeface(regularTypeface);
            updateBaseline();
            for (int i = 1; i < plainText.length(); i++) {
                String label = String.valueOf(plainText.charAt(i));
                textPaint.getTextBounds(label, 0, 1, rect);
                offsetX += rect.right + letterSpacing;
            }
        } else {
            // A single character contributes only its own glyph width, with no extra gap.
            offsetX += rect.right;
        }
        // The closing padding balances the starting inset, so a one-character string is padding +
        // glyph + padding wide.
        offsetX += padding;
        return offsetX;
    }
}
