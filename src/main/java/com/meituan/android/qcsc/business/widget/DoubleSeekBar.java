/*
 * A two-thumb range slider View that maps a price interval onto its width, optionally reserving
 * the left 20% of the usable width for a taxi section below minPrice. Callers push state through
 * setPriceState, which clamps the selections, recomputes startPrice and redraws. onDraw paints the
 * track, the selected span, the points and the thumbs, and records the thumb x positions that
 * touch handling hit-tests. onTouchEvent picks a thumb on down, drags it on move, and settles it
 * on up, or moves the nearer thumb on a short tap. Each outcome is written into the selected
 * prices, sent to the DoubleSeekBarListener and, for settled moves, reported as a tracking event.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 具有双Thumb的SeekBar
 * 其中SeekBar的起始与结束位置，分别对应最小与最大的值
 */
public class DoubleSeekBar extends View {
    // 表示没有一个滑块
    public static final int NO_THUMB = -1;
    // 表示最小值的滑块
    public static final int MIN_THUMB = 0;
    // 表示最大值的滑块
    public static final int MAX_THUMB = 1;
    public static final String TAG = "DoubleSeekBar";
    /**
     * When true the usable track is split: the left part spans startPrice to minPrice and the
     * right 80% spans minPrice to maxPrice, both at the same pixels-per-price scale.
     */
    public boolean hasTaxiSection;

    /**
     * Only read when hasTaxiSection is true; while set, the min thumb and the selected span are
     * drawn from the track's left edge whatever userSelectMinPrice holds. calculateThumbValue sets
     * it when the min thumb lands in the left half of the taxi section.
     */
    public boolean minAtStart;

    /**
     * calculateThumbValue and notifyPriceChange return early when this is null; the ACTION_CANCEL
     * branch checks it before notifying.
     */
    public DoubleSeekBarListener listener;

    /**
     * Chooses valueColor over defaultValueColor for the selected span, and the dark over the light
     * middle point drawable.
     */
    public boolean isUpdatedFromPriceBar;

    // Thumb小球资源相关
    /**
     * thumb点的宽度
     */
    public float thumbWidth;
    /**
     * thumb点的高度
     */
    public float thumbHeight;
    /**
     * thumb小球的资源文件
     */
    public Bitmap thumbBitmap;
    /**
     * Raw pixels added to the vertically centred thumb top in drawThumbs, shifting the thumb
     * bitmap downward.
     */
    public int thumbOffsetY = 4;
    /**
     * 中间进度条的高度
     */
    public int barHeight;
    /**
     * 进度条左右的空白
     */
    public int sidePadding;
    /**
     * 重新定义画笔，方便设置画笔的样式
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 用于标识滑动的值
     */
    public float userSelectMinPrice;
    /**
     * Kept within [minPrice, maxPrice] by setPriceState, and by calculateThumbValue also never
     * below userSelectMinPrice.
     */
    public float userSelectMaxPrice;
    /**
     * 进度条未选中部分的颜色
     */
    public int bgColor;
    /**
     * 进度条初始没有价格数据时选中部分的颜色
     */
    public int defaultValueColor;
    /**
     * 进度条选中部分的颜色
     */
    public int valueColor;
    /**
     * 标识滑动范围的值
     */
    public float minPrice = 0;
    /**
     * 标识滑动范围的值
     */
    public float maxPrice = 0;
    /**
     * 最小值小球上次绘制时的X坐标
     */
    public float minThumbX;
    /**
     * 最大值小球上次绘制时的X坐标
     */
    public float maxThumbX;
    /**
     * X of the last ACTION_DOWN, used for hit testing, for detecting a tap (under 3dp of travel)
     * and for the direction sent in tracking events.
     */
    public float touchDownX;
    /**
     * 表示有没有一个滑块被点击
     */
    public int touchThumb = NO_THUMB;
    /**
     * Thumb found under the finger at ACTION_DOWN, reset to NO_THUMB on up or cancel; touchThumb,
     * by contrast, keeps the last handled thumb after the gesture ends.
     */
    public int pressedThumb = NO_THUMB;
    /**
     * 是否点击在小球上面
     */
    public boolean isTouchOnThumb = false;
    /**
     * True from the first ACTION_MOVE until up or cancel; while true the min thumb is drawn at its
     * dragged price even inside the taxi section.
     */
    public boolean isMoving = false;
    /**
     * Used for both end points, and for the middle point when the min selection is above minPrice.
     */
    public Drawable pointDrawable;
    /**
     * Middle point variant used when the min selection is at or below minPrice and
     * isUpdatedFromPriceBar is false.
     */
    public Drawable middlePointLightDrawable;
    public Drawable middlePointDarkDrawable;
    /**
     * Side length in pixels of the square bounds given to each point drawable, which is centred on
     * its track position.
     */
    public int pointSize = DensityUtil.dipToPx(getContext(), 15);

