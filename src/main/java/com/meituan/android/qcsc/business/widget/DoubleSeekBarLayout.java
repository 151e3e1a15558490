/*
 * A price-range picker that wraps a DoubleSeekBar with two labels for the selected low and high
 * prices, three fixed labels (start, recommend, end) and a floating bubble that is added to an
 * outside container. setData clamps the selection into the allowed range, stores it and posts
 * syncSeekBar, which pushes that state into the bar and then places every label. While a thumb is
 * dragged, the bar calls onRangeChanged with updating true: the bubble follows the thumb, the
 * dragged label hides and fixed labels under the bubble are hidden. On release, the bubble hides,
 * the labels are repositioned and pushed apart, and the bar's selected prices are passed to the
 * stored listener. Every label position is derived from seekBar.priceToWidth plus getLeftOffSet,
 * and setContainerView must run before any drag because updateBubble reads the container's window
 * location.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget.ConfigItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements ConfigItemView so it can receive setData, and holds another ConfigItemView to forward
 * the final range to; as the bar's listener it receives every thumb event.
 */
public class DoubleSeekBarLayout extends RelativeLayout implements ConfigItemView, DoubleSeekBar.DoubleSeekBarListener {

    public static final String TAG = "DoubleSeekBarLayout";
    /**
     * Checked at the start of most methods here: when PatchProxy.isSupport reports true for it,
     * the call goes to PatchProxy.accessDispatch and the local body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DoubleSeekBar seekBar;
    public TextView textViewLeft;
    public TextView textViewRight;

    public TextView textViewStart;
    public TextView textViewEnd;
    public TextView textViewRecommend;

    public BubbleLayout bubbleLayout;
    public TextView bubbleText;

    /**
     * Bounds of the bar, written by setData only when the data does not come from the price bar.
     */
    public float minPrice;
    public float maxPrice;

    /**
     * Selected range. setData clamps it into [minPrice, maxPrice], and each onRangeChanged
     * overwrites the side of the moved thumb with midpointPrice; layoutTexts and placeText
     * position the labels from these values.
     */
    public float checkMinPrice;
    public float checkMaxPrice;

    /**
     * When true, prices on the bar are measured from seekBar.getStartPrice() instead of minPrice.
     */
    public boolean hasTaxi;// bar has a taxi section before the min price
    public boolean hasTaxiChecked;// taxi mode is checked

    public ConfigItemView listener;
    public RelativeLayout containerView;

    /**
     * True while a thumb is being dragged, as reported by the last onRangeChanged; setData returns
     * early while it is set, so outside data cannot move labels in the middle of a drag.
     */
    public boolean updating;

    /**
     * Read once in init; added to the bar's sidePadding in getLeftOffSet, subtracted when placing
     * the bubble, and used as the fixed X of the taxi label.
     */
    public float bubbleMargin;

