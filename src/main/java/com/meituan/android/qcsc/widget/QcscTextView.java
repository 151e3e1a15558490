/*
 * TextView that can trim the default top and bottom space around its text. When
 * qcsc_excludeDefaultSpace is true, onMeasure shrinks the measured height to the font's
 * ascent-to-descent span and onDraw paints the text itself against that span instead of letting
 * TextView lay it out. measureTextBounds fills the shared textBounds rectangle that both passes
 * read, and each pass refreshes it just before use. A positive maxWidth caps the width in every
 * measure pass. Every method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect and, if so, dispatches to it and skips its own body.
 */
package com.meituan.android.qcsc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.qcsc.widget.delegate.TextColorDelegate;
import com.meituan.android.qcsc.widget.shape.ShapeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * for qcsc design widgets
 */

@SuppressWarnings("all")
public class QcscTextView extends AppCompatTextView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once from the qcsc_excludeDefaultSpace attribute, false by default, and switches both
     * measuring and drawing to the trimmed mode.
     */
    public boolean excludeDefaultSpace;
    /**
     * Holds the glyph bounds horizontally and the font ascent and descent vertically, so height()
     * is descent minus ascent, for example 8 - (-30) = 38 px.
     */
    public Rect textBounds;
    public int viewHeight;
    /**
     * Zero or less means no cap.
     */
    public int maxWidth;
    public ShapeHelper shapeDelegate;
    public TextColorDelegate textDelegate;

    /**
     * Only stores the value, without calling TextView's own setMaxWidth or requesting a layout, so
     * the cap is applied by onMeasure on the next measure pass.
     */
    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public QcscTextView(Context context) {
        this(context,null);
        // The redirect check comes after the chained constructor, so the view has already been set
        // up by then.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10623409)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10623409);
        }
    }

    public QcscTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 6595818)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 6595818);
        }
    }

    public QcscTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 9531297)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 9531297);
            return;
        }
        textBounds = new Rect();
        // The shape and text-color delegates are built from the same attributes and default style
        // before the local attribute is read.
        init(context, attrs, defStyleAttr, 0);
    }

    public void init(Context context,
                     AttributeSet attrs,
                     @AttrRes int defStyleAttr,
                     @StyleRes int defStyleRes) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 5059629)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 5059629);
            return;
        }
        shapeDelegate = new ShapeHelper(context, attrs, this, defStyleAttr, defStyleRes);
        textDelegate = new TextColorDelegate(context, attrs, this, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, WidgetResources.Styleable.QcscWidget, defStyleAttr, defStyleRes);
        excludeDefaultSpace = a.getBoolean(WidgetResources.Styleable.QcscWidget_qcsc_excludeDefaultSpace, false);
        // Recycling returns the typed array to the framework, so it must not be read after this
        // line.
        a.recycle();
    }

    /**
     * measure text bounds
     */
    public final void measureTextBounds() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2347219)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2347219);
            return;
        }
        CharSequence text = getText();
        final TextPaint textPaint = getPaint();
        // Empty text leaves textBounds with the values from the last measurement, or all zero if
        // none has run.
        if (textPaint == null || TextUtils.isEmpty(text)) {
            return;
        }
        textPaint.getTextBounds(String.valueOf(text), 0, text.length(), textBounds);
        final Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Replaces the glyph top and bottom with the font's ascent (negative) and descent, so the
        // height depends on the font rather than on which characters are shown.
        textBounds.top = (int) metrics.ascent;
        textBounds.bottom = (int) metrics.descent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 4165481)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 4165481);
            return;
        }
        if (excludeDefaultSpace) {
            measureTextBounds();
            TextPaint textPaint = getPaint();
            if (textPaint == null) {
                return;
            }
            // With CENTER alignment the x passed to drawText is the middle of the text, so half
            // the text width puts its left edge near the view's left edge.
            textPaint.setTextAlign(Paint.Align.CENTER);
            CharSequence text = getText();
            if (!TextUtils.isEmpty(text)) {
                viewHeight = getHeight();
                // The baseline sits descent pixels above the bottom: with a height of 38 and a
                // descent of 8 it is drawn at y = 30, so the descent fills the last rows of the
                // view.
                canvas.drawText(String.valueOf(text), textBounds.width() / 2 + 1, viewHeight - textBounds.bottom, textPaint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 2166549)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 2166549);
            return;
        }
        if(maxWidth>0) {
            // Replaces whatever spec the parent gave, even an exact one: with maxWidth 200 the
            // view may measure up to 200 px wide.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (excludeDefaultSpace) {
            measureTextBounds();
            // Keeps TextView's measured width but sets the height to descent minus ascent,
            // dropping padding and extra line spacing.
            setMeasuredDimension(getMeasuredWidth(), textBounds.height());
        }
    }
}
