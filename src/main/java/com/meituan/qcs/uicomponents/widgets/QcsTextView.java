/*
 * Text view that caps its measured width at a stored maximum and can switch to a text-bounds mode.
 * In that mode it sizes and draws the text from its tight glyph bounds instead of the normal
 * layout. onMeasure and onDraw both refresh textBounds from the current text and paint before
 * using it.
 */
package com.meituan.qcs.uicomponents.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;

public class QcsTextView extends AppCompatTextView {

    protected QcsTextView() {
        super((Context) null);
    }

    private int maxWidth;
    private Rect textBounds;
    private boolean useTextBounds;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive maxWidth replaces the parent's width spec with AT_MOST that value; zero or
        // negative leaves the spec untouched.
        if (maxWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (useTextBounds) {
            //自定义测量
            updateTextBounds();
            // Height becomes the tight glyph height, with no line ascent or descent padding, while
            // the width stays what the normal measure produced.
            setMeasuredDimension(getMeasuredWidth(), textBounds.height());
        }
    }

    @Override
    public void setMaxWidth(int maxpixels) {
        // Only stored for onMeasure; the value is not passed to the superclass.
        this.maxWidth = maxpixels;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (useTextBounds) {
            updateTextBounds();
            TextPaint paint = getPaint();
            if (paint != null) {
                paint.setTextAlign(Paint.Align.CENTER);
                CharSequence text = getText();
                if (!TextUtils.isEmpty(text)) {
                    // Centre-aligned paint draws around x, so half the bounds width centres the
                    // text; the baseline sits one pixel above the bounds height.
                    canvas.drawText(String.valueOf(text), textBounds.width() / 2 + 1, textBounds.height() - 1, paint);
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private void updateTextBounds() {
        CharSequence text = getText();
        TextPaint paint = getPaint();
        if (paint != null && !TextUtils.isEmpty(text)) {
            // When the text is empty or the paint is null, textBounds keeps its previous value.
            paint.getTextBounds(String.valueOf(text), 0, text.length(), textBounds);
        }
    }
}
