/*
 * Draws a horizontal two-thumb price range bar and turns touches on it into prices, which it
 * passes to a PriceChangeListener and to EventReporter. Prices map linearly to pixels along the
 * track between the side paddings, through priceToWidth and widthToPrice. In taxi mode the first
 * fifth of the track lies below minPrice, and startPrice is the price implied at the track's left
 * edge; the start thumb can park at that edge (isMinAtLeft). onDraw paints the track, the selected
 * range, the marker points and the thumbs, and it records each thumb's x, which onTouchEvent then
 * hit-tests, so touches are matched against the last frame drawn. The touch fields are shared by
 * onTouchEvent, the drawing methods and the notify methods. Most methods first ask
 * PatchProxy.isSupport, and when it reports true they hand the call to PatchProxy.accessDispatch
 * and skip their own body.
 */
package com.meituan.android.qcsc.business.widget.priceSeek;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.Resources2;
import com.meituan.android.qcsc.business.util.ColorParser;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * A two-thumb range view whose selection lives in userSelectMinPrice and userSelectMaxPrice, kept
 * within minPrice..maxPrice by setPrices and by the touch clamps.
 */
public class DoubleSeekBar extends View {

    public static final String TAG = "DoubleSeekBar";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values for touchThumb and touchThumbResult: NO_THUMB means no single thumb is chosen, for
     * example when both thumbs overlap under the finger.
     */
    public static final int NO_THUMB = -1;
    public static final int THUMB_START = 0;
    public static final int THUMB_END = 1;

    public PriceChangeListener listener;
    public String recommendId;
    /**
     * X of the last ACTION_DOWN. ACTION_MOVE uses it to pick a thumb by drag direction, and
     * ACTION_UP uses it to tell a tap from a drag and to set the reported direction type.
     */
    public float downX;
    public float buttonWidth = 0;
    public float buttonHeight = 0;


    /**
     * Vertical nudge of the thumb bitmap, in raw pixels rather than dp.
     */
    public int thumbOffsetY = 4;
    public Bitmap thumbBitmap;
    public int seekHeight;
    public int bgColor;
    public int defaultValueColor;
    public int valueColor;
    public Drawable pointDrawable;
    public Drawable middlePointLightDrawable;
    public Drawable middlePointDarkDrawable;
    public int sidePadding;
    /**
     * Left edges of the two thumb bitmaps as last drawn by drawThumbBitmaps; the hit tests read
     * these, so they are only valid after at least one draw.
     */
    public float minThumbX;
    public float maxThumbX;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * touchThumb is the thumb being moved and keeps its value after ACTION_UP. touchThumbResult
     * holds the hit-test result only between ACTION_DOWN and the end of the gesture.
     */
    public int touchThumb = NO_THUMB;
    public int touchThumbResult = NO_THUMB;
    /**
     * True when the start thumb sits at the taxi segment's left edge rather than at a price; it is
     * forced false outside taxi mode.
     */
    public boolean isMinAtLeft;

    public boolean isTouching = false;
    /**
     * Set for the whole gesture once any ACTION_MOVE arrives and cleared on up or cancel; the
     * drawing methods use it to decide whether the start thumb follows its price or stays parked.
     */
    public boolean isMoving = false;
    public boolean isUpdatedFromPriceBar;
    public int thumbSize;
    public boolean isTaxiMode;
    /**
     * startPrice is only recomputed in taxi mode; elsewhere it keeps its last value and the
     * drawing math uses minPrice instead.
     */
    public float minPrice = 0, maxPrice = 0, userSelectMinPrice = 0, userSelectMaxPrice = 0, startPrice = 0;

    public DoubleSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Size of the round marker points drawn on the track, separate from the thumb bitmap size
        // read from attributes.
        thumbSize = DisplayUtils.dp2px(getContext(), 15);

