/*
 * Draws a vertical column of equal filled circles, centred on the view's width and spread through
 * the height inside the top and bottom padding. Radius, gap and colour come from styled attributes
 * at construction. onDraw works out how many dots fit and centres the space left over.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.business.R;

public class VerticalDotView extends View {

    public Paint dotPaint;
    // 圆点的半径，间距，颜色信息等
    public float dotRadius;
    public float dotSpace;
    public int dotColor;

    @SuppressWarnings({"unused"})
    public VerticalDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public VerticalDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VerticalDotView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * 初始化属性
     *
     * @param context context
     * @param attrs   attrs
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Without an AttributeSet nothing is read, so radius, gap and colour keep their zero
        // defaults.
        TypedArray attributes = (context == null || attrs == null)
                ? null : context.obtainStyledAttributes(attrs, R.styleable.QcscVerticalDotView);
        if (attributes != null) {
            // Half the width left after horizontal padding, as it reads at construction; it is the
            // default for both radius and gap.
            int defaultRadius = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            dotRadius = attributes.getDimension(R.styleable.QcscVerticalDotView_qcsc_dotRadius, defaultRadius);
            dotSpace = attributes.getDimension(R.styleable.QcscVerticalDotView_qcsc_dotSpace, defaultRadius);
            dotColor = attributes.getColor(R.styleable.QcscVerticalDotView_qcsc_dotColor, Color.GRAY);
            attributes.recycle();
        }
        dotPaint = new Paint();
        dotPaint.setColor(dotColor);
        dotPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int xPoint = 0;
        float usedHeight = 0;
        float vPadding = getHeight() - getPaddingTop() - getPaddingBottom();
        float dotDiameter = 2 * dotRadius;
        int leftDotNum = 0;
        // The count is one dot plus one more for each full step of diameter plus gap. For an inner
        // height of 105, radius 5 and gap 8, the step is 18, so 1 + 95/18 gives 6 dots with 5
        // pixels left over. The check also keeps the step positive before dividing.
        if (vPadding >= dotDiameter && dotSpace + dotDiameter > 0) {
            float usedTotal = vPadding - dotDiameter;
            leftDotNum = (int) (1 + usedTotal / (dotSpace + dotDiameter));
            usedHeight = usedTotal % (dotDiameter + dotSpace);
        }
        xPoint = getWidth() / 2;
        // Half the leftover (2.5 in the example) moves the first centre down, which centres the
        // column. Each position is truncated to int.
        int yPoint = (int) (getPaddingTop() + dotRadius + usedHeight / 2);
        for (int num = 0; num < leftDotNum; ++num) {
            canvas.drawCircle(xPoint, yPoint, dotRadius, dotPaint);
            yPoint = (int) (yPoint + (dotSpace + dotDiameter));
        }
    }
}