    /**
     * Price at the track's left edge when the taxi section exists. Example: usable width 500 gives
     * a 400 px min-to-max part; with minPrice 30 and maxPrice 110 that is 0.2 price per px, so the
     * 100 px taxi part covers 20 and startPrice is 10.
     */
    public float startPrice = 0;
    /**
     * Sent as recommend_id in tracking events, with "-999" used when it is null.
     */
    public String recommendId;

    public DoubleSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so styled attributes, bitmaps and drawables are
     * read only once, at construction.
     */
    public DoubleSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    public float getUserSelectMinPrice() {
        return userSelectMinPrice;
    }

    public float getUserSelectMaxPrice() {
        return userSelectMaxPrice;
    }

    /**
     * Stores only the values that differ from the current ones and invalidates once at the end.
     * Bounds are assigned before the selections, so a new selection is clamped against the new
     * bounds; e.g. min 20, max 100 and an incoming min selection of 5 stores 20. A selection equal
     * to the stored value is not re-clamped.
     */
    public final void setPriceState(boolean hasTaxiSection, float minPrice, float maxPrice, boolean minAtStart, float userSelectMinPrice, float userSelectMaxPrice) {
        boolean needInvalidate = false;
        if (this.hasTaxiSection != hasTaxiSection) {
            this.hasTaxiSection = hasTaxiSection;
            // Recomputed whenever a quantity it depends on changes; it leaves startPrice as it was
            // when hasTaxiSection is false.
            updateStartPrice();
            needInvalidate = true;
        }
        if (this.minPrice != minPrice) {
            this.minPrice = minPrice;
            updateStartPrice();
            needInvalidate = true;
        }
        if (this.maxPrice != maxPrice) {
            this.maxPrice = maxPrice;
            updateStartPrice();
            needInvalidate = true;
        }
        if (this.minAtStart != minAtStart) {
            this.minAtStart = minAtStart;
            needInvalidate = true;
        }
        if (this.userSelectMinPrice != userSelectMinPrice) {
            this.userSelectMinPrice = Math.min(Math.max(userSelectMinPrice, this.minPrice), this.maxPrice);
            updateStartPrice();
            needInvalidate = true;
        }
        if (this.userSelectMaxPrice != userSelectMaxPrice) {
            this.userSelectMaxPrice = Math.min(Math.max(userSelectMaxPrice, this.minPrice), this.maxPrice);
            needInvalidate = true;
        }
        if (needInvalidate) {
            invalidate();
        }
    }

    /**
     * Affects only colours and the middle point drawable, so it redraws only when the flag
     * actually changes.
     */
    public void setIsUpdatedFromPriceBar(boolean isUpdatedFromPriceBar) {
        if (this.isUpdatedFromPriceBar != isUpdatedFromPriceBar) {
            this.isUpdatedFromPriceBar = isUpdatedFromPriceBar;
            invalidate();
        }
    }

