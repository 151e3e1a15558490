/*
 * Draws a round bubble: a filled circle centred in the view, with one or two text strings laid
 * over it. setTexts stores the non-empty strings in texts and calls invalidate. onDraw then
 * refreshes viewWidth and viewHeight, paints the circle with the radius from getBackgroundRadius,
 * and picks a layout by how many strings are stored. One string goes to displaySingle; two go to
 * displayDoubleSingle (side by side) when twoLine is set, otherwise to displayDouble (stacked).
 * Sizes and gaps are converted to pixels once, in init, which the constructors call unless a patch
 * handles them.
 */
package com.meituan.android.qcsc.widget.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class QcscMapBubbleTipsCircleView extends View {
    /**
     * Every PatchProxy.isSupport call in this class checks this field; when it reports a
     * replacement, accessDispatch runs that replacement in place of the code that follows it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Anti-aliased; its colour is set from circleColor on every draw.
     */
    private Paint circlePaint;
    // 圆的半径
    private int backgroundRadius;

    /**
     * Shared by all three text layouts, and each one sets size, alignment and colour before
     * measuring, so no layout depends on settings left by another.
     */
    private TextPaint textPaint;

    // view的宽和高（随着父控件变换）
    private int viewWidth;
    /**
     * Both are copied from getWidth and getHeight at the start of every onDraw, and
     * getBackgroundRadius and the display methods read them, so they hold real values only once
     * drawing has begun.
     */
    private int viewHeight;

    /**
     * Holds only non-empty strings. A count of 1 or 2 draws text; 0, or 3 and more, leaves only
     * the circle.
     */
    private List<String> texts;

    /**
     * Fixed in init to black for the circle and white for the text.
     */
    private int circleColor, textColor;
    /**
     * textGap starts at 2 and init replaces it with 2dp in pixels; spacing is the vertical gap
     * used by the stacked layout.
     */
    private float spacing, textGap = 2;
    /**
     * Index 0 is the main text at 11sp and index 1 the second string at 7sp, used by displaySingle
     * and displayDouble.
     */
    private float[] singleTextSizes;
    /**
     * Index 0 is 14sp for the main text and index 1 is 10sp for the second string, both used by
     * displayDoubleSingle.
     */
    private float[] doubleTextSizes;

    /**
     * Selects displayDoubleSingle over displayDouble when two strings are stored; setTexts resets
     * it to false on every call.
     */
    private boolean twoLine;

    public QcscMapBubbleTipsCircleView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "4d617b0616e405593bb746a3b16e477a", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "4d617b0616e405593bb746a3b16e477a", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public QcscMapBubbleTipsCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "3ca3ed24a13017475119c802004b7a8e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "3ca3ed24a13017475119c802004b7a8e", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public QcscMapBubbleTipsCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "f4ddbdfb5d2a50c0a44a6a56ff7c11f4", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "f4ddbdfb5d2a50c0a44a6a56ff7c11f4", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QcscMapBubbleTipsCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "3e1c693bad0d8ed650cb1b106bb25144", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "3e1c693bad0d8ed650cb1b106bb25144", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        init(context, attrs, defStyleAttr);
    }

    /**
     * Creates the two-slot list and both paints, then converts the fixed text sizes to pixels with
     * the display metrics: at a scaledDensity of 2, 11sp becomes 22px.
     */
    public final void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "f37e725ec203ec66d058773ab25f200a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "f37e725ec203ec66d058773ab25f200a", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        texts = new ArrayList<>(2);

        // 自定义圆弧
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleColor = Color.BLACK;
        textColor = Color.WHITE;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        singleTextSizes = new float[2];

        singleTextSizes[0] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, dm);
        singleTextSizes[1] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7, dm);

        doubleTextSizes = new float[2];
        doubleTextSizes[0] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        doubleTextSizes[1] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, dm);

        // The field initialiser has already set textGap to 2 before the constructor body runs, so
        // this turns 2dp into pixels. Because the value is converted in place, each further call
        // to init scales it by the density again.
        textGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textGap, dm);
        spacing = DisplayUtils.dp2px(context, 2.0F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "56f67baf9f44aa4bf105ba74e4dfe991", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "56f67baf9f44aa4bf105ba74e4dfe991", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // These are stored first because getBackgroundRadius, called just below, reads them.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // save and restore keep the centring translation to the circle only, so each text method
        // starts from the untranslated canvas and translates to the centre itself.
        canvas.save();
        backgroundRadius = getBackgroundRadius();
        canvas.translate(viewWidth / 2, viewHeight / 2);
        circlePaint.setColor(circleColor);
        canvas.drawCircle(0,0,backgroundRadius,circlePaint);
        canvas.restore();

        // The switch has no default branch, so three or more strings draw no text.
        if (texts != null && texts.size() > 0) {
            int size = texts.size();
            switch (size) {
                case 1:
                    displaySingle(canvas);
                    break;
                case 2:
                    if (twoLine) {
                        displayDoubleSingle(canvas);
                    } else {
                        displayDouble(canvas);
                    }
                    break;
            }
        }
    }

    private int getBackgroundRadius() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cb804554a6bd67546054f8946201ece7", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cb804554a6bd67546054f8946201ece7", new Class[0], Integer.TYPE)).intValue();
        } else {
            // Half the shorter side, using integer division, so the circle fits inside the view: a
            // 101x60 view gives min(50, 30) = 30.
            return Math.min(viewWidth / 2, viewHeight / 2);
        }
    }

    /**
     * Clears the previous strings, copies each non-null, non-empty one in order, then calls
     * invalidate to schedule onDraw. Empty entries drop out and change the count: ("12", "")
     * leaves one string and the single layout. A null array leaves texts empty, so only the circle
     * is drawn.
     */
    public final void setTexts(boolean twoLine, String... text) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) 1), text}, this, patchRedirect, false, "0dc15902c9b1e3a5fd730d01f35e2695", 4611686018427387904L, new Class[]{Boolean.TYPE, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) 1), text}, this, patchRedirect, false, "0dc15902c9b1e3a5fd730d01f35e2695", new Class[]{Boolean.TYPE, String[].class}, Void.TYPE);
            return;
        }
        this.twoLine = false;
        texts.clear();
        if (text != null && text.length > 0) {
            for (String t : text) {
                if (!TextUtils.isEmpty(t)) {
                    texts.add(t);
                }
            }
        }
        invalidate();
    }

    /**
     * Draws the only string at 11sp, centred horizontally by Align.CENTER at x = 0.
     */
    private void displaySingle(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "304b26b69c04c3f01e2af8dee6467b6b", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "304b26b69c04c3f01e2af8dee6467b6b", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        Rect bounds = new Rect();
        String text = texts.get(0);
        if (!TextUtils.isEmpty(text)) {
            canvas.save();
            canvas.translate(viewWidth / 2, viewHeight / 2);

            textPaint.setTextSize(singleTextSizes[0]);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(textColor);
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            // Moves the baseline down by half the measured glyph height so the text sits centred
            // on the view centre: a height of 20 puts the baseline at y = +10, and text without
            // descenders then spans about -10..+10.
            canvas.translate(0, bounds.height() / 2);
            canvas.drawText(text, 0, 0, textPaint);
            canvas.restore();
        }
    }

    /**
     * Puts the first string at 14sp and the second at 10sp on one row, on either side of the
     * vertical centre line. Each is centred vertically by its own measured height.
     */
    private void displayDoubleSingle(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "bbee0fa0a513bc2dda616d6594e25529", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "bbee0fa0a513bc2dda616d6594e25529", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        Rect bounds = new Rect();
        String text = texts.get(0);
        if (!TextUtils.isEmpty(text)) {
            canvas.save();
            canvas.translate(viewWidth / 2, viewHeight / 2);

            textPaint.setTextSize(doubleTextSizes[0]);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(textColor);
            textPaint.getTextBounds(text, 0, text.length(), bounds);

            canvas.save();
            // With Align.CENTER, moving left by half the width puts the right edge on the centre
            // line: a width of 40 is centred at -20 and spans -40..0.
            canvas.translate(-bounds.width() / 2, bounds.height() / 2);
            canvas.drawText(text, 0, 0, textPaint);
            canvas.restore();

            String unitText = texts.get(1);
            // 单位
            textPaint.setTextSize(doubleTextSizes[1]);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(textColor);
            // bounds is reused here and now holds the size of the second string.
            textPaint.getTextBounds(unitText, 0, unitText.length(), bounds);
            canvas.save();
            // Centring at width/2 + textGap/2 puts the left edge textGap/2 right of the centre: a
            // width of 16 with textGap at 4px gives a centre of 10 and a span of 2..18.
            canvas.translate(bounds.width() / 2 + textGap / 2, bounds.height() / 2);
            canvas.drawText(unitText, 0, 0, textPaint);
            canvas.restore();
            // This second restore undoes the move to the view centre made at the start.
            canvas.restore();
        }
    }

    /**
     * Stacks the two strings, centred horizontally, at 11sp and 7sp, with spacing divided around
     * the horizontal centre line.
     */
    private void displayDouble(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "cda961e3f2e64fc05793ade044f377d8", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "cda961e3f2e64fc05793ade044f377d8", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        Rect bounds = new Rect();
        String text = texts.get(0);
        if (!TextUtils.isEmpty(text)) {
            canvas.save();
            canvas.translate(viewWidth / 2, viewHeight / 2);

            textPaint.setTextSize(singleTextSizes[0]);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(textColor);

            canvas.save();
            // The first baseline sits spacing/2 above the centre, so its glyphs lie above the
            // centre line; this string needs no measuring.
            canvas.translate(0, -spacing / 2);
            canvas.drawText(text, 0, 0, textPaint);
            canvas.restore();

            String unitText = texts.get(1);
            // 单位
            textPaint.setTextSize(singleTextSizes[1]);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(textColor);
            textPaint.getTextBounds(unitText, 0, unitText.length(), bounds);
            canvas.save();
            // The baseline goes one glyph height plus spacing/2 below the centre, so the glyph
            // tops land near spacing/2 below it: with spacing 4px and height 10, the baseline is
            // at 12 and the glyphs run about 2..12.
            canvas.translate(0, bounds.height() + spacing / 2);
            canvas.drawText(unitText, 0, 0, textPaint);
            canvas.restore();
            canvas.restore();
        }
    }
}
