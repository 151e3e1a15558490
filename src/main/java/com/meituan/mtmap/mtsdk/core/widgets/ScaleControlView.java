/*
 * Draws a map scale bar, which is a labelled bracket whose length stands for a round distance
 * picked from the zoom level. updateScale clamps the zoom, picks an entry of SCALE_DISTANCES,
 * builds the label, sets mScaleWidth in pixels from metersPerPixel, and then asks for layout and
 * redraw. onMeasure fixes the height and stores the width, and onDraw places the text and the
 * bracket according to the layout gravity. Both passes cast the layout params to
 * FrameLayout.LayoutParams, and onMeasure also casts the parent to FrameLayout, so the view has to
 * sit directly inside a FrameLayout.
 */
package com.meituan.mtmap.mtsdk.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.mtmap.mtsdk.R;
import com.meituan.mtmap.mtsdk.core.utils.DimenUtils;

public class ScaleControlView extends View {
    public static final float PADDING = DimenUtils.dpToPx(1f);
    public static final float MAX_SCALE_WIDTH = DimenUtils.dpToPx(200);
    public static final float TEXT_SIZE = DimenUtils.dpToPx(11);
    public static final float VIEW_HEIGHT = DimenUtils.dpToPx(14.67f);
    public static final float TICK_OFFSET = DimenUtils.dpToPx(0.67f);
    public static final float TICK_HEIGHT = DimenUtils.dpToPx(2);
    /**
     * Distances are in meters, largest first. Index 0 belongs to mMinZoomLevel and each whole zoom
     * step takes the next entry, so with the defaults zoom 2 gives 1000000 m and zoom 19 gives 5
     * m.
     */
    public static final int[] SCALE_DISTANCES = {1000000, 500000, 200000, 100000, 50000, 30000, 20000, 10000,
        5000, 2000, 1000, 500, 200, 100, 50, 25, 10, 5};

    /**
     * The default range covers 18 levels, one for each entry of SCALE_DISTANCES, so a wider range
     * runs into the cap in updateScale.
     */
    public int mMinZoomLevel = 2;
    public int mMaxZoomLevel = 19;

    public int mLineColor;
    public int mViewWidth;

    public String mScaleText = "";
    public Paint mLinePaint;
    public Paint mTextPaint;
    public Path mPath;

    public float mTextWidth;
    /**
     * The bar length in pixels is set only by updateScale and stays zero until then.
     */
    public float mScaleWidth;

    public static final int METERS_PER_KILOMETER = 1000;

    public ScaleControlView(Context context) {
        super(context);
        initPaints();
    }