    public void setDoubleSeekBarListener(DoubleSeekBarListener doubleSeekBarListener) {
        this.listener = doubleSeekBarListener;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * Converts the taxi part's pixel width to a price at the min-to-max scale and subtracts it
     * from minPrice. It reads getMeasuredWidth, so the result reflects the width at the time of
     * the call.
     */
    void updateStartPrice() {
        if (hasTaxiSection) {
            float taxiPriceRange = widthToPrice(getTaxiToMinPartWidth());
            startPrice = minPrice - taxiPriceRange;
        }
    }

    /**
     * Usable track width between the two side paddings. Example: measured width 526 and thumb
     * width 26 give sidePadding 13 and 500 px.
     */
    public float getCalculateWidth() {
        return getMeasuredWidth() - 2 * sidePadding;
    }

    /**
     * With a taxi section the min-to-max part takes 80% of the usable width (500 to 400 px); the
     * remaining 20% (100 px) becomes the taxi part.
     */
    public float getMinToMaxPartWidth() {
        if (hasTaxiSection) {
            return getCalculateWidth() * 0.8F;
        } else {
            return getCalculateWidth();
        }
    }

    public float getTaxiToMinPartWidth() {
        return getCalculateWidth() - getMinToMaxPartWidth();
    }

    /**
     * A startPrice of 0 is treated as not yet computed, so a genuine value of 0 is recomputed on
     * every call; tap handling in onTouchEvent reads startPrice through here.
     */
    public float getStartPrice() {
        if (startPrice == 0) {
            updateStartPrice();
        }
        return startPrice;
    }

    /**
     * 初始化自定义属性
     *
     * @param context 环境上下文
     * @param attrs   属性集合
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        //获取自定义属性值
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.DoubleSeekBar);
        //获取小球的宽度
        thumbWidth = a.getDimension(ResourceIds.Styleable.DoubleSeekBar_qcsc_button_width, DensityUtil.dipToPx(getContext(), 26.0f));
        //获取小球的高度
        thumbHeight = a.getDimension(ResourceIds.Styleable.DoubleSeekBar_qcsc_button_height, DensityUtil.dipToPx(getContext(), 26.0f));
        //小球的Bitmap资源
        int bitmapId = a.getResourceId(ResourceIds.Styleable.DoubleSeekBar_qcsc_button_img, ResourceIds.Drawables.qcsc_img_thumb);
        // Falls back to the built-in thumb image when the attribute is absent.
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), bitmapId);
        // Scaled once here to the thumb size (26dp by default), so drawThumbs can draw the bitmap
        // without further scaling.
        thumbBitmap = scaleBitmap(thumbBitmap, thumbWidth, thumbHeight);
        //获取中间进度條的高度
        barHeight = (int) a.getDimension(ResourceIds.Styleable.DoubleSeekBar_qcsc_seek_height, DensityUtil.dipToPx(getContext(), 4.0f));
        //获取中间进度条没有选中部分的背景色
        bgColor = a.getColor(ResourceIds.Styleable.DoubleSeekBar_qcsc_bg_color, Color.parseColor(""));
        //获取初始没有数据的价格部分的背景色
        defaultValueColor = a.getColor(ResourceIds.Styleable.DoubleSeekBar_qcsc_default_value_color, Color.parseColor(""));
        //获取中间进度条选中背景色
        valueColor = a.getColor(ResourceIds.Styleable.DoubleSeekBar_qcsc_value_color, Color.parseColor(""));
        pointDrawable = getResources().getDrawable(ResourceIds.Drawables.qcsc_double_seek_bar_point);
        middlePointLightDrawable = getResources().getDrawable(ResourceIds.Drawables.qcsc_double_seek_bar_middle_point_light);
        middlePointDarkDrawable = getResources().getDrawable(ResourceIds.Drawables.qcsc_double_seek_bar_middle_point_dark);

        // Half a thumb width on each side keeps a thumb centred on either track end inside the
        // view bounds.
        sidePadding = (int) (thumbWidth / 2);
        this.setPadding(sidePadding, 0, sidePadding, 0);

        // Recycled only after every attribute has been read from the TypedArray.
        a.recycle();
        this.setClickable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layers are painted back to front: track, selected span, points, then thumbs on top.
        // drawThumbs also refreshes minThumbX and maxThumbX, so hit tests use the positions from
        // the last frame.
        super.onDraw(canvas);
        // 画线
        drawBackground(canvas);
        // 画选中部分
        drawSelectedRange(canvas);
        // 画点
        drawPoints(canvas);
        // 画滑块
        drawThumbs(canvas);
    }

    private Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        // 获得图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Independent x and y factors; e.g. a 52x52 source scaled to 26x26 gives 0.5 on both axes,
        // and filtering is on in createBitmap.
        matrix.postScale(newWidth / width, newHeight / height);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * 画出滑动条的背景 未滑过的部分
     *
     * @param canvas 画布
     */
    private void drawBackground(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float left = sidePadding;
        // Centres the bar vertically; e.g. height 60 and barHeight 4 give top 28 and bottom 32.
        float top = (height - barHeight) / 2.0f;
        float right = width - sidePadding;
        float bottom = top + barHeight;
        paint.setColor(bgColor);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 画选定的价格范围
     *
     * @param canvas 画布
     */
    private void drawSelectedRange(Canvas canvas) {
        // Left and right are track offsets converted from prices and shifted by sidePadding into
        // view coordinates.
        float top = (getMeasuredHeight() - barHeight) / 2.0f;
        float right;
        float left;
        float bottom = top + barHeight;
        // 画滑过的颜色
        if (hasTaxiSection) {
            if (isMoving) {
                // While the max thumb is dragged with minAtStart set, the span stays anchored at
                // the left edge; while the min thumb is dragged it follows the min price.
                if (touchThumb != MIN_THUMB && minAtStart) {
                    left = sidePadding;
                } else {
                    left = sidePadding + (priceToWidth((userSelectMinPrice - startPrice)));
                }
                right = sidePadding + (priceToWidth(userSelectMaxPrice - startPrice));
            } else {
                if (minAtStart) {
                    left = sidePadding;
                } else {
                    // At rest the offset is clamped at 0, so a min selection below startPrice
                    // cannot push the span's left edge past the track start.
                    left = sidePadding + (priceToWidth(Math.max(userSelectMinPrice - startPrice, 0)));
                }
                right = sidePadding + (priceToWidth(userSelectMaxPrice - startPrice));
            }
        } else {
            // Without a taxi section offsets are measured from minPrice. Example: 500 px track,
            // prices 20 to 100 give 6.25 px per unit; a selection of 40 to 80 spans 13+125=138 to
            // 13+375=388.
            left = sidePadding + priceToWidth(userSelectMinPrice - minPrice);
            right = sidePadding + priceToWidth(userSelectMaxPrice - minPrice);
        }
        // Same flag that picks the dark middle point in drawPoints.
        int selectColor = isUpdatedFromPriceBar ? valueColor : defaultValueColor;
        paint.setColor(selectColor);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 在端点和中间画点
     *
     * @param canvas 画布
     */
    private void drawPoints(Canvas canvas) {
        float radius = pointSize / 2.0f;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int left, right, top, bottom;
        //最小点
        left = (int) (sidePadding - radius);
        right = left + pointSize;
        // Integer division centres the point vertically, rounding toward the top.
        top = (height - pointSize) / 2;
        bottom = top + pointSize;
        pointDrawable.setBounds(left, top, right, bottom);
        pointDrawable.draw(canvas);
        if (hasTaxiSection) {
            //中间线的点
            left = (int) (sidePadding + getTaxiToMinPartWidth() - radius);
            right = left + pointSize;
            top = (height - pointSize) / 2;
            bottom = top + pointSize;
            // A plain point marks a min selection inside the min-to-max part; otherwise the dark
            // or light variant marks the boundary.
            if (userSelectMinPrice > minPrice) {
                pointDrawable.setBounds(left, top, right, bottom);
                pointDrawable.draw(canvas);
            } else {
                Drawable middleDrawable;
                if (isUpdatedFromPriceBar) {
                    middleDrawable = middlePointDarkDrawable;
                } else {
                    middleDrawable = middlePointLightDrawable;
                }
                middleDrawable.setBounds(left, top, right, bottom);
                middleDrawable.draw(canvas);
            }
        }


        //最大点
        left = (int) (width - sidePadding - radius);
        right = left + pointSize;
        top = (height - pointSize) / 2;
        bottom = top + pointSize;
        pointDrawable.setBounds(left, top, right, bottom);
        pointDrawable.draw(canvas);
    }

    /**
     * 画出滑动的按钮
     *
     * @param canvas 画布
     */
    private void drawThumbs(Canvas canvas) {
        // Centred vertically, then pushed down by thumbOffsetY.
        float top = ((getMeasuredHeight() - thumbHeight) / 2) + thumbOffsetY;
        float minLeft = 0;
        float maxLeft = 0;
        if (hasTaxiSection) {
            if (isMoving) {
                if (touchThumb == MIN_THUMB) {
                    // No sidePadding is added here: the bitmap is thumbWidth wide and sidePadding
                    // is half of it, so drawing its left edge at the track offset puts the thumb
                    // centre exactly on the track position.
                    minLeft = priceToWidth((userSelectMinPrice - startPrice));
                } else if (minAtStart) {
                    minLeft = 0;
                } else {
                    minLeft = priceToWidth((userSelectMinPrice - startPrice));
                }
                maxLeft = priceToWidth((userSelectMaxPrice - startPrice));
            } else {
                if (minAtStart) {
                    minLeft = 0;
                } else {
                    minLeft = priceToWidth(Math.max((userSelectMinPrice - startPrice), 0));
                }
                maxLeft = priceToWidth((userSelectMaxPrice - startPrice));
            }
        } else {
            minLeft = priceToWidth(userSelectMinPrice - minPrice);
            maxLeft = priceToWidth(userSelectMaxPrice - minPrice);
        }

        // Stored left edges are what isTouchOnThumb, getThumbAt and getTouchedThumb test against.
        minThumbX = minLeft;
        maxThumbX = maxLeft;
        canvas.drawBitmap(thumbBitmap, minLeft, top, paint);
        canvas.drawBitmap(thumbBitmap, maxLeft, top, paint);
    }

    /**
     * 取出价格的范围
     * 当 min == max 时 interval = 1
     *
     * @return interval
     */
    private float getMinToMaxPriceInterval() {
        float interval = maxPrice - minPrice;
        // Keeps getUnitWidthSize from dividing by zero; with equal bounds every selection lies at
        // offset 0.
        if (interval == 0) {
            interval = 1;
        }
        return interval;
    }

    /**
     * 每个刻度在组件上面对应的宽度
     *
     * @return unitWidthSize
     */
    private float getUnitWidthSize() {
        // Pixels per price unit on the min-to-max part; the taxi part reuses this scale through
        // updateStartPrice.
        float unitWidthSize = getMinToMaxPartWidth() / getMinToMaxPriceInterval();
        return unitWidthSize;
    }

    /**
     * 每个刻度在组件上面对应的价格
     *
     * @return unitPriceSize
     */
    private float getUnitPriceSize() {
        // Reciprocal of getUnitWidthSize: price units per pixel.
        float unitPriceSize = getMinToMaxPriceInterval() / getMinToMaxPartWidth();
        return unitPriceSize;
    }

    /**
     * 将价格转换为组件上面对应的宽度
     *
     * @param price 价格
     * @return width 将价格转换为的宽度
     */
    public final float priceToWidth(float price) {
        // A pure scale with no origin; callers subtract startPrice or minPrice first to get an
        // offset from the matching track position.
        return ((price) * (getUnitWidthSize()));
    }

    /**
     * 将组件上面对应的宽度转换为价格
     *
     * @param width 宽度
     * @return price 将宽度转换为价格
     */
    public final float widthToPrice(float width) {
        // Also a pure scale; callers add startPrice or minPrice to turn the result into an
        // absolute price.
        return ((width) * (getUnitPriceSize()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps an enclosing container from taking over the gesture once it starts on this
                // view.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                touchDownX = event.getX();

                // Hit test against the thumb positions recorded in the last drawThumbs call.
                isTouchOnThumb = isTouchOnThumb(touchDownX);
                if (isTouchOnThumb) {
                    pressedThumb = getThumbAt(touchDownX);
                    // Runs before touchThumb is updated: when both thumbs overlap, pressedThumb is
                    // NO_THUMB and the notification falls back to the thumb from the previous
                    // gesture.
                    notifyPriceChange();
                    touchThumb = pressedThumb;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                if (isTouchOnThumb) {
                    float upX = event.getX();
                    // When the thumbs overlapped at down, the thumb is chosen on the first real
                    // movement, by direction.
                    if (touchThumb == NO_THUMB && touchDownX != upX) {
                        touchThumb = getTouchedThumb(touchDownX, event);
                    }
                    if (touchThumb != NO_THUMB) {
                        // The false flag selects the drag rules in calculateThumbValue, where the
                        // min thumb may enter the taxi section.
                        calculateThumbValue(event, touchThumb, false);
                        invalidate();
                    }


                }

                break;

            case MotionEvent.ACTION_UP:
                isMoving = false;
                float upX = event.getX();
                if (isTouchOnThumb) {
                    if (touchThumb != NO_THUMB) {
                        // The true flag applies the release rules, which snap a min thumb inside
                        // the taxi section to minPrice.
                        calculateThumbValue(event, touchThumb, true);
                        reportPriceChange(touchDownX, upX);
                        invalidate();
                    } else {
                        // The thumbs overlapped and never moved apart; the max thumb's current
                        // track position is reported with NO_THUMB.
                        if (hasTaxiSection) {
                            if (minAtStart) {
                                float deltaPrice = userSelectMaxPrice - startPrice;
                                upX = priceToWidth((deltaPrice));
                            } else {
                                float deltaPrice = (userSelectMaxPrice - minPrice);
                                upX = getTaxiToMinPartWidth() + priceToWidth(deltaPrice);
                            }

                        } else {
                            float deltaPrice = (userSelectMaxPrice - minPrice);
                            upX = priceToWidth(deltaPrice);
                        }
                        listener.onRangeChanged(false, minAtStart, NO_THUMB, getMeasuredWidth(), upX, userSelectMaxPrice);
                    }
                } else {
                    // A release within 3dp of the down point off both thumbs counts as a tap;
                    // longer slides off the thumbs change nothing.
                    if (Math.abs(event.getX() - touchDownX) < DensityUtil.dipToPx(getContext(), 3.0f)) {
                        float touchPrice;
                        if (hasTaxiSection) {
                            // Converts the raw view x to a price, then picks which thumb moves
                            // toward it.
                            touchPrice = getStartPrice() + widthToPrice(event.getX());
                        } else {
                            touchPrice = minPrice + widthToPrice(event.getX());
                        }
                        if (touchPrice >= userSelectMaxPrice) {
                            touchThumb = MAX_THUMB;
                        } else if (touchPrice >= userSelectMinPrice) {
                            // Inside the range the nearer thumb wins. Example: selection 40 to 80
                            // has midpoint 60, so a tap at price 65 moves the max thumb and one at
                            // 55 the min thumb.
                            if (touchPrice >= userSelectMinPrice + (userSelectMaxPrice - userSelectMinPrice) / 2) {
                                touchThumb = MAX_THUMB;
                            } else {
                                touchThumb = MIN_THUMB;
                            }
                        } else {
                            touchThumb = MIN_THUMB;
                        }
                        calculateThumbValue(event, touchThumb, true);
                        invalidate();
                        // Here upX is the release x, giving the tracking event its direction.
                        reportPriceChange(touchDownX, upX);
                    }
                }
                // Clears per-gesture flags; touchThumb is kept so later notifications still know
                // the last thumb.
                isTouchOnThumb = false;
                pressedThumb = NO_THUMB;
                break;
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                isTouchOnThumb = false;
                pressedThumb = NO_THUMB;
                if (listener != null) {
                    // Re-sends the current value of the last handled thumb, so the listener can
                    // restore its display after an interrupted gesture.
                    notifyThumbChanged(touchThumb);
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so this view receives the whole gesture.
        return true;
    }

    /**
     * 表示当前坐标与点是不是比较接近
     *
     * @param touchX 点击的位置的X坐标
     * @return isTouched 是否点击的范围在点的上面
     */
    private boolean isTouchOnThumb(float touchX) {
        float x1 = touchX;
        // The stored x values are left edges; adding half a thumb width gives centres, so each hit
        // zone covers exactly the thumb bitmap's width.
        float x2 = maxThumbX + thumbWidth / 2;
        float y1 = minThumbX + thumbWidth / 2;
        if (x1 >= (y1 - thumbWidth / 2) && x1 <= (y1 + thumbWidth / 2)) {
            return true;
        } else if (x1 >= (x2 - thumbWidth / 2) && x1 <= (x2 + thumbWidth / 2)) {
            return true;
        }
        return false;
    }

    private int getThumbAt(float touchX) {
        float x1 = touchX;
        float x2 = maxThumbX + thumbWidth / 2;
        float y1 = minThumbX + thumbWidth / 2;

        boolean minTouched = false;
        boolean maxTouched = false;
        if (x1 >= (y1 - thumbWidth / 2) && x1 <= (y1 + thumbWidth / 2)) {
            minTouched = true;
        }
        if (x1 >= (x2 - thumbWidth / 2) && x1 <= (x2 + thumbWidth / 2)) {
            maxTouched = true;
        }
        // Overlapping hits are left unresolved as NO_THUMB; a touch on neither thumb returns
        // MAX_THUMB, but onTouchEvent calls this only after isTouchOnThumb succeeds.
        if (minTouched && maxTouched) {
            return NO_THUMB;
        } else if (minTouched) {
            return MIN_THUMB;
        } else {
            return MAX_THUMB;
        }
    }

    private int getTouchedThumb(float touchX, MotionEvent event) {
        float x1 = touchX;
        float x2 = maxThumbX + thumbWidth / 2;
        float y1 = minThumbX + thumbWidth / 2;

        boolean minTouched = false;
        boolean maxTouched = false;
        if (x1 >= (y1 - thumbWidth / 2) && x1 <= (y1 + thumbWidth / 2)) {
            minTouched = true;
        }
        if (x1 >= (x2 - thumbWidth / 2) && x1 <= (x2 + thumbWidth / 2)) {
            maxTouched = true;
        }
        // Overlap is resolved by movement: rightward picks the max thumb, anything else the min
        // thumb.
        if (minTouched && maxTouched) {
            if (event.getX() > touchX) {
                return MAX_THUMB;
            } else {
                return MIN_THUMB;
            }
        } else if (minTouched) {
            return MIN_THUMB;
        } else {
            return MAX_THUMB;
        }
    }

    /**
     * Applies the touch x to the chosen thumb's selected price, derives the track x to report, and
     * sends both to the listener. isTouchDown is true for a release or tap and false during a
     * drag.
     */
    private void calculateThumbValue(MotionEvent event, int touchThumb, boolean isTouchDown) {
        if (listener == null) {
            return;
        }
        float calculatePrice = 0;
        float calculateX = 0;

        // The taxi part is halved: the left half means min at start, the right half means snap to
        // minPrice.
        float taxiHalfWidth = (getTaxiToMinPartWidth() / 2);

        if( hasTaxiSection ) {
            if (touchThumb == MIN_THUMB) {
                if (isTouchDown) {
                    // Release rules for the min thumb: the left half of the taxi part pins it to
                    // the start, the right half puts it on the boundary at minPrice, and beyond
                    // that it is clamped to [minPrice, userSelectMaxPrice].
                    if (event.getX() < taxiHalfWidth) {
                        calculatePrice = minPrice;
                        userSelectMinPrice = minPrice;
                        minAtStart = true;
                    } else if (event.getX() >= taxiHalfWidth && event.getX() <= getTaxiToMinPartWidth()) {
                        minAtStart = false;
                        calculateX = getTaxiToMinPartWidth();
                        userSelectMinPrice = minPrice;
                        calculatePrice = userSelectMinPrice;
                    } else {
                        calculatePrice = startPrice + (widthToPrice(event.getX()));
                        calculatePrice = Math.min(Math.max(calculatePrice, minPrice), userSelectMaxPrice);
                        userSelectMinPrice = calculatePrice;
                        calculateX = priceToWidth((userSelectMinPrice - startPrice));
                        minAtStart = false;
                    }
                } else {
                    calculatePrice = startPrice + (widthToPrice(event.getX()));
                    // 拉到最左面时价格即为startPrice
                    calculatePrice = Math.min(Math.max(calculatePrice, startPrice), userSelectMaxPrice);
                    userSelectMinPrice = calculatePrice;
                    calculateX = priceToWidth((userSelectMinPrice - startPrice));
                    if (event.getX() < taxiHalfWidth) {
                        minAtStart = true;
                    } else {
                        minAtStart = false;
                    }
                    // 落在出租车区间内时回调的价格为最低价
                    if (taxiHalfWidth < event.getX() && event.getX() < getTaxiToMinPartWidth()) {
                        calculatePrice = minPrice;
                    }
                }

            } else {
                calculatePrice = startPrice + (widthToPrice(event.getX()));
                // The max thumb can go no lower than both minPrice and the min selection, and no
                // higher than maxPrice.
                calculatePrice = Math.min(Math.max(calculatePrice, Math.max(minPrice, userSelectMinPrice)), maxPrice);
                userSelectMaxPrice = calculatePrice;
                calculateX = priceToWidth((userSelectMaxPrice - startPrice));
            }

        } else {
            // Without a taxi section there is no start position, so this flag is always cleared.
            minAtStart = false;
            if (touchThumb == MIN_THUMB) {
                calculatePrice = Math.min(Math.max(minPrice + (widthToPrice(event.getX())), minPrice), userSelectMaxPrice);
                userSelectMinPrice = calculatePrice;
                calculateX = priceToWidth((userSelectMinPrice - minPrice));
            } else {
                // Example: prices 20 to 100 on 500 px give 0.16 per px; x 250 yields 60, then it
                // is held between the min selection and 100.
                calculatePrice = Math.min(Math.max(Math.max(minPrice + (widthToPrice(event.getX())), minPrice), userSelectMinPrice), maxPrice);
                userSelectMaxPrice = calculatePrice;
                calculateX = priceToWidth((userSelectMaxPrice - minPrice));
            }
        }

        // 调试信息，仅拼接不输出
        new StringBuilder("this.mStartPrice == ").append(startPrice).append("calculateTouchThumbValue  event.getX() == ")
                .append(event.getX()).append("  calculateX ===  ").append(calculateX).append("   calculatePrice === ").append(calculatePrice)
                .append("  userSelectMinPrice  ==  ").append(userSelectMinPrice).append("  userSelectMaxPrice ===  ").append(userSelectMaxPrice)
                .append(" mTouchThumbValue == ").append(this.touchThumb);

        // Settled results are reported with isUserInput false; drag updates pass whether the
        // gesture began on a thumb.
        if (isTouchDown) {
            listener.onRangeChanged(false, minAtStart, this.touchThumb, getMeasuredWidth(), calculateX, calculatePrice);
        } else {
            listener.onRangeChanged(isTouchOnThumb, minAtStart, this.touchThumb, getMeasuredWidth(), calculateX, calculatePrice);
        }
    }

    private void notifyPriceChange() {
        if (listener == null) {
            return;
        }

        // Prefers the thumb pressed at down and otherwise falls back to the last handled thumb.
        notifyThumbChanged(pressedThumb != NO_THUMB ? pressedThumb : touchThumb);
    }

    private void notifyCurrentThumb() {
        if (listener == null) {
            return;
        }

        notifyThumbChanged(touchThumb);
    }

    /**
     * Reports a thumb's current price and track x without changing any selection, always with
     * isUserInput true.
     */
    private void notifyThumbChanged(int pressedThumb) {
        float calculatePrice = 0;
        float calculateX;

        if (hasTaxiSection) {
            if (minAtStart) {
                //直接原来的x
                if (pressedThumb == MIN_THUMB) {
                    calculatePrice = userSelectMinPrice;
                } else {
                    calculatePrice = userSelectMaxPrice;
                }
                // At start the min thumb is reported at x 0, and the max thumb at its offset from
                // startPrice.
                calculateX = 0;
                if (pressedThumb != MIN_THUMB) {
                    calculateX = priceToWidth((userSelectMaxPrice - startPrice));
                }
            } else {
                if (pressedThumb == MIN_THUMB) {
                    calculatePrice = userSelectMinPrice;
                } else {
                    calculatePrice = userSelectMaxPrice;
                }
                // Offsets from minPrice are shifted right by the taxi part's width to make them
                // track-relative.
                calculateX = getTaxiToMinPartWidth() + priceToWidth(calculatePrice - minPrice);
            }
        } else {
            if (pressedThumb == MIN_THUMB) {
                calculatePrice = userSelectMinPrice;
            } else {
                calculatePrice = userSelectMaxPrice;
            }
            calculateX = priceToWidth((calculatePrice - minPrice));
        }
        listener.onRangeChanged(true, minAtStart, pressedThumb, getMeasuredWidth(), calculateX, calculatePrice);
    }

    /**
     * Reports the max thumb's current price and track x with NO_THUMB and isUserInput false, with
     * no gesture in progress.
     */
    public final void notifyRangeUpdated() {
        float calculatePrice = 0;
        float calculateX;

        if (hasTaxiSection) {
            if (minAtStart) {
                //直接原来的x
                calculatePrice = userSelectMaxPrice;
                calculateX = priceToWidth((userSelectMaxPrice - startPrice));
            } else {
                calculatePrice = userSelectMaxPrice;
                calculateX = getTaxiToMinPartWidth() + priceToWidth(calculatePrice - minPrice);
            }
        } else {
            calculatePrice = userSelectMaxPrice;
            calculateX = priceToWidth((calculatePrice - minPrice));
        }
        listener.onRangeChanged(false, minAtStart, NO_THUMB, getMeasuredWidth(), calculateX, calculatePrice);
    }

    private void reportPriceChange(float downX, float upX) {
        // A min thumb at start is tracked with price -1 rather than its stored value; NO_THUMB
        // sends nothing.
        if (touchThumb == MIN_THUMB) {
            if (minAtStart) {
                trackMinPrice(downX, upX, -1);
            } else {
                trackMinPrice(downX, upX, userSelectMinPrice);
            }
        } else if (touchThumb == MAX_THUMB) {
            trackMaxPrice(downX, upX, userSelectMaxPrice);
        }
    }

    private void trackMaxPrice(float downX, float upX, float userSelectMaxPrice) {
        Map<String, Object> val = new HashMap<>();
        val.put("recommend_id", recommendId != null ? recommendId : "-999");
        val.put("price", userSelectMaxPrice);
        // Type 1 means the finger ended to the right of where it went down; 2 covers leftward or
        // no movement.
        val.put("type", upX > downX ? 1 : 2);
        EventReporter.report("", "", val);
    }

    private void trackMinPrice(float downX, float upX, float userSelectMinPrice) {
        Map<String, Object> val = new HashMap<>();
        val.put("recommend_id", recommendId != null ? recommendId : "-999");
        val.put("price", userSelectMinPrice);
        val.put("type", upX > downX ? 1 : 2);
        EventReporter.report("", "", val);
    }

    /**
     * Receives every range update: whether it came from a drag or press, the minAtStart flag, the
     * thumb constant involved, the measured width, the track-relative x and the price.
     */
    public interface DoubleSeekBarListener {
        void onRangeChanged(boolean isUserInput, boolean minAtStart, int pressedIndex, int width, float calculateX, float calculatePrice);
    }

}
