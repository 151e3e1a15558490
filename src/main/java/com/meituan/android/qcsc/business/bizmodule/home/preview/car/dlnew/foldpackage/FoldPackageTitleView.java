/*
 * Draws its text as a single line centred in the view, filled with a horizontal linear gradient
 * spanning the view's measured width. gradientColors holds the gradient stops. Each constructor
 * sets the default pair, and setDisplayType swaps in the type 1 pair or restores the default
 * before requesting a redraw. onDraw builds a fresh shader from the current colors on every pass.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.foldpackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 渐变文本view，默认蓝色渐变，type 为1时为橙色渐变
 */


@SuppressLint("all")
public class FoldPackageTitleView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gradient stops for onDraw; LinearGradient needs at least two entries when positions are
     * null, as they are here.
     */
    public int[] gradientColors;

    public FoldPackageTitleView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "69cf509af6efd28b90200c4011519f09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "69cf509af6efd28b90200c4011519f09");
            return;
        }

        gradientColors = new int[]{0xff385dff, 0xff4f81ff};
    }

    public FoldPackageTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f8c982bc880e514e6beb941930ed9b3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f8c982bc880e514e6beb941930ed9b3b");
            return;
        }

        gradientColors = new int[]{0xff385dff, 0xff4f81ff};
    }

    public FoldPackageTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "449572d78b8c92d8e045c0fad9731299", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "449572d78b8c92d8e045c0fad9731299");
            return;
        }

        gradientColors = new int[]{0xff385dff, 0xff4f81ff};
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "9a5c21ac3cea55dbc46570afb33543f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "9a5c21ac3cea55dbc46570afb33543f8");
            return;
        }

        // super.onDraw is not called, so the drawText below replaces TextView's own text drawing,
        // and line breaks, gravity and padding are not applied.
        int viewWidth = getMeasuredWidth();
        TextPaint textPaint = getPaint();
        String gradientText = getText().toString();
        // Bounds of the glyphs alone, used only for centring.
        Rect textBound = new Rect();
        textPaint.getTextBounds(gradientText, 0, gradientText.length(), textBound);


        // Runs from x 0 to the full width with null positions, so the stops are spread evenly;
        // REPEAT only matters past the view's edges.
        Shader shader = new LinearGradient(
                0,
                0,
                viewWidth,
                0,
                gradientColors,
                null,
                Shader.TileMode.REPEAT
        );
        // Set on the TextView's own paint, so the shader stays on it after this draw.
        textPaint.setShader(shader);

        // Integer centring: width 200, height 40 and bounds 81 by 15 put the baseline start at x
        // 100 - 40 = 60 and y 20 + 7 = 27.
        canvas.drawText(gradientText, (getMeasuredWidth() / 2 - textBound.width() / 2), (getMeasuredHeight() / 2 + textBound.height() / 2), textPaint);

    }

    public void setDisplayType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "73ce7020e67f60e8bddd453b6d9b27d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "73ce7020e67f60e8bddd453b6d9b27d0");
            return;
        }

        // Both type 1 stops are the same color, so the text renders as one flat color; any other
        // type restores the default pair.
        if (type == 1) {
            gradientColors = new int[]{Color.parseColor("#E4610B"), Color.parseColor("#E4610B")};
        } else {
            gradientColors = new int[]{0xff385dff, 0xff4f81ff};
        }
        // Forces onDraw to rebuild the shader with the new colors.
        invalidate();
    }
}