    public DoubleSeekBarLayout(Context context) {
        super(context);
        // The same pattern holds in all three constructors: when the redirect takes the call, init
        // is skipped, so bubbleLayout, bubbleText and bubbleMargin stay unset.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9b59d5d9c67c70ea6752e4fec404090d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9b59d5d9c67c70ea6752e4fec404090d");
        } else {
            init(context);
        }
    }

    public DoubleSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8207668c0940897e9aa12235ba63fa54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8207668c0940897e9aa12235ba63fa54");
        } else {
            init(context);
        }
    }

    public DoubleSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "90629a6419334202ece660026bcbd884", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "90629a6419334202ece660026bcbd884");
        } else {
            init(context);
        }
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "782c58791f6e87f15428b4bf47c7f79b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "782c58791f6e87f15428b4bf47c7f79b");
            return;
        }
        // Inflated with no parent, so the bubble is not attached anywhere until setContainerView
        // adds it to a container.
        bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(ResourceIds.layout.qcsc_layout_double_seek_tips, null);
        bubbleText = (TextView) bubbleLayout.findViewById(ResourceIds.id.bubble_text_view_t);
        bubbleMargin = getResources().getDimension(ResourceIds.dimen.qcsc_preview_price_bar_margin);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2acc848d3598a6057fceb777f640348f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2acc848d3598a6057fceb777f640348f");
            return;
        }
        super.onFinishInflate();

        // The bar layout is inflated into this view here, so seekBar and the labels stay null
        // until onFinishInflate has run.
        LayoutInflater.from(getContext()).inflate(ResourceIds.layout.qcsc_layout_double_seek_bar, this, true);

        seekBar = (DoubleSeekBar) findViewById(ResourceIds.id.view_double_seek_bar);
        textViewLeft = (TextView) findViewById(ResourceIds.id.text_view_left);
        textViewRight = (TextView) findViewById(ResourceIds.id.text_view_right);

        textViewStart = (TextView) findViewById(ResourceIds.id.text_view_start);
        textViewRecommend = (TextView) findViewById(ResourceIds.id.text_view_recommend);
        textViewEnd = (TextView) findViewById(ResourceIds.id.text_view_end);
        // Registers this view so that thumb moves arrive in onRangeChanged.
        seekBar.setDoubleSeekBarListener(this);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, visibility}, this, changeQuickRedirect, false, "9c9197eb586b6ff0757d2a4ce675af1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{changedView, visibility}, this, changeQuickRedirect, false, "9c9197eb586b6ff0757d2a4ce675af1c");
        } else {
            super.onVisibilityChanged(changedView, visibility);
        }
    }

    public void setContainerView(RelativeLayout containerView) {
        if (PatchProxy.isSupport(new Object[]{containerView}, this, changeQuickRedirect, false, "08cdc463f3f4cd507ef19a7a75966d3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{containerView}, this, changeQuickRedirect, false, "08cdc463f3f4cd507ef19a7a75966d3d");
        } else {
            this.containerView = containerView;
            // The parent check keeps a repeated call with the same container from adding the
            // bubble a second time; Android's addView throws if the child already has a parent.
            if (this.containerView != null && bubbleLayout.getParent() != this.containerView) {
                this.containerView.addView(bubbleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Shows the taxi text when the low thumb (thumb 0) is in taxi mode, and the formatted price
     * otherwise, then centres the bubble above x.
     */
    private void updateBubble(boolean isTaxi, float x, float price, int thumb) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isTaxi ? (byte) 1 : (byte) 0), new Float(x), new Float(price), new Integer(thumb)}, this, changeQuickRedirect, false, "f776c4c762923ae653286354850894cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTaxi ? (byte) 1 : (byte) 0), new Float(x), new Float(price), new Integer(thumb)}, this, changeQuickRedirect, false, "f776c4c762923ae653286354850894cf");
            return;
        }
        if (thumb == 0 && isTaxi) {
            bubbleText.setText(ResourceIds.string.qcsc_preview_taxi);
        } else {
            bubbleText.setText(formatPrice(price));
        }
        // Measured with UNSPECIFIED to get its natural size right away, since the bubble may not
        // have been through a layout pass yet.
        bubbleLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        final int measuredWidth = bubbleLayout.getMeasuredWidth();
        final int measuredHeight = bubbleLayout.getMeasuredHeight();
        int[] containerPos = new int[2];
        containerView.getLocationInWindow(containerPos);
        final int containerX = containerPos[0];
        final int containerY = containerPos[1];
        int[] seekbarPos = new int[2];
        seekBar.getLocationInWindow(seekbarPos);
        final int seekbarX = seekbarPos[0];
        final int seekbarY = seekbarPos[1];

        // bubble sits centred above the thumb, in the container's coordinates
        final int adjustedX = (int) (x + (seekbarX - containerX - bubbleMargin) - measuredWidth / 2);
        bubbleLayout.setX(adjustedX);
        // The Y places the bubble's bottom edge at the seek bar's top edge, both measured from the
        // container.
        bubbleLayout.setY(seekbarY - containerY - measuredHeight);
        setViewVisibility(bubbleLayout, VISIBLE);
    }

    private void hideBubble() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7227f6edeb564a6509833651ecbe530d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7227f6edeb564a6509833651ecbe530d");
        } else {
            setViewVisibility(bubbleLayout, INVISIBLE);
        }
    }

    /**
     * Centres the recommend label on x and clamps its left edge at 0. For example, x 20 with width
     * 60 gives 20 - 30 = -10, which becomes 0.
     */
    private void updateRecommendText(float x, float price) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(price)}, this, changeQuickRedirect, false, "9c1973a4629acb842ed34f7865136e5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(price)}, this, changeQuickRedirect, false, "9c1973a4629acb842ed34f7865136e5f");
        } else {
            textViewRecommend.setText(formatPrice(price));
            textViewRecommend.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            float recLeft = Math.max(0, x - halve(textViewRecommend.getMeasuredWidth()));
            textViewRecommend.setX(recLeft);
        }
    }

    /**
     * Sets only the text and visibility; the end label's horizontal position is left to the
     * layout.
     */
    private void updateEndText(float price) {
        if (PatchProxy.isSupport(new Object[]{new Float(price)}, this, changeQuickRedirect, false, "48f1fb901590f128bebc83df57ad838d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(price)}, this, changeQuickRedirect, false, "48f1fb901590f128bebc83df57ad838d");
        } else {
            textViewEnd.setText(formatPrice(price));
            setViewVisibility(textViewEnd, VISIBLE);
        }
    }

    /**
     * In taxi mode, the start label shows the taxi text at the fixed X bubbleMargin and x is
     * ignored. Otherwise it shows the price centred on x, clamped at 0 like the recommend label.
     */
    private void updateStartText(float x, boolean isTaxiMode, float price) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Byte(isTaxiMode ? (byte) 1 : (byte) 0), new Float(price)}, this, changeQuickRedirect, false, "cbc178ee570732f9f6ec746b21af13b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Byte(isTaxiMode ? (byte) 1 : (byte) 0), new Float(price)}, this, changeQuickRedirect, false, "cbc178ee570732f9f6ec746b21af13b5");
        } else {
            if (hasTaxi && isTaxiMode) {
                textViewLeft.setText(ResourceIds.string.qcsc_preview_taxi);
                textViewLeft.setX(bubbleMargin);
            } else {
                textViewLeft.setText(formatPrice(price));
                textViewLeft.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                float start = Math.max(0, x - halve(textViewLeft.getMeasuredWidth()));
                textViewLeft.setX(start);
            }
            setViewVisibility(textViewLeft, VISIBLE);
        }
    }

    /**
     * Centred on x like the start label, but without the clamp at 0.
     */
    private void updateRightText(float x, float price) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(price)}, this, changeQuickRedirect, false, "f3fdf412a9692cb668bc70fe51a48300", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(price)}, this, changeQuickRedirect, false, "f3fdf412a9692cb668bc70fe51a48300");
            return;
        }
        textViewRight.setText(formatPrice(price));
        textViewRight.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        float start = x - halve(textViewRight.getMeasuredWidth());
        textViewRight.setX(start);
        setViewVisibility(textViewRight, VISIBLE);
    }

    /**
     * Places every label from the given prices. Prices map to pixels relative to startPrice, which
     * is the bar's own start price when a taxi section exists and min otherwise. layoutTexts then
     * separates the two selection labels and sets the visibility of the fixed labels.
     */
    private void updateLayout(float min, float max, float checkedMin, float checkedMax) {
        if (PatchProxy.isSupport(new Object[]{new Float(min), new Float(max), new Float(checkedMin), new Float(checkedMax)}, this, changeQuickRedirect, false, "c6bb2387cdae199df0803a977646f43f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(min), new Float(max), new Float(checkedMin), new Float(checkedMax)}, this, changeQuickRedirect, false, "c6bb2387cdae199df0803a977646f43f");
            return;
        }
        float left = getLeftOffSet();
        float startPrice = this.hasTaxi ? seekBar.getStartPrice() : min;
        setViewVisibility(textViewStart, this.hasTaxi ? VISIBLE : INVISIBLE);
        // With a taxi section, min sits after the taxi part, so the recommend label that shows min
        // is moved right by getTaxiToMinPartWidth.
        updateRecommendText(left + (this.hasTaxi ? seekBar.getTaxiToMinPartWidth() : 0), min);
        updateEndText(max);
        // The 0 passed when taxi is checked is not read, because updateStartText then takes its
        // taxi branch and pins the label at bubbleMargin.
        updateStartText(this.hasTaxi && hasTaxiChecked ? 0 : left + seekBar.priceToWidth(checkedMin - startPrice), hasTaxiChecked, checkedMin);
        updateRightText(left + seekBar.priceToWidth(checkedMax - startPrice), checkedMax);
        layoutTexts();
    }

    @Override
    public final void setData(boolean hasTaxiMode, boolean isTaxiChecked, boolean updateFromPriceBar, int min, int max, int defaultSelectedMin, int defaultSelectedMax, ConfigItemView listener, String recommendId) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasTaxiMode ? (byte) 1 : (byte) 0), new Byte(isTaxiChecked ? (byte) 1 : (byte) 0), new Byte(updateFromPriceBar ? (byte) 1 : (byte) 0), new Integer(min), new Integer(max), new Integer(defaultSelectedMin), new Integer(defaultSelectedMax), listener, recommendId}, this, changeQuickRedirect, false, "7d950f1500dceab34ee1bf4d02a8d187", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasTaxiMode ? (byte) 1 : (byte) 0), new Byte(isTaxiChecked ? (byte) 1 : (byte) 0), new Byte(updateFromPriceBar ? (byte) 1 : (byte) 0), new Integer(min), new Integer(max), new Integer(defaultSelectedMin), new Integer(defaultSelectedMax), listener, recommendId}, this, changeQuickRedirect, false, "7d950f1500dceab34ee1bf4d02a8d187");
            return;
        }
        // Ignored during a drag; the data is not queued, so a call made while updating is set is
        // lost.
        if (updating) {
            return;
        }
        new StringBuilder("hasTaxi:").append(hasTaxiMode).append(" hasTaxiChecked:").append(isTaxiChecked).append(" isUpdatedFromPriceBar:").append(updateFromPriceBar).append(" minPrice:").append(min).append(" maxPrice:").append(max).append(" checkMinPrice:").append(defaultSelectedMin).append(" checkMaxPrice:").append(defaultSelectedMax);
        this.listener = listener;
        seekBar.setRecommendId(recommendId);
        seekBar.setIsUpdatedFromPriceBar(updateFromPriceBar);
        // When the update comes from the price bar, only the listener, the recommend id and the
        // flag reach the bar; the stored prices and taxi flags are kept and no relayout is posted.
        if (!updateFromPriceBar) {
            hasTaxi = hasTaxiMode;
            hasTaxiChecked = isTaxiChecked;

            // Each bound is clamped into [min, max]. For example, min 10, max 50,
            // defaultSelectedMin 5 and defaultSelectedMax 80 give checkMinPrice 10 and
            // checkMaxPrice 50.
            checkMinPrice = Math.max(defaultSelectedMin, min);
            checkMinPrice = Math.min(checkMinPrice, max);
            checkMaxPrice = Math.max(defaultSelectedMax, min);
            checkMaxPrice = Math.min(checkMaxPrice, max);

            minPrice = min;
            maxPrice = max;
            // Deferred with seekBar.post, so the bar state and labels are updated later from the
            // main message queue rather than inside setData.
            seekBar.post(() -> syncSeekBar(this, hasTaxiMode));
        }
    }

    // pushes the stored range into the seek bar, then lays out the labels
    public static void syncSeekBar(DoubleSeekBarLayout doubleSeekBarLayout, boolean hasTaxiMode) {
        if (PatchProxy.isSupport(new Object[]{doubleSeekBarLayout, new Byte(hasTaxiMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4c72cf31b8715e6f56a09ae0f2969286", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{doubleSeekBarLayout, new Byte(hasTaxiMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4c72cf31b8715e6f56a09ae0f2969286");
            return;
        }
        // hasTaxiMode comes from the value captured when the task was posted, but the prices and
        // hasTaxiChecked are read from the fields when it runs.
        doubleSeekBarLayout.seekBar.setPriceState(hasTaxiMode, doubleSeekBarLayout.minPrice, doubleSeekBarLayout.maxPrice, doubleSeekBarLayout.hasTaxiChecked, doubleSeekBarLayout.checkMinPrice, doubleSeekBarLayout.checkMaxPrice);
        doubleSeekBarLayout.updateLayout(doubleSeekBarLayout.minPrice, doubleSeekBarLayout.maxPrice, doubleSeekBarLayout.checkMinPrice, doubleSeekBarLayout.checkMaxPrice);
    }

    @Override
    public final void onRangeChanged(boolean isTaxi, int min, int max) {

    }

    @Override
    public final void onRangeChanged(boolean updating, boolean isTaxiChecked, int thumb, int midpointIndex, float midpointPoint, float midpointPrice) {
        if (PatchProxy.isSupport(new Object[]{new Byte(updating ? (byte) 1 : (byte) 0), new Byte(isTaxiChecked ? (byte) 1 : (byte) 0), new Integer(thumb), new Integer(midpointIndex), new Float(midpointPoint), new Float(midpointPrice)}, this, changeQuickRedirect, false, "a43cda833edd8fd2985493d7f808eb05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(updating ? (byte) 1 : (byte) 0), new Byte(isTaxiChecked ? (byte) 1 : (byte) 0), new Integer(thumb), new Integer(midpointIndex), new Float(midpointPoint), new Float(midpointPrice)}, this, changeQuickRedirect, false, "a43cda833edd8fd2985493d7f808eb05");
            return;
        }
        // Stored first so that setData stays blocked for the whole drag and opens again on the
        // release event.
        this.updating = updating;
        this.hasTaxiChecked = isTaxiChecked;
        // midpointPoint is measured along the bar, so adding the left offset gives the thumb's X
        // in this view.
        float x = getLeftOffSet() + midpointPoint;
        new StringBuilder("x=").append(midpointPoint);
        // During a drag, the dragged thumb's label is hidden because the bubble shows that price,
        // and the other label is forced visible before updateTextVisibility checks it against the
        // bubble.
        if (updating) {
            updateBubble(isTaxiChecked, x, midpointPrice, thumb);
            if (thumb == 0) {
                checkMinPrice = midpointPrice;
                setViewVisibility(textViewLeft, INVISIBLE);
                setViewVisibility(textViewRight, VISIBLE);
            }
            if (thumb == 1) {
                checkMaxPrice = midpointPrice;
                setViewVisibility(textViewRight, INVISIBLE);
                setViewVisibility(textViewLeft, VISIBLE);
            }
            updateTextVisibility(thumb);
        } else {
            // On release, only the moved side's label gets new text and position, and layoutTexts
            // then resolves any overlap between the two.
            hideBubble();
            if (thumb == 0) {
                checkMinPrice = midpointPrice;
                updateStartText(x, isTaxiChecked, midpointPrice);
            }
            if (thumb == 1) {
                checkMaxPrice = midpointPrice;
                updateRightText(x, midpointPrice);
            }
            layoutTexts();
            // The listener receives the bar's own selected prices, not midpointPrice, truncated to
            // int; for example, 35.8 becomes 35.
            if (listener != null) {
                int selectedMin = (int) seekBar.getUserSelectMinPrice();
                int selectedMax = (int) seekBar.getUserSelectMaxPrice();
                listener.onRangeChanged(isTaxiChecked, selectedMin, selectedMax);
            }
        }
    }

    /**
     * Compares the two views' current X ranges using measured widths. The test is strict, so
     * ranges that only touch, such as [0, 50] and [50, 80], do not count as overlapping.
     */
    private boolean isOverlapping(TextView textView1, TextView textView2) {
        if (PatchProxy.isSupport(new Object[]{textView1, textView2}, this, changeQuickRedirect, false, "9a3a52e6cca5edf6d8b6ac138b76d961", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{textView1, textView2}, this, changeQuickRedirect, false, "9a3a52e6cca5edf6d8b6ac138b76d961")).booleanValue();
        }
        float rect1Start = textView1.getX();
        float rect1End = rect1Start + textView1.getMeasuredWidth();
        float rect2Start = textView2.getX();
        float rect2End = rect2Start + textView2.getMeasuredWidth();
        return Math.max(rect1Start, rect2Start) < Math.min(rect1End, rect2End);
    }

    /**
     * Runs during a drag: placeText first moves the label of the thumb that is not dragged, and
     * then each fixed label is hidden if it lies under the bubble or under that label.
     */
    private void updateTextVisibility(int thumb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(thumb)}, this, changeQuickRedirect, false, "f4ce54cc94ee90a6b54f76cc4d8783bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(thumb)}, this, changeQuickRedirect, false, "f4ce54cc94ee90a6b54f76cc4d8783bf");
            return;
        }
        placeText(thumb);
        if (thumb == 0) {
            if (this.hasTaxi) {
                setViewVisibility(textViewStart, isOverlappingBubble(textViewStart) ? INVISIBLE : VISIBLE);
            } else {
                setViewVisibility(textViewStart, INVISIBLE);
            }
            // While thumb 0 is dragged, the right label stays in place, so the recommend and end
            // labels are checked against it as well as against the bubble.
            setViewVisibility(textViewRecommend, !isOverlappingBubble(textViewRecommend) && !isOverlapping(textViewRight, textViewRecommend) ? VISIBLE : INVISIBLE);
            setViewVisibility(textViewEnd, !isOverlappingBubble(textViewEnd) && !isOverlapping(textViewRight, textViewEnd) ? VISIBLE : INVISIBLE);
        }
        if (thumb == 1) {
            setViewVisibility(textViewRecommend, !isOverlappingBubble(textViewRecommend) && !isOverlapping(textViewLeft, textViewRecommend) ? VISIBLE : INVISIBLE);
            // While thumb 1 is dragged, the end label is checked only against the bubble, and
            // textViewStart keeps its current visibility.
            setViewVisibility(textViewEnd, !isOverlappingBubble(textViewEnd) ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Skipped when taxi is checked, because the start label is then pinned by updateStartText; the
     * visibility update still runs in every case.
     */
    private void layoutTexts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13aa5af0382d266f265130b302d94b7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13aa5af0382d266f265130b302d94b7a");
            return;
        }
        if (!hasTaxi || !hasTaxiChecked) {
            float startPrice = this.hasTaxi ? this.seekBar.getStartPrice() : this.minPrice;
            // Positions are recomputed from the stored prices, not from the labels' current X, so
            // calling this repeatedly never adds up earlier shifts.
            float leftStart = (getLeftOffSet() + this.seekBar.priceToWidth(this.checkMinPrice - startPrice)) - halve(this.textViewLeft.getMeasuredWidth());
            float leftEnd = leftStart + this.textViewLeft.getMeasuredWidth();
            float rightStart = (getLeftOffSet() + this.seekBar.priceToWidth(this.checkMaxPrice - startPrice)) - halve(this.textViewRight.getMeasuredWidth());
            float rightEnd = this.textViewRight.getMeasuredWidth() + rightStart;
            // Equal prices put both labels on the same centre, and no push apart is applied.
            if (this.checkMinPrice == this.checkMaxPrice) {
                this.textViewLeft.setX(leftStart);
                this.textViewRight.setX(rightStart);
            } else if (isOverlap(leftStart, leftEnd, rightStart, rightEnd)) {
                // push both labels apart by half the overlap plus a small gap
                float overlapWidth = halve((Math.min(leftEnd, rightEnd) - Math.max(leftStart, rightStart)) + 6.0f);
                // Example: left [100, 160] and right [140, 200] overlap by 20, so (20 + 6) / 2 =
                // 13. Left moves to 87 and right to 153, which leaves a 6-pixel gap between 147
                // and 153.
                this.textViewLeft.setX(leftStart - overlapWidth);
                this.textViewRight.setX(rightStart + overlapWidth);
            } else {
                // X is only written when it differs, which avoids redundant setX calls.
                if (this.textViewLeft.getX() != leftStart) {
                    this.textViewLeft.setX(leftStart);
                }
                if (this.textViewRight.getX() != rightStart) {
                    this.textViewRight.setX(rightStart);
                }
            }
        }
        updateTextVisibilities();
    }

    /**
     * Chooses fixed-label visibility from the three taxi states: no taxi section, taxi present but
     * unchecked, and taxi checked. Each fixed label is hidden when a selection label covers it.
     */
    private void updateTextVisibilities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a544fcca5ae229843b118aa2380927d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a544fcca5ae229843b118aa2380927d7");
            return;
        }
        if (!this.hasTaxi) {
            setViewVisibility(this.textViewStart, INVISIBLE);
            setViewVisibility(this.textViewRecommend, isOverlapping(this.textViewLeft, this.textViewRecommend) ? INVISIBLE : VISIBLE);
            setViewVisibility(this.textViewEnd, isOverlapping(this.textViewRight, this.textViewEnd) ? INVISIBLE : VISIBLE);
        } else if (!this.hasTaxiChecked) {
            setViewVisibility(this.textViewStart, VISIBLE);
            setViewVisibility(this.textViewRecommend, isOverlapping(this.textViewLeft, this.textViewRecommend) ? INVISIBLE : VISIBLE);
            setViewVisibility(this.textViewEnd, isOverlapping(this.textViewRight, this.textViewEnd) ? INVISIBLE : VISIBLE);
        } else {
            setViewVisibility(this.textViewStart, INVISIBLE);
            setViewVisibility(this.textViewEnd, isOverlapping(this.textViewRight, this.textViewEnd) ? INVISIBLE : VISIBLE);
            setViewVisibility(this.textViewRecommend, isOverlapping(this.textViewRight, this.textViewRecommend) ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Tests the label's X range against the bubble's range from getBubbleTvStartAndEnd.
     */
    private boolean isOverlappingBubble(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, "0c1e4320bc99e5048124d9e6b1b5f8c9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, "0c1e4320bc99e5048124d9e6b1b5f8c9")).booleanValue();
        }
        float tvLeft = textView.getX();
        float tvRight = tvLeft + textView.getMeasuredWidth();
        Pair<Float, Float> tvHorizontal = getBubbleTvStartAndEnd();
        return isOverlap(tvLeft, tvRight, tvHorizontal.first, tvHorizontal.second);
    }

    /**
     * During a drag, moves the label of the thumb that is not dragged so it clears the bubble. Its
     * position is rebuilt from the stored price each time. If the thumb is neither 0 nor 1, both
     * ends stay 0 and no label is moved.
     */
    private void placeText(int thumb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(thumb)}, this, changeQuickRedirect, false, "93635a650b40f12e50275276ab52f77e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(thumb)}, this, changeQuickRedirect, false, "93635a650b40f12e50275276ab52f77e");
            return;
        }
        if (!hasTaxi || !hasTaxiChecked) {
            float tvLeft = 0;
            float tvRight = 0;
            final float startPrice = hasTaxi ? seekBar.getStartPrice() : minPrice;
            if (thumb == 0) {
                // For thumb 0 the right label is the fixed one, centred on checkMaxPrice.
                tvLeft = getLeftOffSet() + seekBar.priceToWidth(checkMaxPrice - startPrice) - halve(textViewRight.getMeasuredWidth());
                tvRight = tvLeft + textViewRight.getMeasuredWidth();
            }
            if (thumb == 1) {
                tvLeft = getLeftOffSet() + seekBar.priceToWidth(checkMinPrice - startPrice) - halve(textViewLeft.getMeasuredWidth());
                tvRight = tvLeft + textViewLeft.getMeasuredWidth();
            }

            Pair<Float, Float> tvHorizontal = getBubbleTvStartAndEnd();
            if (isOverlap(tvLeft, tvRight, tvHorizontal.first, tvHorizontal.second)) {
                float overlap = overlapWidth(tvLeft, tvRight, tvHorizontal.first, tvHorizontal.second);

                if (thumb == 0) {
                    // The right label is shifted right by the overlap. For example, label [120,
                    // 170] and bubble [90, 140] overlap by 20, so the label moves to 140, the
                    // bubble's end.
                    textViewRight.setX(tvLeft + overlap);
                }
                if (thumb == 1) {
                    // The left label is shifted left by the overlap. For example, label [100, 150]
                    // and bubble [130, 190] overlap by 20, so the label moves to 80 and ends at
                    // 130, the bubble's start.
                    textViewLeft.setX(tvLeft - overlap);
                }

            } else {
                if (thumb == 0 && textViewRight.getX() != tvLeft) {
                    textViewRight.setX(tvLeft);
                }
                if (thumb == 1 && textViewLeft.getX() != tvLeft) {
                    textViewLeft.setX(tvLeft);
                }
            }
        }
    }

    /**
     * The same strict test as isOverlapping, but on raw ranges rather than on views.
     */
    private boolean isOverlap(float rect1Start, float rect1End, float rect2Start, float rect2End) {
        if (PatchProxy.isSupport(new Object[]{new Float(rect1Start), new Float(rect1End), new Float(rect2Start), new Float(rect2End)}, this, changeQuickRedirect, false, "a2d91ca9039a01890e76dbccdfa18e90", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(rect1Start), new Float(rect1End), new Float(rect2Start), new Float(rect2End)}, this, changeQuickRedirect, false, "a2d91ca9039a01890e76dbccdfa18e90")).booleanValue();
        }
        return Math.max(rect1Start, rect2Start) < Math.min(rect1End, rect2End);
    }

    /**
     * Uses the bubble's current X and its last measured width; both are set by updateBubble.
     */
    private Pair<Float, Float> getBubbleTvStartAndEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d48c1397e88dab494ec0cb949add523c", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d48c1397e88dab494ec0cb949add523c");
        }
        float tvStart = bubbleLayout.getX();
        float tvEnd = tvStart + bubbleLayout.getMeasuredWidth();
        return new Pair<>(tvStart, tvEnd);
    }

    /**
     * Gives the overlapping length; it is positive only when isOverlap is true for the same
     * ranges.
     */
    private float overlapWidth(float rect1Start, float rect1End, float rect2Start, float rect2End) {
        if (PatchProxy.isSupport(new Object[]{new Float(rect1Start), new Float(rect1End), new Float(rect2Start), new Float(rect2End)}, this, changeQuickRedirect, false, "ce04d9f754a66ae2d3a23331e5c99ba3", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(rect1Start), new Float(rect1End), new Float(rect2Start), new Float(rect2End)}, this, changeQuickRedirect, false, "ce04d9f754a66ae2d3a23331e5c99ba3")).floatValue();
        }
        return Math.min(rect1End, rect2End) - Math.max(rect1Start, rect2Start);
    }

    /**
     * The X in this view where the bar's price-to-width mapping starts: the bar's sidePadding plus
     * bubbleMargin.
     */
    private float getLeftOffSet() {
        return seekBar.sidePadding + bubbleMargin;
    }

    private String formatPrice(float price) {
        if (PatchProxy.isSupport(new Object[]{new Float(price)}, this, changeQuickRedirect, false, "6338df8a79c3cc3227edacacc29e878e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Float(price)}, this, changeQuickRedirect, false, "6338df8a79c3cc3227edacacc29e878e");
        }
        // The int cast truncates toward zero, so 35.9 is shown as 35.
        return "\u00a5" + (int) price;
    }

    private void setViewVisibility(View view, int visibility) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(visibility)}, this, changeQuickRedirect, false, "df9de3d80c5a9df4817641ddb1b26de2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(visibility)}, this, changeQuickRedirect, false, "df9de3d80c5a9df4817641ddb1b26de2");
            return;
        }
        // Skips setVisibility when the view already has the requested value.
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    private float halve(float x) {
        return x / 2.0f;
    }
}