        initFromAttributes(context, attrs);
    }

    public float getUserSelectMinPrice() {
        return userSelectMinPrice;
    }

    public float getUserSelectMaxPrice() {
        return userSelectMaxPrice;
    }

    /**
     * Applies new bounds and selection and redraws once if anything differed. minPrice and
     * maxPrice are assigned before the selected values are clamped, so the clamp uses the new
     * range: with min 10 and max 50, a selected 5 becomes 10 and a selected 60 becomes 50.
     * startPrice is refreshed after any change to mode or bounds, because it depends on both.
     */
    public final void setPrices(boolean taxiMode, float minPrice, float maxPrice, boolean minAtLeft, float minSelectedPrice, float maxSelectedPrice) {
        if (PatchProxy.isSupport(new Object[]{taxiMode ? (byte) 1 : (byte) 0, minPrice, maxPrice, minAtLeft ? (byte) 1 : (byte) 0, minSelectedPrice, maxSelectedPrice}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taxiMode ? (byte) 1 : (byte) 0, minPrice, maxPrice, minAtLeft ? (byte) 1 : (byte) 0, minSelectedPrice, maxSelectedPrice}, this, changeQuickRedirect, false, "");
            return;
        }
        boolean changed = false;
        if (this.isTaxiMode != taxiMode) {
            this.isTaxiMode = taxiMode;
            changed = true;
            updateStartPrice();
        }
        if (this.minPrice != minPrice) {
            this.minPrice = minPrice;
            changed = true;
            updateStartPrice();
        }
        if (this.maxPrice != maxPrice) {
            this.maxPrice = maxPrice;
            changed = true;
            updateStartPrice();
        }
        if (this.isMinAtLeft != minAtLeft) {
            this.isMinAtLeft = minAtLeft;
            changed = true;
        }
        if (this.userSelectMinPrice != minSelectedPrice) {
            this.userSelectMinPrice = Math.min(Math.max(minSelectedPrice, this.minPrice), this.maxPrice);
            changed = true;
            updateStartPrice();
        }
        if (this.userSelectMaxPrice != maxSelectedPrice) {
            this.userSelectMaxPrice = Math.min(Math.max(maxSelectedPrice, this.minPrice), this.maxPrice);
            changed = true;
        }
        if (changed) {
            invalidate();
        }
    }

    /**
     * Chooses between valueColor and defaultValueColor for the selected range and between the dark
     * and light middle marker; it redraws only when the flag actually changes.
     */
    public void setIsUpdatedFromPriceBar(boolean isUpdatedFromPriceBar) {
        if (PatchProxy.isSupport(new Object[]{isUpdatedFromPriceBar ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isUpdatedFromPriceBar ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "");
            return;
        }
        if(this.isUpdatedFromPriceBar != isUpdatedFromPriceBar) {
            this.isUpdatedFromPriceBar = isUpdatedFromPriceBar;
            invalidate();
        }
    }

    public void setDoubleSeekBarListener(PriceChangeListener listener) {
        this.listener = listener;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * Extrapolates the price at the track's left edge from the reserved taxi width. With a 500 px
     * track, min 10 and max 50: the min-to-max part is 400 px, i.e. 10 px per unit, and the 100 px
     * taxi part is worth 10 units, so startPrice is 0. The result depends on the measured width,
     * so before layout it is computed from a zero width.
     */
    public void updateStartPrice() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }
        if (isTaxiMode) {
            float taxiToMinPartWidth = getTaxiToMinPartWidth();
            startPrice = minPrice - widthToPrice(taxiToMinPartWidth);
        }
    }

    /**
     * Usable track width: the measured width minus sidePadding on each side, the same span
     * drawBackground paints.
     */
    public float getCalculateWidth() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
        }
        return getMeasuredWidth() - sidePadding * 2f;
    }

    public float getMinToMaxPartWidth() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
        }
        // in taxi mode the leading fifth of the track is reserved for the taxi segment
        if (isTaxiMode) {
            return getCalculateWidth() * 0.8f;
        } else {
            return getCalculateWidth();
        }
    }

    /**
     * Width of the taxi segment, the part of the track before minPrice; it is zero outside taxi
     * mode.
     */
    public float getTaxiToMinPartWidth() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
        }
        return getCalculateWidth() - getMinToMaxPartWidth();
    }

    /**
     * Treats 0 as not yet computed and recomputes it on demand, which also repeats the work
     * whenever the real start price is 0.
     */
    public float getStartPrice() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
        }
        if (startPrice == 0) {
            updateStartPrice();
        }
        return startPrice;
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Reads thumb size and image, track height and colours from XML attributes. Missing thumb
        // sizes default to 26 dp and the track height defaults to 4 dp.
        TypedArray a = context.obtainStyledAttributes(attrs, Resources2.styleable.DoubleSeekBar);
        buttonWidth = a.getDimension(Resources2.styleable.DoubleSeekBar_qcsc_button_width, DisplayUtils.dp2px(getContext(), 26));
        buttonHeight = a.getDimension(Resources2.styleable.DoubleSeekBar_qcsc_button_height, DisplayUtils.dp2px(getContext(), 26));
        int drawableId = a.getResourceId(Resources2.styleable.DoubleSeekBar_qcsc_button_img, Resources2.drawable.qcsc_img_thumb);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // Scales the decoded image to exactly buttonWidth by buttonHeight, so hit tests can treat
        // a thumb as a box buttonWidth wide.
        thumbBitmap = scaleBitmap(bitmap, buttonWidth, buttonHeight);

        seekHeight = (int) a.getDimension(Resources2.styleable.DoubleSeekBar_qcsc_seek_height, DisplayUtils.dp2px(getContext(), 4));
        bgColor = a.getColor(Resources2.styleable.DoubleSeekBar_qcsc_bg_color, ColorParser.parseColor(""));
        defaultValueColor = a.getColor(Resources2.styleable.DoubleSeekBar_qcsc_default_value_color, ColorParser.parseColor(""));
        valueColor = a.getColor(Resources2.styleable.DoubleSeekBar_qcsc_value_color, ColorParser.parseColor(""));

        pointDrawable = getResources().getDrawable(Resources2.drawable.qcsc_double_seek_bar_point);
        middlePointLightDrawable = getResources().getDrawable(Resources2.drawable.qcsc_double_seek_bar_middle_point_light);
        middlePointDarkDrawable = getResources().getDrawable(Resources2.drawable.qcsc_double_seek_bar_middle_point_dark);

        // Half a thumb width of padding on each side lets a thumb centred on either end of the
        // track stay inside the view.
        sidePadding = (int) (buttonWidth / 2);
        setPadding(sidePadding, 0, sidePadding, 0);

        // A TypedArray must be recycled after its values are read.
        a.recycle();

        // Makes the view clickable so it receives the full touch sequence.
        setClickable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Order sets the stacking: track, then selected range over it, then marker points, then
        // thumbs on top. The thumb pass also stores the x positions that touch hit-testing reads.
        drawBackground(canvas);
        drawSelectedRange(canvas);
        drawThumbPoints(canvas);
        drawThumbBitmaps(canvas);
    }

    private Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        if (PatchProxy.isSupport(new Object[]{origin, newWidth, newHeight}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{origin, newWidth, newHeight}, this, changeQuickRedirect, false, "");
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors stretch the image to the exact target size without keeping its
        // aspect ratio; the true flag asks for filtered scaling.
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    private void drawBackground(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "");
            return;
        }
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        float mBoxLeft = sidePadding;
        // Centres a bar seekHeight tall vertically in the view.
        float mBoxTop = (viewHeight - seekHeight) / 2f;
        float mBoxBottom = mBoxTop + seekHeight;
        float mBoxRight = viewWidth - sidePadding;
        paint.setColor(bgColor);
        canvas.drawRect(mBoxLeft, mBoxTop, mBoxRight, mBoxBottom, paint);
    }

    /**
     * Range start and end are sidePadding plus the price offset in pixels. In taxi mode offsets
     * count from startPrice, so with 10 px per unit and startPrice 0 a selected min of 20 begins
     * at sidePadding + 200.
     */
    private void drawSelectedRange(Canvas canvas) {

        float mSelectBoxTop = (getMeasuredHeight() - seekHeight) / 2f;
        float mSelectBoxBottom = mSelectBoxTop + seekHeight;
        float mSelectBoxLeft;
        float mSelectBoxRight;
        if (isTaxiMode) {
            if (isMoving) {
                // While dragging the start thumb, or when it is not parked, the range starts at
                // the min price's position; otherwise it starts at the track's left edge.
                if (touchThumb == THUMB_START || !isMinAtLeft) {
                    mSelectBoxLeft = sidePadding + priceToWidth(userSelectMinPrice - startPrice);
                } else {
                    mSelectBoxLeft = sidePadding;
                }
                mSelectBoxRight = sidePadding + priceToWidth(userSelectMaxPrice - startPrice);
            } else {
                // When idle and not parked, negative offsets are floored at 0 so the range never
                // starts left of the track.
                mSelectBoxLeft = isMinAtLeft ? sidePadding : sidePadding + priceToWidth(Math.max(userSelectMinPrice - startPrice, 0));
                mSelectBoxRight = sidePadding + priceToWidth(userSelectMaxPrice - startPrice);
            }
        } else {
            mSelectBoxLeft = sidePadding + priceToWidth(userSelectMinPrice - minPrice);
            mSelectBoxRight = sidePadding + priceToWidth(userSelectMaxPrice - minPrice);
        }
        // The fill colour marks whether the current values came from the price bar.
        int color = isUpdatedFromPriceBar ? valueColor : defaultValueColor;
        paint.setColor(color);
        canvas.drawRect(mSelectBoxLeft, mSelectBoxTop, mSelectBoxRight, mSelectBoxBottom, paint);
    }

    private void drawThumbPoints(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "");
            return;
        }
        // Marker points are thumbSize squares centred on their x, so each box starts half a marker
        // to the left.
        final float thumbOffset = (float) thumbSize / 2;
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        final float leftRight = -thumbOffset;
        int left = (int) (sidePadding + leftRight);
        int right = left + thumbSize;
        int top = (viewHeight - thumbSize) / 2;
        int bottom = top + thumbSize;

        pointDrawable.setBounds(left, top, right, bottom);
        pointDrawable.draw(canvas);

        // The taxi-mode middle marker sits at the boundary between the taxi segment and minPrice.
        if (isTaxiMode) {
            left = (int) (sidePadding + getTaxiToMinPartWidth() - thumbOffset);
            right = left + thumbSize;
            top = (viewHeight - thumbSize) / 2;
            bottom = top + thumbSize;

            Drawable middleDrawable;
            // Shows the normal point once the selected min is above minPrice; otherwise the light
            // or dark variant, chosen by isUpdatedFromPriceBar.
            if (userSelectMinPrice > minPrice) {
                middleDrawable = pointDrawable;
            } else if (isUpdatedFromPriceBar) {
                middleDrawable = middlePointDarkDrawable;
            } else {
                middleDrawable = middlePointLightDrawable;
            }

            middleDrawable.setBounds(left, top, right, bottom);
            middleDrawable.draw(canvas);
        }

        // End marker centred on the track's right end, viewWidth minus sidePadding.
        left = (int) (viewWidth - sidePadding - thumbOffset);
        right = left + thumbSize;
        top = (viewHeight - thumbSize) / 2;
        bottom = top + thumbSize;
        pointDrawable.setBounds(left, top, right, bottom);
        pointDrawable.draw(canvas);
    }

    /**
     * The x values are bitmap left edges without sidePadding added: the bitmap is buttonWidth wide
     * and sidePadding is half of that, so the centre lands on sidePadding plus the offset, the
     * matching track point.
     */
    private void drawThumbBitmaps(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "");
            return;
        }
        float minThumbY = (getMeasuredHeight() - buttonHeight) / 2f + thumbOffsetY;
        float maxThumbX;
        float minThumbX;
        if (isTaxiMode) {
            if (isMoving) {
                // During a drag the start thumb follows its price. Otherwise, when parked, it is
                // drawn at x 0, which puts its centre on the track's left end.
                if (touchThumb == THUMB_START) {
                    minThumbX = priceToWidth(userSelectMinPrice - startPrice);
                } else {
                    if (isMinAtLeft) {
                        minThumbX = 0;
                    } else {
                        minThumbX = priceToWidth(userSelectMinPrice - startPrice);
                    }
                }
                maxThumbX = priceToWidth(userSelectMaxPrice - startPrice);
            } else {
                if (isMinAtLeft) {
                    minThumbX = 0;
                } else {
                    minThumbX = priceToWidth(Math.max(userSelectMinPrice - startPrice, 0));
                }
                maxThumbX = priceToWidth(userSelectMaxPrice - startPrice);
            }
        } else {
            minThumbX = priceToWidth(userSelectMinPrice - minPrice);
            maxThumbX = priceToWidth(userSelectMaxPrice - minPrice);
        }
        // Stores the drawn positions into the fields that isTouchOnThumb and the thumb-index
        // methods hit-test against.
        this.minThumbX = minThumbX;
        this.maxThumbX = maxThumbX;
        canvas.drawBitmap(thumbBitmap, minThumbX, minThumbY, paint);
        canvas.drawBitmap(thumbBitmap, maxThumbX, minThumbY, paint);
    }

    /**
     * A zero range is replaced by 1 to avoid dividing by zero. With min and max both 30, one price
     * unit spans the whole min-to-max width.
     */
    private float getMinToMaxPriceInterval() {
        float interval = maxPrice - minPrice;
        if (interval == 0) {
            interval = 1;
        }
        return interval;
    }

    /**
     * Pixels per price unit over the min-to-max part only, which is 80% of the track in taxi mode.
     */
    private float getUnitWidthSize() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
        }
        return getMinToMaxPartWidth() / getMinToMaxPriceInterval();
    }

    /**
     * Price units per pixel, the reciprocal of getUnitWidthSize; widthToPrice uses it to invert
     * priceToWidth.
     */
    private float getUnitPriceSize() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
        }
        float minMaxWidth = getMinToMaxPartWidth();
        float minMaxInterval = getMinToMaxPriceInterval();
        return minMaxInterval / minMaxWidth;
    }

    /**
     * Converts a price difference, not an absolute price, to pixels; callers subtract minPrice or
     * startPrice first.
     */
    public final float priceToWidth(float price) {
        if(PatchProxy.isSupport(new Object[]{price}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{price}, this, changeQuickRedirect, false, "");
        }
        return price * getUnitWidthSize();
    }

    public final float widthToPrice(float width) {
        if( PatchProxy.isSupport(new Object[]{width}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{width}, this, changeQuickRedirect, false, "");
        }
        return width * getUnitPriceSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view consumes every event of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent, for example a scrolling container, from taking over the
                // gesture while the bar is touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                isTouching = isTouchOnThumb(downX);
                if (isTouching) {
                    // The listener is notified before touchThumb is updated. notifyThumbChanged
                    // prefers touchThumbResult and falls back to the previous touchThumb only when
                    // the hit is ambiguous (NO_THUMB).
                    touchThumbResult = touchedThumbIndex(downX);
                    notifyThumbChanged();
                    touchThumb = touchThumbResult;
                }
                return true;
            case MotionEvent.ACTION_UP:
                isMoving = false;
                float upX = event.getX();
                if (isTouching) {
                    // NO_THUMB here means the finger landed where both thumbs overlap and never
                    // moved, so no thumb was chosen; only the final max is reported.
                    if (touchThumb != NO_THUMB) {
                        // isStartMove true makes the start thumb snap inside the taxi segment and
                        // tells the listener the drag has ended.
                        calculateTouchThumbValue(event, touchThumb, true);
                        reportThumbMove(downX, upX);
                        invalidate();
                    } else {
                        notifyPriceChangeFinished();
                    }
                } else {
                    // A touch that missed both thumbs counts as a tap only if it moved less than 3
                    // dp between down and up; longer touches off the thumbs are ignored.
                    final int defaultDp = 3;
                    // a tap on the track moves the nearer thumb to the tapped position
                    if (Math.abs(event.getX() - downX) < DisplayUtils.dp2px(getContext(), defaultDp)) {
                        // Maps the tap x to a price from the left-edge price, startPrice in taxi
                        // mode or minPrice otherwise. With a 400 px track from 10 to 50, 0.1 units
                        // per pixel, x 200 gives 30.
                        float taxiPrice = isTaxiMode ? getStartPrice() : minPrice;
                        float selectPrice = taxiPrice + widthToPrice(event.getX());
                        int touchThumb;

                        // Picks the closer thumb: past the max, the end thumb; before the min, the
                        // start thumb; between them, split at the midpoint. With a selection of 20
                        // to 40, a price of 30 sits exactly on the midpoint and goes to the end
                        // thumb.
                        if (selectPrice >= userSelectMaxPrice) {
                            touchThumb = THUMB_END;
                        } else if (selectPrice >= userSelectMinPrice) {
                            touchThumb = selectPrice >= userSelectMinPrice + (userSelectMaxPrice - userSelectMinPrice) / 2 ? THUMB_END : THUMB_START;
                        } else {
                            touchThumb = THUMB_START;
                        }

                        // Stored before calculateTouchThumbValue, which reports this.touchThumb
                        // rather than its parameter.
                        this.touchThumb = touchThumb;
                        calculateTouchThumbValue(event, touchThumb, true);
                        invalidate();
                        reportThumbMove(downX, upX);
                    }
                }
                // touchThumb is left as is, so a later cancel or report still knows which thumb
                // moved last.
                isTouching = false;
                touchThumbResult = NO_THUMB;
                return true;
            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                if (isTouching) {
                    float moveX = event.getX();
                    // When the down landed on overlapping thumbs, the first horizontal movement
                    // decides which one moves.
                    if (touchThumb == NO_THUMB && downX != moveX) {
                        touchThumb = touchedThumbIndexByEvent(downX, event);
                    }
                    if (touchThumb != NO_THUMB) {
                        calculateTouchThumbValue(event, touchThumb, false);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                isTouching = false;
                // Reports the current value of the last chosen thumb without changing any prices.
                notifyCurrentThumb();
                touchThumbResult = NO_THUMB;
                break;
        }
        return true;
    }

    /**
     * A thumb's hit box is the bitmap's horizontal span, minThumbX to minThumbX + buttonWidth; y
     * is not checked.
     */
    private boolean isTouchOnThumb(float downX) {
        if (PatchProxy.isSupport(new Object[]{downX}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{downX}, this, changeQuickRedirect, false, "");
        }
        float buttonHalfWidth = buttonWidth / 2;
        float minThumbCenterX = minThumbX + buttonHalfWidth;
        float maxThumbCenterX = maxThumbX + buttonHalfWidth;

        final boolean touchMinThumb = downX >= minThumbCenterX - buttonHalfWidth && downX <= minThumbCenterX + buttonHalfWidth;
        final boolean touchMaxThumb = downX >= maxThumbCenterX - buttonHalfWidth && downX <= maxThumbCenterX + buttonHalfWidth;
        return touchMinThumb || touchMaxThumb;
    }

    /**
     * Only called after isTouchOnThumb succeeded, so the final branch always corresponds to a real
     * end-thumb hit. Overlapping hits return NO_THUMB, and the choice is left to the move
     * direction.
     */
    private int touchedThumbIndex(float downX) {
        if (PatchProxy.isSupport(new Object[]{downX}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{downX}, this, changeQuickRedirect, false, "");
        }
        float buttonHalfWidth = buttonWidth / 2;
        float minThumbCenterX = minThumbX + buttonHalfWidth;
        float maxThumbCenterX = maxThumbX + buttonHalfWidth;

        final boolean touchMinThumb = downX >= minThumbCenterX - buttonHalfWidth && downX <= minThumbCenterX + buttonHalfWidth;
        final boolean touchMaxThumb = downX >= maxThumbCenterX - buttonHalfWidth && downX <= maxThumbCenterX + buttonHalfWidth;

        if (touchMinThumb && touchMaxThumb) {
            return NO_THUMB;
        } else if (touchMinThumb) {
            return THUMB_START;
        } else {
            return THUMB_END;
        }
    }

    /**
     * Same hit test as touchedThumbIndex, but an overlap is settled by direction: moving right
     * picks the end thumb and moving left the start thumb.
     */
    private int touchedThumbIndexByEvent(float downX, MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{downX, event}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{downX, event}, this, changeQuickRedirect, false, "");
        }
        float buttonHalfWidth = buttonWidth / 2;
        float minThumbCenterX = minThumbX + buttonHalfWidth;
        float maxThumbCenterX = maxThumbX + buttonHalfWidth;

        final boolean touchMinThumb = downX >= minThumbCenterX - buttonHalfWidth && downX <= minThumbCenterX + buttonHalfWidth;
        final boolean touchMaxThumb = downX >= maxThumbCenterX - buttonHalfWidth && downX <= maxThumbCenterX + buttonHalfWidth;

        if (touchMinThumb && touchMaxThumb) {
            return event.getX() > downX ? THUMB_END : THUMB_START;
        } else if (touchMinThumb) {
            return THUMB_START;
        } else {
            return THUMB_END;
        }
    }

    /**
     * Converts the pointer x to a clamped price for one thumb, writes it into the selection and
     * tells the listener. With no listener it returns before touching any state, so thumbs do not
     * move at all.
     */
    private void calculateTouchThumbValue(MotionEvent event, int touchThumb, boolean isStartMove) {

        if (PatchProxy.isSupport(new Object[]{event, Integer.valueOf(touchThumb), isStartMove ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event, Integer.valueOf(touchThumb), isStartMove ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "");
            return;
        }
        if (listener == null) {
            return;
        }
        float eventX = event.getX();
        float resultWidth;
        float resultPrice;
        if (isTaxiMode) {
            // The first half of the taxi segment parks the start thumb at the left edge; the
            // second half snaps it to minPrice at the segment boundary. With a 100 px segment, a
            // release at x 30 parks it and a release at x 70 snaps to the boundary.
            float maxWidth = getTaxiToMinPartWidth() / 2;
            if (touchThumb == THUMB_START) {
                if (isStartMove) {
                    if (eventX < maxWidth) {
                        resultPrice = minPrice;
                        userSelectMinPrice = minPrice;
                        resultWidth = 0;
                        isMinAtLeft = true;
                    } else if (eventX >= maxWidth && eventX <= getTaxiToMinPartWidth()) {
                        resultWidth = getTaxiToMinPartWidth();
                        resultPrice = minPrice;
                        userSelectMinPrice = minPrice;
                        isMinAtLeft = false;
                    } else {
                        // Past the taxi segment the start price is clamped between minPrice and
                        // the current max, so the thumbs never cross.
                        resultPrice = startPrice + widthToPrice(eventX);
                        resultPrice = Math.min(Math.max(resultPrice, minPrice), userSelectMaxPrice);
                        userSelectMinPrice = resultPrice;
                        resultWidth = priceToWidth(userSelectMinPrice - startPrice);
                        isMinAtLeft = false;
                    }
                } else {
                    resultPrice = startPrice + widthToPrice(eventX);
                    // While dragging, the start thumb may go as low as startPrice, anywhere in the
                    // taxi segment. In the segment's second half the reported price is still
                    // minPrice, even though the stored selection is lower.
                    resultPrice = Math.min(Math.max(resultPrice, startPrice), userSelectMaxPrice);
                    userSelectMinPrice = resultPrice;
                    resultWidth = priceToWidth(userSelectMinPrice - startPrice);
                    isMinAtLeft = eventX < maxWidth;
                    if (maxWidth < eventX && eventX < getTaxiToMinPartWidth()) {
                        resultPrice = minPrice;
                    }
                }
            } else {
                resultPrice = startPrice + widthToPrice(eventX);
                // The end thumb is clamped to at least the larger of minPrice and the selected
                // min, and at most maxPrice.
                resultPrice = Math.max(Math.max(resultPrice, minPrice), userSelectMinPrice);
                resultPrice = Math.min(resultPrice, maxPrice);
                userSelectMaxPrice = resultPrice;
                resultWidth = priceToWidth(userSelectMaxPrice - startPrice);
            }
        } else {
            // Parking at the left edge exists only in taxi mode.
            isMinAtLeft = false;
            if (touchThumb == THUMB_START) {
                resultPrice = minPrice + widthToPrice(eventX);
                resultPrice = Math.max(resultPrice, minPrice);
                resultPrice = Math.min(resultPrice, userSelectMaxPrice);
                userSelectMinPrice = resultPrice;
                resultWidth = priceToWidth(userSelectMinPrice - minPrice);
            } else {
                resultPrice = minPrice + widthToPrice(eventX);
                resultPrice = Math.max(resultPrice, minPrice);
                resultPrice = Math.max(resultPrice, userSelectMinPrice);
                resultPrice = Math.min(resultPrice, maxPrice);
                userSelectMaxPrice = resultPrice;
                resultWidth = priceToWidth(userSelectMaxPrice - minPrice);
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("this.mStartPrice == ").append(startPrice).append(
                "calculateTouchThumbValue  event.getX() == ").append(eventX).append(
                "  calculateX ===  ").append(resultWidth).append(
                "   calculatePrice === ").append(resultPrice).append(
                "  userSelectMinPrice  ==  ").append(userSelectMinPrice).append(
                "  userSelectMaxPrice ===  ").append(userSelectMaxPrice).append(
                " mTouchThumbValue == ").append(this.touchThumb);

        // A final (start-move) computation always reports isDragging false; during a move it
        // passes the current touch flag.
        boolean isTouching = isStartMove ? false : this.isTouching;
        listener.onPriceChanged(isTouching, isMinAtLeft, this.touchThumb, getMeasuredWidth(), resultWidth, resultPrice);
    }

    /**
     * Reports the thumb picked at ACTION_DOWN, or the previous touchThumb when the hit was
     * ambiguous.
     */
    private void notifyThumbChanged() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }
        if (listener == null) {
            return;
        }
        int thumb = touchThumbResult != NO_THUMB ? touchThumbResult : touchThumb;
        notifyPriceChanged(thumb);
    }

    private void notifyCurrentThumb() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }
        if (listener == null) {
            return;
        }
        int thumb = touchThumb;
        notifyPriceChanged(thumb);
    }

    /**
     * Reports the given thumb's current price with isDragging true; any value other than
     * THUMB_START reports the max. Outside the parked state the offset is the price's distance
     * from minPrice plus the taxi width, which equals its distance from startPrice: with 10 px per
     * unit, taxi width 100 and min 10, a price of 20 gives 200.
     */
    private void notifyPriceChanged(int thumb) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(thumb)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(thumb)}, this, changeQuickRedirect, false, "");
            return;
        }
        float resultPrice;
        float resultWidth;
        if (isTaxiMode) {
            if (isMinAtLeft) {
                resultPrice = thumb == THUMB_START ? userSelectMinPrice : userSelectMaxPrice;
                resultWidth = thumb == THUMB_START ? 0 : priceToWidth(userSelectMaxPrice - startPrice);
            } else {
                resultPrice = thumb == THUMB_START ? userSelectMinPrice : userSelectMaxPrice;
                resultWidth = priceToWidth(resultPrice - minPrice) + getTaxiToMinPartWidth();
            }
        } else {
            resultPrice = thumb == THUMB_START ? userSelectMinPrice : userSelectMaxPrice;
            resultWidth = priceToWidth(resultPrice - minPrice);
        }

        listener.onPriceChanged(true, isMinAtLeft, thumb, getMeasuredWidth(), resultWidth, resultPrice);
    }


    /**
     * Reports the selected max with NO_THUMB and isDragging false; onTouchEvent calls it when an
     * overlapping-thumb touch ends without choosing a thumb.
     */
    public final void notifyPriceChangeFinished() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }
        if (listener == null) {
            return;
        }
        float resultPrice;
        float resultWidth;
        if (isTaxiMode) {
            if (isMinAtLeft) {
                resultPrice = userSelectMaxPrice;
                resultWidth = priceToWidth(userSelectMaxPrice - startPrice);
            } else {
                resultPrice = userSelectMaxPrice;
                resultWidth = priceToWidth(resultPrice - minPrice) + getTaxiToMinPartWidth();
            }
        } else {
            resultPrice = userSelectMaxPrice;
            resultWidth = priceToWidth(resultPrice - minPrice);
        }

        listener.onPriceChanged(false, isMinAtLeft, NO_THUMB, getMeasuredWidth(), resultWidth, resultPrice);
    }

    /**
     * A parked start thumb is reported with price -1; a start thumb at a price reports the
     * selected min, and the end thumb the selected max. Nothing is sent for NO_THUMB.
     */
    private void reportThumbMove(float downX, float moveX) {

        if (PatchProxy.isSupport(new Object[]{Float.valueOf(downX), Float.valueOf(moveX)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(downX), Float.valueOf(moveX)}, this, changeQuickRedirect, false, "");
            return;
        }
        if (touchThumb == THUMB_START) {
            if (isMinAtLeft) {
                reportPriceEvent(downX, moveX, -1);
            } else {
                reportPriceEvent(downX, moveX, userSelectMinPrice);
            }
        } else if (touchThumb == THUMB_END) {
            reportPriceChange(downX, moveX, userSelectMaxPrice);
        }
    }

    private void reportPriceChange(float downX, float moveX, float price) {

        if (PatchProxy.isSupport(new Object[]{downX, Float.valueOf(moveX), Float.valueOf(price)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{downX, Float.valueOf(moveX), Float.valueOf(price)}, this, changeQuickRedirect, false, "");
            return;
        }
        Map<String, Object> eventData = new HashMap<>();
        // A missing recommendId is sent as "-999". The type is 1 when the pointer ended right of
        // where it went down, otherwise 2, including no movement.
        eventData.put("recommend_id", recommendId != null ? recommendId : "-999");
        eventData.put("price", price);
        eventData.put("type", moveX > downX ? 1 : 2);
        EventReporter.report("", "", eventData);
    }

    private void reportPriceEvent(float downX, float moveX, float price) {
        if (PatchProxy.isSupport(new Object[]{downX, Float.valueOf(moveX), Float.valueOf(price)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{downX, Float.valueOf(moveX), Float.valueOf(price)}, this, changeQuickRedirect, false, "");
            return;
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("recommend_id", recommendId != null ? recommendId : "-999");
        eventData.put("price", price);
        eventData.put("type", moveX > downX ? 1 : 2);
        EventReporter.report("", "", eventData);
    }

    /**
     * Parameters in call order: whether a drag is still in progress; the isMinAtLeft flag; the
     * thumb index or NO_THUMB; the view's measured width; the pixel offset from the track start;
     * and the resulting price.
     */
    public interface PriceChangeListener {
        void onPriceChanged(boolean isDragging, boolean isMovingLeft, int thumbValue, int width, float offsetX, float price);
    }
}
