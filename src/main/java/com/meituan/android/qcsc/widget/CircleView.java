/*
 * Draws one anti-aliased circle, filled or as a ring, in the centre of the view. The constructor
 * reads radius, stroke width and colour from XML attributes into a single Paint. onMeasure
 * supplies a size or a radius when one of them is missing. onDraw then calls layoutCircle with the
 * measured size, which caches the centre and a draw radius shrunk to fit, and draws the circle.
 * Each method first checks PatchProxy.isSupport and, when it is true, passes its arguments to
 * accessDispatch.
 */
package com.meituan.android.qcsc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 圆形View，增加支持圆形描边的功能，可在xml中设置属性
 * 支持的属性:
 * app:qcsc_radius 圆半径
 * app:qcsc_stokeRadius 描边线的半径,如果大于0则设置为描边线，默认为0
 * app:qcsc_color 圆的颜色
 */

public class CircleView extends View {
    /**
     * Redirect handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public float radius; //圆半径
    public float strokeRadius; //描边线的半径
    public Paint paint;
    public int color; //圆的颜色

    /**
     * Size from the last layoutCircle call; while the size stays the same, the centre and
     * drawRadius are reused without being recomputed.
     */
    public int lastWidth;
    public int lastHeight;

    public int centerY;
    public int centerX;
    /**
     * For a ring this is the centre line of the stroke, so the visible outer edge lies at
     * drawRadius plus half the stroke width.
     */
    public float drawRadius; //绘制圆的半径

    public CircleView(Context context) {
        this(context,null);
        if( PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11933024)){
          PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11933024);
        }
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if( PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 11942085)){
          PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 11942085);
        }
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if( PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 5164664)){
          PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 5164664);
          return;
        }
        // Unset attributes default to 0, so a view without qcsc_radius gets its radius from
        // onMeasure, and one without qcsc_color draws with colour 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                WidgetResources.Styleable.CircleView);
        radius = typedArray.getDimension(WidgetResources.Styleable.CircleView_qcsc_radius, 0);
        strokeRadius = typedArray.getDimension(WidgetResources.Styleable.CircleView_qcsc_stokeRadius, 0);
        color = typedArray.getColor(WidgetResources.Styleable.CircleView_qcsc_color, 0);
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Only a positive stroke width switches the paint from the default fill style to an
        // outline; otherwise the circle is filled.
        if (strokeRadius > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeRadius);
        }
    }

    public final void layoutCircle(int width, int height) {
        if( PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, 14818428)){
          PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, 14818428);
          return;
        }
        // Returns early when the size matches the last call; both values start at 0, so a 0 by 0
        // view never computes a centre and drawRadius stays 0.
        if (lastWidth == width && lastHeight == height) {
            return;
        }
        centerX = width / 2;
        centerY = height / 2;
        if (strokeRadius > 0) {
            // The stroke straddles the path, so starting at radius - strokeRadius / 2 puts the
            // outer edge on radius. Example: radius 20 and stroke 4 in a 30 by 50 view give centre
            // (15, 25) and a start of 18; 18 + 2 exceeds 15, so 0.5 steps bring drawRadius down to
            // 13, whose edge reaches exactly 15.
            drawRadius = radius - strokeRadius / 2;
            //防止超过边界
            while (drawRadius + strokeRadius / 2 > Math.min(centerX, centerY)) {
                drawRadius -= 0.5F;
            }
        } else {
            drawRadius = radius;
            // Shrinks a filled circle in 0.5 steps until it fits within the smaller half-size;
            // radius 20 in a 30 by 30 view ends at 15.
            while (drawRadius > Math.min(centerX, centerY)) {
                drawRadius -= 0.5F;
            }
        }
        lastWidth = width;
        lastHeight = height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if( PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 9147251)){
          PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 9147251);
          return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken when both measured sizes are 0; the size is then derived from radius * 2 truncated
        // to int, so radius 10.6 gives 21.
        if (getMeasuredWidth() == 0 && getMeasuredHeight() == 0) {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) (radius * 2), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (radius * 2), MeasureSpec.EXACTLY));
        } else if (radius == 0) {
            //根据传入的尺寸决定圆的尺寸
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            // Integer halving of the shorter side: a 101 by 60 view gives radius 30. This runs
            // only while radius is 0, so the first non-zero measurement fixes the radius for later
            // passes.
            radius = (measuredWidth >= measuredHeight ? measuredHeight : measuredWidth) / 2;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if( PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 16410377)){
          PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 16410377);
          return;
        }
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The circle is laid out here rather than in onLayout, so the centre and radius follow the
        // current measured size on every draw.
        layoutCircle(measuredWidth, measuredHeight);
        canvas.drawCircle(centerX, centerY, drawRadius, paint);
    }
}
