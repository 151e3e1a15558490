/*
 * Draws an overlay for a picker column: a rectangle filling the whole view with a top-to-bottom
 * linear gradient, then an optional line along the top or bottom edge. setGradientColors stores
 * the two colors and installs a shader built at the current height. onSizeChanged rebuilds the
 * shader from those stored colors whenever the height changes, so the gradient always spans the
 * view. onDraw only reads the paints, so color and line-type setters can be called in any order.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 代表 Picker 上下一直线 和 中间渐变一层面板组合的 View。
 * 其只处理形状、画 line、画渐变层。
 */
public class PickerCoverView extends View {
    /**
     * Semi-transparent black, installed on linePaint by initPaints until setLineColor replaces it.
     */
    public static final int DEFAULT_LINE_COLOR = 0x4D000000;
    /**
     * Starts at 0, which is LINE_TYPE_TOP, so a new view draws the top line until setLineType
     * changes it.
     */
    @LineType
    public int lineType;
    /**
     * Both start at 0 (fully transparent), so the shader built in onSizeChanged before any
     * setGradientColors call paints nothing visible.
     */
    @ColorInt
    public int startColor, endColor;
    public Paint linePaint;
    public Shader shader;
    public Paint gradientPaint;
    public Rect bounds;

    public PickerCoverView(@NonNull Context context) {
        super(context);
        initPaints();
    }

    /**
     * Every constructor calls this, so both paints and the rect exist before the first size change
     * or draw.
     */
    public final void initPaints() {
        gradientPaint = new Paint();
        linePaint = new Paint();
        linePaint.setColor(DEFAULT_LINE_COLOR);
        bounds = new Rect();
    }

    public PickerCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PickerCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setLineColor(@ColorInt int color) {
        if (linePaint != null) {
            linePaint.setColor(color);
        }
    }

    /**
     * Before the first layout getHeight() is 0, which gives a zero-height gradient; onSizeChanged
     * then rebuilds it from the stored colors at the real height and installs it again.
     */
    public void setGradientColors(@ColorInt int start, @ColorInt int end) {
        updateShader(start, end, getHeight());
        gradientPaint.setShader(shader);
        invalidate();
    }

    /**
     * Stores the colors so onSizeChanged can rebuild later; it does not install the shader, so
     * callers must. With CLAMP, any row past height keeps colorTo. Example: height 100 gives
     * colorFrom at row 0, an even mix at row 50 and colorTo at row 100.
     */
    public void updateShader(int colorFrom, int colorTo, int height) {
        this.startColor = colorFrom;
        this.endColor = colorTo;
        shader = new LinearGradient(0, 0, 0, height, colorFrom, colorTo, Shader.TileMode.CLAMP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same Rect is refilled each frame instead of allocated in onDraw; the gradient is
        // painted first so the line lands on top of it.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, gradientPaint);
        // LINE_TYPE_NONE, or any other value, draws no line.
        if (lineType == LINE_TYPE_TOP) {
            canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        } else if (lineType == LINE_TYPE_BOTTOM) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), linePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's end point is in pixels, so it must be rebuilt at the new height or it
        // would cover only the old one.
        updateShader(startColor, endColor, h);
        gradientPaint.setShader(shader);
    }

    public static final int LINE_TYPE_TOP = 0;
    public static final int LINE_TYPE_BOTTOM = 1;
    public static final int LINE_TYPE_NONE = 2;

    @IntDef({LINE_TYPE_TOP, LINE_TYPE_BOTTOM, LINE_TYPE_NONE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface LineType {
    }

    public void setLineType(@LineType int lineType) {
        // Invalidating makes the new line position show on the next draw.
        this.lineType = lineType;
        invalidate();
    }
}