    public ScaleControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScaleControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }



    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the view removes it from layout, and enabling it goes through the
        // setVisibility override below, which relayouts and redraws.
        setVisibility(enabled ? VISIBLE : GONE);
    }

    private void initPaints() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setTextSize(TEXT_SIZE);
        mTextPaint.setFakeBoldText(true);
        // This stroke width sets the thickness of the white outline pass in onDraw.
        mTextPaint.setStrokeWidth(DimenUtils.dpToPx(1));

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setDither(true);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mLineColor = Color.parseColor("#202020");
        mPath = new Path();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScaleText == null) {
            mScaleText = "";
        }

        mTextWidth = mTextPaint.measureText(mScaleText);
        float height = VIEW_HEIGHT + 2 * PADDING;
        // The incoming height spec is ignored and replaced with an exact height of the bar plus
        // padding on both sides.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        // mViewWidth is reused by onDraw to centre or right-align the text and the bracket.
        mViewWidth = ((FrameLayout) this.getParent()).getMeasuredWidth() - params.leftMargin - params.rightMargin;
        this.setMeasuredDimension(mViewWidth, heightMeasureSpec);
    }
    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until updateScale has produced a label.
        if (TextUtils.isEmpty(mScaleText)) {
            return;
        }
        mTextWidth = mTextPaint.measureText(mScaleText);


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        int gravity = params.gravity;

        float startTextX = 0f;
        // Gravity has to match one of these combinations exactly, and any other value takes the
        // default left-aligned placement. For example, text 40 px wide over a 100 px bar starts at
        // 30, which centres it over the bar.
        switch (gravity) {
            case Gravity.BOTTOM | Gravity.LEFT:
                startTextX = mTextWidth > mScaleWidth ? 0 : (mScaleWidth - mTextWidth) / 2;
                break;
            case Gravity.CENTER | Gravity.BOTTOM:
                startTextX = (mViewWidth - mTextWidth) / 2;
                break;
            case Gravity.BOTTOM | Gravity.END:
                // For right alignment with a view of 300, a bar of 100 and text of 40, the text
                // starts at 300 - (40 + 30) = 230, which centres it over the bar spanning 200 to
                // 300.
                startTextX = mTextWidth > mScaleWidth ? mTextWidth : mTextWidth + (mScaleWidth - mTextWidth) / 2;
                startTextX = mViewWidth - startTextX;
                break;
            default:
                startTextX = mTextWidth > mScaleWidth ? 0 : (mScaleWidth - mTextWidth) / 2;
        }

        // The text gets the same PADDING offset as the bracket only when the bar is wider. In both
        // branches a white stroke pass is drawn first and a filled pass in mLineColor on top,
        // which gives the text a halo.
        if (mScaleWidth > mTextWidth) {
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setStyle(Paint.Style.STROKE);
            canvas.drawText(mScaleText, PADDING + startTextX, VIEW_HEIGHT - TICK_HEIGHT - TICK_OFFSET * 2, mTextPaint);
            mTextPaint.setColor(mLineColor);
            mTextPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(mScaleText, PADDING + startTextX, VIEW_HEIGHT - TICK_HEIGHT - TICK_OFFSET * 2, mTextPaint);
        } else {
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setStyle(Paint.Style.STROKE);
            canvas.drawText(mScaleText, startTextX, VIEW_HEIGHT - TICK_HEIGHT - TICK_OFFSET * 2, mTextPaint);
            mTextPaint.setColor(mLineColor);
            mTextPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(mScaleText, startTextX, VIEW_HEIGHT - TICK_HEIGHT - TICK_OFFSET * 2, mTextPaint);
        }

        gravity = params.gravity;
        float startScaleX = 0f;
        switch (gravity) {
            case Gravity.BOTTOM | Gravity.LEFT:
                break;
            case Gravity.CENTER | Gravity.BOTTOM:
                startScaleX = (mViewWidth - mScaleWidth) / 2;
                break;
            case Gravity.BOTTOM | Gravity.END:
                // When the text is wider, the bar is centred under the right-aligned text rather
                // than pinned to the right edge.
                startScaleX = mScaleWidth > mTextWidth ? mScaleWidth : mScaleWidth + (mTextWidth - mScaleWidth) / 2;
                startScaleX = mViewWidth - startScaleX;
                break;
            default:
        }

        // The path draws the left tick upward, then the baseline, then the right tick, forming an
        // open bracket along the bottom.
        mPath.reset();
        mPath.moveTo(startScaleX + PADDING, VIEW_HEIGHT + PADDING - TICK_HEIGHT);
        mPath.lineTo(startScaleX + PADDING, VIEW_HEIGHT + PADDING);
        mPath.lineTo(startScaleX + mScaleWidth + PADDING, VIEW_HEIGHT + PADDING);
        mPath.lineTo(startScaleX + mScaleWidth + PADDING, VIEW_HEIGHT + PADDING - TICK_HEIGHT);

        // A thick white pass is drawn under a thin dark pass so the bracket stays readable on any
        // map background.
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(TICK_OFFSET * 3);
        mLinePaint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawPath(mPath, mLinePaint);

        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(TICK_OFFSET);
        mLinePaint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawPath(mPath, mLinePaint);
    }

    /**
     * The new limits only take effect at the next updateScale call.
     */
    public void setMinZoomLevel(int minZoomLevel) {
        mMinZoomLevel = minZoomLevel;
    }

    public void setMaxZoomLevel(int maxZoomLevel) {
        mMaxZoomLevel = maxZoomLevel;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // The view relayouts because the label and the parent width may have changed while it
            // was hidden.
            requestLayout();
            invalidate();
        }
    }

    public final void updateScale(double metersPerPixel, double zoomLevel) {
        // The zoom is clamped into the range from mMinZoomLevel to mMaxZoomLevel before it is
        // turned into an index.
        double scaleZoom = zoomLevel < mMinZoomLevel ? mMinZoomLevel : zoomLevel;
        scaleZoom = scaleZoom > mMaxZoomLevel ? mMaxZoomLevel : scaleZoom;

        // 0.0001 是为了处理在边界情况的表现
        int index = (int) (scaleZoom + 0.0001) - mMinZoomLevel;
        // The index is capped at the last entry. For example, with a maximum of 22, zoom 21 gives
        // index 19, which becomes 17, or 5 m.
        index = index > SCALE_DISTANCES.length - 1 ? SCALE_DISTANCES.length - 1 : index;
        int maxDistance = SCALE_DISTANCES[index];

        // Distances of 1000 and above are shown in whole kilometres, so 30000 becomes 30 followed
        // by the kilometre unit. Every such entry is a multiple of 1000, so nothing is lost to the
        // integer division.
        if (maxDistance < METERS_PER_KILOMETER) {
            mScaleText = maxDistance + getResources().getString(R.string.mtmapsdk_scale_unit_meter);
        } else {
            String unit = getResources().getString(R.string.mtmapsdk_scale_unit_kilometer);
            mScaleText = (maxDistance / METERS_PER_KILOMETER) + unit;
        }

        // For example, 200 m at 2 meters per pixel gives a bar 100 px long.
        mScaleWidth = (float) (maxDistance / metersPerPixel);
        requestLayout();
        invalidate();
    }
}
