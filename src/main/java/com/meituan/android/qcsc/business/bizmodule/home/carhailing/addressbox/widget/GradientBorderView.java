/*
 * Draws a rounded rectangle in three layers: a filled background, a press overlay and a
 * gradient-shaded outline. XML attributes read once at construction set the press color, inner
 * color, corner radius and stroke width. onSizeChanged then builds the shader and the rectangle
 * that onDraw reuses on every pass. Touch handling swaps the overlay color on press and release,
 * and the setters repaint only when a value actually changes.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.qcsc.business.R;

@SuppressWarnings("FieldCanBeLocal")
public class GradientBorderView extends View {
    public static final int[] gradientColors = { Color.parseColor("#1A1A1A"), Color.parseColor("#1A1A1A")};
    /**
     * Overlay fill drawn over the background; 0 is fully transparent, so nothing shows until a
     * press sets it to pressColor.
     */
    public int currentColor = 0;
    public int pressColor = 0;
    public int innerColor = Color.WHITE;
    public int backgroundAlpha = 255;
    public Paint paint = new Paint();
    public int corners = 0;
    public LinearGradient gradient;
    public Matrix gradientMatrix = new Matrix();
    public int strokeWidth = 0;
    public RectF borderRect;

    public GradientBorderView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public GradientBorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public GradientBorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GradientBorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Also works with the null AttributeSet from the one-argument constructor, where each
        // getter falls back to its default; the array must be recycled after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientBorderView);
        pressColor = typedArray.getColor(R.styleable.GradientBorderView_qcsc_foregroundPressColor, 0);
        innerColor = typedArray.getColor(R.styleable.GradientBorderView_qcsc_backgroundInnerColor, Color.WHITE);
        corners = typedArray.getDimensionPixelSize(R.styleable.GradientBorderView_qcsc_corners, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.GradientBorderView_qcsc_strokeWidth, 0);
        typedArray.recycle();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Spans the view's width, and MIRROR reflects it beyond that span; it is rebuilt on every
        // size change so it tracks the new width.
        gradient = new LinearGradient(0, 0, w, 0, gradientColors, null, Shader.TileMode.MIRROR);
        // Insets by half the stroke because a stroke is centered on its path, which keeps the
        // outline inside the view; integer division turns a 5 px stroke into a 2 px inset.
        borderRect = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2,
                getHeight() - strokeWidth / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The alpha is set after the color because setColor also replaces the paint's alpha, which
        // would discard backgroundAlpha.
        paint.setColor(innerColor);
        paint.setAlpha(backgroundAlpha);
        canvas.drawRoundRect(borderRect, corners, corners, paint);
        // Each reset clears the previous layer's alpha, shader and style so they do not leak into
        // the next drawRoundRect.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(currentColor);
        canvas.drawRoundRect(borderRect, corners, corners, paint);
        paint.reset();
        paint.setAntiAlias(true);
        // Reapplies the matrix on each draw; nothing in this class moves it off identity, so the
        // gradient stays where onSizeChanged placed it.
        gradient.setLocalMatrix(gradientMatrix);
        paint.setShader(gradient);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(borderRect, corners, corners, paint);
        canvas.restore();
    }

    public final void reset() {
    }

    public final void release() {
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (currentColor != pressColor) {
                    currentColor = pressColor;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentColor != 0) {
                    currentColor = 0;
                    invalidate();
                }
                break;
            default:
        }
        // Whether later events of the gesture arrive, including the release that clears the
        // overlay, depends on what the default View handling returns.
        return super.onTouchEvent(event);
    }

    public void setCorners(int corners) {
        if (this.corners != corners) {
            this.corners = corners;
            invalidate();
        }
    }

    public void setBackgroundAlpha(float backgroundAlpha) {
        // The cast truncates, so 0.5 becomes 127 and 1.0 becomes 255.
        int newAlpha = (int) (backgroundAlpha * 255);
        if (this.backgroundAlpha != newAlpha) {
            this.backgroundAlpha = newAlpha;
            invalidate();
        }
    }
}
