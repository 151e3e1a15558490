/*
 * Draws a square check indicator as one of two bitmaps, scaled into the padded view area. The
 * normal image is decoded in every constructor, and the success image is decoded lazily on the
 * first checked draw. setChecked flips the state, triggers a redraw and posts the new value to an
 * optional ValueCallback. Measuring forces a square size, and layout recomputes the drawing
 * rectangle from padding.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.ValueCallback;
import com.meituan.android.yoda.util.DensityUtils;

public class RoundCheckBox extends View {

    public Paint paint = null;
    public Bitmap normalBitmap = null;
    public Bitmap successBitmap = null;
    public RectF bounds = new RectF();

    /**
     * Called only when the checked state actually changes, and through post, so it runs on the UI
     * thread after setChecked returns.
     */
    public ValueCallback<Boolean> listener = null;
    public boolean checked = false;

    public RoundCheckBox(Context context) {
        super(context);
        loadNormalBitmap();
    }

    public RoundCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadNormalBitmap();
    }

    public RoundCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadNormalBitmap();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadNormalBitmap();
    }

    /**
     * A decode failure is swallowed and leaves normalBitmap null, so onDraw draws nothing in the
     * unchecked state.
     */
    private void loadNormalBitmap() {
        try {
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yoda_roundcheckbox_bg_normal);
        } catch (Exception e) {
            // ignore it
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode is read into widthSize first and then replaced by a size: AT_MOST and
        // UNSPECIFIED fall back to 20dp, while EXACTLY uses the given size.
        int widthSize = MeasureSpec.getMode(widthMeasureSpec);
        if (widthSize == MeasureSpec.AT_MOST || widthSize == MeasureSpec.UNSPECIFIED) {
            widthSize = (int) DensityUtils.dp2px(20.0F);
        } else {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        }

        int heightSize = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSize == MeasureSpec.AT_MOST || heightSize == MeasureSpec.UNSPECIFIED) {
            heightSize = (int) DensityUtils.dp2px(20.0F);
        } else {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        }

        // The smaller side is used for both dimensions, keeping the view square; for example,
        // exact 48 by exact 30 measures as 30 by 30.
        heightSize = widthSize > heightSize ? heightSize : widthSize;
        setMeasuredDimension(heightSize, heightSize);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // bounds is refreshed only when the frame changes. Padding insets it, so a 30px view with
        // 4px padding draws from 4 to 26 on both axes.
        if (changed) {
            bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
    }

    public final RoundCheckBox setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            if (listener != null) {
                // The posted runnable reads the field when it runs, not the argument passed to
                // this call.
                post(() -> listener.onValue(this.checked));
            }
            invalidate();
        }
        return this;
    }

    public final RoundCheckBox setColor(@ColorInt int color) {
        initPaint(color);
        invalidate();
        return this;
    }

    //在选中状态改变的时候回调给外部
    public final RoundCheckBox setOnCheckedListener(ValueCallback<Boolean> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The default paint color applies only when setColor has not already created a paint; the
     * success bitmap is decoded once and then reused.
     */
    private void initResources() {
        if (paint == null) {
            initPaint(Color.parseColor("#06c1ae"));
        }

        if (successBitmap == null) {
            successBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ninediagram_verify_success);
        }
    }

    /**
     * Each call builds a new anti-aliased Paint and replaces the earlier one.
     */
    private void initPaint(@ColorInt int paintColor) {
        paint = new Paint();
        paint.setColor(paintColor);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!checked) {
            if (normalBitmap != null) {
                // A null source rectangle draws the whole bitmap, scaled to fill bounds.
                canvas.drawBitmap(normalBitmap, null, bounds, null);
            }
        } else {
            initResources();
            if (successBitmap != null) {
                canvas.drawBitmap(successBitmap, null, bounds, null);
            }
        }
    }
}
