/*
 * Draws a map scale bar: a distance label above a bracket-shaped line whose pixel length stands
 * for that distance at the current zoom. updateScale clamps the zoom, picks an entry of
 * SCALE_VALUES, then sets scaleText and barWidth and asks for layout and redraw. onMeasure sizes
 * the view to the wider of bar and text plus padding. onDraw paints the text and the bar twice
 * each: a white pass underneath and a colored pass on top. Most methods can be replaced at run
 * time through PatchProxy, and requestLayout is posted to the view's queue rather than run at
 * once.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.utils.DisplayUtils;
import com.sankuai.meituan.mapsdk.mtmapadapter.MapAdapterResources;

public class ScaleControlView extends View {
    public static final int KM_IN_METERS = 1000;
    /**
     * Indexed by zoom level minus minZoomLevel. Values are metres, and values of 1000 or more are
     * shown as whole kilometres.
     */
    public static final int[] SCALE_VALUES = {};
    /**
     * These sizes are in pixels, converted from dp once when the class loads.
     */
    public static final float PADDING = DisplayUtils.dp2px(1.f);
    public static final float MAX_BAR_WIDTH = DisplayUtils.dp2px(200.f);
    public static final float TEXT_SIZE = DisplayUtils.dp2px(11.f);
    public static final float BAR_HEIGHT = DisplayUtils.dp2px(14.67f);
    public static final float LINE_WIDTH = DisplayUtils.dp2px(0.67f);
    public static final float TICK_HEIGHT = DisplayUtils.dp2px(2.f);

    public Paint textPaint;
    public Paint strokePaint;

    /**
     * Bounds used to clamp the zoom in updateScale; the constructors default them to 2 and 19.
     */
    public int minZoomLevel;
    public int maxZoomLevel;


    public Path scalePath;

    /**
     * Pixel length of the bar. Only updateScale sets it, so it stays 0 until the first update.
     */
    public float barWidth;
    public float textWidth;

    public String scaleText;

    public int textColor;
    /**
     * Holds the full width MeasureSpec, mode bits included, not a plain pixel count.
     */
    public int measuredWidth;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScaleControlView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
        } else {
            this.minZoomLevel = 2;
            this.maxZoomLevel = 19;
            this.scaleText = "";
            this.initPaints();
        }
    }

    public ScaleControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "");
        } else {
            this.minZoomLevel = 2;
            this.maxZoomLevel = 19;
            this.scaleText = "";
            this.initPaints();
        }
    }

    public ScaleControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "");
        } else {
            this.minZoomLevel = 2;
            this.maxZoomLevel = 19;
            this.scaleText = "";
            this.initPaints();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{enabled ? (byte)1 : 0}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{enabled ? (byte) 1 : 0}, this, changeQuickRedirect, false, "");
        } else {
            super.setEnabled(enabled);
            // 8 is GONE, so a disabled scale takes up no layout space.
            this.setVisibility(enabled ? 0 : 8);
        }
    }

    private void initPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            this.textPaint = new Paint();
            this.textPaint.setAntiAlias(true);
            this.textPaint.setDither(true);
            this.textPaint.setTextSize(TEXT_SIZE);
            this.textPaint.setFakeBoldText(true);
            this.textPaint.setStrokeWidth(DisplayUtils.dp2px(1.f));
            this.strokePaint = new Paint();
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setDither(true);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.textColor = Color.parseColor("");
            this.scalePath = new Path();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "");
        } else {
            // measureText needs a non-null string.
            if (this.scaleText == null) {
                this.scaleText = "";
            }

            this.textWidth = this.textPaint.measureText(this.scaleText);
            // 1073741824 is MeasureSpec.EXACTLY, so the height is fixed at the bar height plus
            // padding above and below.
            int measuredHeight = MeasureSpec.makeMeasureSpec((int)(BAR_HEIGHT + 2.0F * PADDING), 1073741824);
            this.getLayoutParams();
            // The width is the larger of bar and text, plus padding on both sides. Example:
            // barWidth 120, textWidth 40 and PADDING 3 give an exact 126 px.
            this.measuredWidth = MeasureSpec.makeMeasureSpec((int)(Math.max(this.barWidth, this.textWidth) + 2.0F * PADDING), 1073741824);
            this.setMeasuredDimension(this.measuredWidth, measuredHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "");
        } else if (!TextUtils.isEmpty(this.scaleText)) {
            this.textWidth = this.textPaint.measureText(this.scaleText);

            // The cast assumes the parent supplies FrameLayout.LayoutParams; any other type throws
            // ClassCastException.
            int gravity = ((FrameLayout.LayoutParams)this.getLayoutParams()).gravity;
            // Text narrower than the bar is centred over it. Example: bar 100 and text 40 give
            // textLeft 30. Wider text starts at the left edge.
            float textLeft =  this.textWidth > this.barWidth ?  0.0F:  (this.barWidth - this.textWidth) / 2.0F;
            float pathLeft = 0.0F;
            float pathWidth =  this.barWidth;
            float realWidth = this.textWidth;
            // white outline first, then the colored text on top
            this.textPaint.setColor(-1);
            this.textPaint.setStyle(Paint.Style.STROKE);
            // The baseline sits two line widths above the tick tops, so the text clears the bar.
            canvas.drawText(this.scaleText, PADDING + textLeft, BAR_HEIGHT - TICK_HEIGHT - 2.0F * LINE_WIDTH, this.textPaint);
            this.textPaint.setColor(this.textColor);
            this.textPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(this.scaleText,  textLeft + PADDING, BAR_HEIGHT - TICK_HEIGHT - 2.0F * LINE_WIDTH, this.textPaint);
            int scaleGravity =  ((FrameLayout.LayoutParams)this.getLayoutParams()).gravity;
            // 81 is BOTTOM|CENTER_HORIZONTAL and 8388693 is BOTTOM|END. Any other gravity leaves
            // the bar at the left edge.
            switch(scaleGravity) {
                case 81:
                    if (this.barWidth > this.textWidth) {
                        pathLeft = 0.0F;
                    } else {
                        // Centres a short bar under wider text. Example: text 100 and bar 60 give
                        // pathLeft 20.
                        pathLeft = (this.textWidth - this.barWidth) / 2.0F;
                    }
                    break;
                case 8388693:
                    if (this.barWidth > this.textWidth) {
                        pathLeft = 0.0F;
                    } else {
                        // Right-aligns a short bar under wider text. Example: text 100 and bar 60
                        // give pathLeft 40.
                        pathLeft = this.textWidth - this.barWidth;
                    }
            }

            this.scalePath.reset();
            // The path runs from the top of the left tick down to the base, across barWidth, and
            // up the right tick, forming a bracket that is TICK_HEIGHT tall.
            this.scalePath.moveTo(PADDING + pathLeft,  BAR_HEIGHT + PADDING - TICK_HEIGHT);
            this.scalePath.lineTo(PADDING + pathLeft, BAR_HEIGHT + PADDING);
            this.scalePath.lineTo(PADDING + pathLeft + this.barWidth,  BAR_HEIGHT + PADDING);
            this.scalePath.lineTo(PADDING + pathLeft + this.barWidth,  BAR_HEIGHT + PADDING - TICK_HEIGHT);
            this.strokePaint.setColor(-1);
            // The white stroke is three times the line width, so it shows as an outline around the
            // thinner colored stroke drawn over it.
            this.strokePaint.setStrokeWidth(LINE_WIDTH * 3.0F);
            this.strokePaint.setStrokeCap(Paint.Cap.SQUARE);
            canvas.drawPath(this.scalePath, this.strokePaint);
            this.strokePaint.setColor(this.textColor);
            this.strokePaint.setStrokeWidth(LINE_WIDTH);
            this.strokePaint.setStrokeCap(Paint.Cap.SQUARE);
            canvas.drawPath(this.scalePath, this.strokePaint);
        }

    }

    public void setMinZoomLevel(int minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    public void setMaxZoomLevel(int maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "");
        } else {
            super.setVisibility(visibility);
            // Becoming VISIBLE forces a new measure and draw, so an update made while the view was
            // hidden appears once it is shown.
            if (visibility == 0) {
                this.requestLayout();
                this.invalidate();
            }

        }
    }

    @Override
    public void requestLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            // the actual layout request is posted to the view's message queue
            this.post(new Runnable() {
                // The anonymous class has its own redirect field, so the runnable can be patched
                // separately from the view.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                    } else {
                        ScaleControlView.super.requestLayout();
                    }
                }
            });
        }
    }

    public final void updateScale(double metersPerPixel, double zoom) {
        if (PatchProxy.isSupport(new Object[]{metersPerPixel, Double.valueOf(zoom)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metersPerPixel, Double.valueOf(zoom)}, this, changeQuickRedirect, false, "");
        } else {
            // The zoom is clamped to [minZoomLevel, maxZoomLevel] before it picks a table entry.
            if (zoom < (double)this.minZoomLevel) {
                zoom = (double)this.minZoomLevel;
            }

            if (zoom > (double)this.maxZoomLevel) {
                zoom = (double)this.maxZoomLevel;
            }

            // Adding 1e-4 before truncation keeps a zoom just under a whole level from landing one
            // level low. Example: 5.99995 becomes 6.00005, which truncates to 6, giving index 4
            // when minZoomLevel is 2.
            int index = (int)(zoom + 1.0E-4D) - this.minZoomLevel;
            // Levels beyond the table's end use its last entry.
            if ((double)index > (double)(SCALE_VALUES.length - 1)) {
                index = SCALE_VALUES.length - 1;
            }
            int scaleValue = SCALE_VALUES[index];
            String meter;
            if (scaleValue < 1000) {
                meter = this.getResources().getString(MapAdapterResources.string.mtmapsdk_scale_unit_meter);
                this.scaleText = scaleValue + meter;
            } else {
                meter = this.getResources().getString(MapAdapterResources.string.mtmapsdk_scale_unit_kilometer);
                // Integer division drops the remainder, so 2500 m would show as 2 km.
                this.scaleText = scaleValue / 1000 + meter;
            }
            // Metres divided by metres per pixel gives pixels. Example: 500 m at 5 m/px gives a
            // 100 px bar.
            this.barWidth = (float)(scaleValue / metersPerPixel);
            // The width depends on both barWidth and the text, so the view must be measured again,
            // not just redrawn.
            this.requestLayout();
            this.invalidate();
        }
    }
}
