/*
 * Draws a circular loading indicator: a full background ring and, while spinning, an arc that
 * moves forward by a fixed angle on each frame. The constructor reads attributes that set the
 * stroke widths, the arc length, the step size and the colors. onSizeChanged then works out the
 * square drawing area and sets up both paints, and onDraw depends on that having run. show and
 * startSpinning set the spinning flag and ask for a redraw. Each onDraw that sees the flag draws
 * the arc, advances spinAngle and posts another invalidate, which keeps the animation running
 * until hide clears the flag and resets the angle.
 */
package com.meituan.android.paybase.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.paybase.res.ColorRes2;
import com.meituan.android.paybase.res.Styleable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonSpinLoadingView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Left side inset for strokes of arcs: the left padding plus half of the horizontal space left
     * over once the drawing area is made square, set in initParams.
     */
    private int leftInset;
    /**
     * Right side inset for strokes of arcs.
     */
    private int rightInset;
    /**
     * Top side inset for strokes of arcs.
     */
    private int topInset;

    /**
     * Bottom side inset for strokes of arcs.
     */
    private int bottomInset;
    /**
     * Last size passed to onSizeChanged; initParams makes the drawing area a square whose side is
     * the smaller of the two.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Stroke width in pixels of the moving arc; its bounding rect is also pulled in by this amount
     * on every side.
     */
    private float spinStrokeWidth = 2;
    /**
     * Sweep of the moving arc in degrees.
     */
    private float spinSweepLength = 160.f;
    private float bgStrokeWidth = 2f;
    /**
     * Degrees added to spinAngle on each drawn frame; with the default 10 the angle runs 0, 10,
     * ..., 360 and then resets to 0.
     */
    private float spinSpeed = 10f;
    /**
     * Start offset of the moving arc in degrees; onDraw subtracts 90 from it, so 0 puts the start
     * of the arc at the top.
     */
    private float spinAngle = 0;
    private int delayMillis = 20;
    //转动的弧形所占的范围
    private RectF spinArcRect;
    //边框弧形所占的范围
    private RectF bgArcRect;
    /**
     * Set by startSpinning and cleared by stopSpinning; onDraw draws and advances the moving arc
     * only while this is true.
     */
    private boolean spinning = false;
    //转动的弧线画笔
    private Paint spinPaint = new Paint();
    //边框弧线画笔
    private Paint bgPaint = new Paint();
    /**
     * Colors read from attributes in the constructor and applied to the paints by initPaint on
     * each size change.
     */
    private int spinColor;
    private int bgColor;

    /**
     * Reads the styled attributes and keeps the field defaults for any that are not set; the
     * colors fall back to the base green and background color resources.
     */
    public CommonSpinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If the patch redirect claims this call, it runs instead and the rest of the body is
        // skipped; every method below opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f2289e154e51e6150376f0b920a2b1de", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f2289e154e51e6150376f0b920a2b1de", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.paybase__CommonSpinLoadingView);
        // A second redirect check runs after the TypedArray is obtained; when it claims the call,
        // none of the attributes are read.
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, "24bb4d6d1de712bfd1b2c595268cd30e", 4611686018427387904L, new Class[]{TypedArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, "24bb4d6d1de712bfd1b2c595268cd30e", new Class[]{TypedArray.class}, Void.TYPE);
            return;
        }
        // getDimension returns the width attributes converted to pixels, while spinLength and
        // spinSpeed are read as plain floats.
        spinStrokeWidth = a.getDimension(Styleable.paybase__CommonSpinLoadingView_spinWidth,spinStrokeWidth);
        bgStrokeWidth = a.getDimension(Styleable.paybase__CommonSpinLoadingView_bgWidth,bgStrokeWidth);
        spinSweepLength = a.getFloat(Styleable.paybase__CommonSpinLoadingView_spinLength,spinSweepLength);
        spinSpeed = a.getFloat(Styleable.paybase__CommonSpinLoadingView_spinSpeed,spinSpeed);
        delayMillis = a.getInteger(Styleable.paybase__CommonSpinLoadingView_delayMillis,delayMillis);
        // A negative delay is replaced by 10, not by the field default of 20.
        if(delayMillis < 0){
            delayMillis = 10;
        }
        spinColor = a.getColor(Styleable.paybase__CommonSpinLoadingView_spinColor,getResources().getColor(ColorRes2.paybase__base_green));
        bgColor = a.getColor(Styleable.paybase__CommonSpinLoadingView_bgColor,getResources().getColor(ColorRes2.paybase__background_color));
        a.recycle();
    }

    /**
     * Makes the view square around its content. The inner size after padding is the larger of
     * width and height when either spec is UNSPECIFIED, otherwise the smaller, and the padding is
     * then added back. Example: an EXACTLY 200x120 spec with 10 padding on each side gives an
     * inner 180x100, so 100, and a measured size of 120x120.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "628289f881205052163ee83ad2a10a91", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "628289f881205052163ee83ad2a10a91", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int measureW = w - getPaddingLeft() - getPaddingRight();
        int measureH = h - getPaddingTop() - getPaddingBottom();
        int measuredDimension = 0;
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        if (heightSpecMode == MeasureSpec.UNSPECIFIED || widthSpecMode == MeasureSpec.UNSPECIFIED) {
            measuredDimension = Math.max(measureH, measureW);
        } else {
            measuredDimension =
                    measureW > measureH ? measureH : measureW;
        }

            setMeasuredDimension(measuredDimension + getPaddingLeft() + getPaddingRight(), measuredDimension + getPaddingTop() + getPaddingBottom());

    }

    /**
     * Records the new size and rebuilds the arc rects and paints; the rects onDraw uses stay null
     * until this has run.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "baa64bc49fb00aa7739a88bbaac7fd17", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "baa64bc49fb00aa7739a88bbaac7fd17", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        initParams();
        initPaint();
    }

    /**
     * Centers a square with side min(width, height) inside the view and insets each arc's rect by
     * its own stroke width within that square. Example: a 200x120 view with no padding gives min
     * 120 and xOffset 80, so the left and right insets are 40 and the spin rect with stroke 2 is
     * (42, 2, 158, 118).
     */
    private void initParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c96bfcb64bd6e40395efe480874a336", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c96bfcb64bd6e40395efe480874a336", new Class[0], Void.TYPE);
            return;
        }
        int min = Math.min(viewWidth, viewHeight);
        int xOffset = viewWidth - min;
        int yOffset = viewHeight - min;

        topInset = getPaddingTop() + yOffset / 2;
        bottomInset = getPaddingBottom() + yOffset / 2;
        leftInset = getPaddingLeft() + xOffset / 2;
        rightInset = getPaddingRight() + xOffset / 2;
        int width = getWidth();
        int height = getHeight();

        // A stroke extends half its width on each side of the path, so insetting by the whole
        // width keeps the ring clear of the square's edge.
        spinArcRect = new RectF(leftInset + spinStrokeWidth, topInset + spinStrokeWidth,
                width - rightInset - spinStrokeWidth, height - bottomInset - spinStrokeWidth);

        bgArcRect = new RectF(leftInset + bgStrokeWidth, topInset + bgStrokeWidth,
                width - rightInset - bgStrokeWidth, height - bottomInset - bgStrokeWidth);
    }

    /**
     * Both paints draw anti-aliased outlines only, so drawArc renders rings rather than filled
     * wedges.
     */
    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b71fc9570ee0a86eb1015cc895cedbc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b71fc9570ee0a86eb1015cc895cedbc", new Class[0], Void.TYPE);
            return;
        }
        spinPaint.setColor(spinColor);
        spinPaint.setAntiAlias(true);
        spinPaint.setStyle(Paint.Style.STROKE);
        spinPaint.setStrokeWidth(spinStrokeWidth);

        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(bgStrokeWidth);
    }

    /**
     * The background ring is always drawn in full. Canvas angles start at three o'clock and go
     * clockwise, hence the minus 90 for the moving arc.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "fb11469ecc3cd51c957b374b9c6f82d7", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "fb11469ecc3cd51c957b374b9c6f82d7", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        canvas.drawArc(bgArcRect, 0, 360f, false, bgPaint);
        if (spinning) {
            canvas.drawArc(spinArcRect, spinAngle - 90, spinSweepLength, false, spinPaint);
            // Advancing the angle and posting another invalidate from inside onDraw is what drives
            // the animation, one step per drawn frame.
            calculateSpinAngle();
        }
    }

    //计算下一次刷新的滑动角度
    private void calculateSpinAngle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1d6a91114e6095c304dba2a90840365", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1d6a91114e6095c304dba2a90840365", new Class[0], Void.TYPE);
            return;
        }
        spinAngle += spinSpeed;
        // Only values strictly above 360 wrap, so 360 is drawn once before the reset; it lands in
        // the same place as 0.
        if (spinAngle > 360) {
            spinAngle = 0;
        }
        // postInvalidate may be called from any thread and schedules the next onDraw.
        postInvalidate();
    }

    /**
     * Makes the view visible and starts the animation; the redraw this requests also draws the
     * background ring.
     */
    public final void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dec3722282e745c035f5a666e0f3c88a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dec3722282e745c035f5a666e0f3c88a", new Class[0], Void.TYPE);
            return;
        }
        setVisibility(VISIBLE);
        startSpinning();
    }

    /**
     * Keeps the current angle; because stopSpinning resets the angle to 0, each restart after hide
     * begins at the top.
     */
    public final void startSpinning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c22aeb13016664dbffea293767803fa2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c22aeb13016664dbffea293767803fa2", new Class[0], Void.TYPE);
            return;
        }
        spinning = true;
        postInvalidate();
    }

    /**
     * GONE removes the view from layout, and stopping the spin means onDraw no longer posts
     * redraws.
     */
    public final void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f11b62ae2e7eca7fbdefe0e34ff41a1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f11b62ae2e7eca7fbdefe0e34ff41a1", new Class[0], Void.TYPE);
            return;
        }
        setVisibility(GONE);
        stopSpinning();
    }

    /**
     * Clearing the flag ends the redraw loop in onDraw, and the final redraw leaves only the
     * background ring.
     */
    private void stopSpinning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd02d74c1ae8c10808123a5cf5cd72d5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd02d74c1ae8c10808123a5cf5cd72d5", new Class[0], Void.TYPE);
            return;
        }
        spinning = false;
        spinAngle = 0;
        postInvalidate();
    }
}
