/*
 * Shows a two-thumb price range control together with the labels and floating bubble around it,
 * converting the seek bar's track positions into x positions in this layout. Outside code pushes a
 * range and selection through setPriceState, which stores clamped values and posts syncSeekBar to
 * copy them into the DoubleSeekBar and place the labels once the bar has laid out. The seek bar
 * reports thumb moves through onPriceChanged. While a thumb is dragged, the bubble follows it and
 * the other labels are moved or hidden to avoid it. On release the bubble hides, the labels are
 * spread apart and the final range goes to priceChangeListener. The dragging flag makes
 * setPriceState return at once until a drag ends.
 */
package com.meituan.android.qcsc.business.widget.priceSeek;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.Resources2;
import com.meituan.android.qcsc.business.widget.BubbleLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <b>
 * Title: DoubleSeekBarLayout
 * </b>
 * <br>
 * <p>
 * Desc: 双滑块价格选择控件，显示气泡与价格标签
 * </p>
 */
public class DoubleSeekBarLayout extends RelativeLayout implements DoubleSeekBar.PriceChangeListener, PriceChangeListener {

    public static final String TAG = "DoubleSeekBarLayout";
    /**
     * Static hook passed to every PatchProxy.isSupport/accessDispatch pair in this class; when
     * isSupport returns true for a method's key, the call goes to accessDispatch and that method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Margin in pixels from getDimension; getLeftOffSet adds it to the seek bar's sidePadding, and
     * it is also the fixed x of the left label when that label shows the taxi text.
     */
    public float priceBarMargin;
    public DoubleSeekBar seekBar;
    public TextView startText;
    public TextView endText;
    public TextView leftText;
    public TextView rightText;
    public TextView recommendText;
    /**
     * Full price range as last set by setPriceState; when hasTaxi is false, minPrice is also the
     * price at the track's origin.
     */
    public float minPrice;
    public float maxPrice;
    /**
     * Selected lower and upper prices as this layout tracks them: clamped into [minPrice,
     * maxPrice] by setPriceState and replaced by the thumb price during and after a drag; label x
     * positions are computed from them.
     */
    public float checkMinPrice;
    public float checkMaxPrice;
    public TextView bubbleText;
    /**
     * Inflated with no parent in initBubbleView and only on screen once setContainerView has
     * attached it to the outer container.
     */
    public BubbleLayout bubbleLayout;
    /**
     * Outer layout that holds the bubble; updateBubble measures positions relative to it, so it
     * must be set before a drag starts.
     */
    public RelativeLayout containerView;
    /**
     * True from a drag's first callback until its release callback; while true, setPriceState
     * returns at once.
     */
    public boolean dragging;
    /**
     * Decides whether the start label shows and which price is the track origin:
     * seekBar.getStartPrice() when set, minPrice otherwise.
     */
    public boolean hasTaxi;
    /**
     * Together with hasTaxi, pins the left label at priceBarMargin with the taxi text and skips
     * left-label placement; syncSeekBar also copies it into seekBar.isMinAtLeft.
     */
    public boolean hasTaxiChecked;

    /**
     * Receives the final range on drag release; replaced on each setPriceState call, so it stays
     * null until the first one.
     */
    public PriceChangeListener priceChangeListener;

    public DoubleSeekBarLayout(Context context) {
        super(context);
        // Each constructor only prepares the bubble; the seek bar and labels are looked up later
        // in onFinishInflate.
        initBubbleView(context);
    }

    public DoubleSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBubbleView(context);
    }

    public DoubleSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBubbleView(context);
    }

    private void initBubbleView(Context context) {
        // A null parent keeps the bubble detached so setContainerView can add it to another
        // layout; the text view is cached for updateBubble.
        bubbleLayout = (BubbleLayout) LayoutInflater.from(context)
                .inflate(Resources2.LayoutRes.qcsc_layout_double_seek_tips, null);
        bubbleText = bubbleLayout.findViewById(Resources2.IdRes.bubble_text_view_t);
        priceBarMargin = getResources().getDimension(Resources2.DimenRes.qcsc_preview_price_bar_margin);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the bar layout into this view and registers this layout as the seek bar's
        // listener. The framework calls this only for views inflated from XML, so seekBar and the
        // labels stay null for a view built in code.
        LayoutInflater.from(getContext()).inflate(Resources2.LayoutRes.qcsc_layout_double_seek_bar, this, true);
        seekBar = findViewById(Resources2.IdRes.view_double_seek_bar);
        leftText = findViewById(Resources2.IdRes.text_view_left);
        rightText = findViewById(Resources2.IdRes.text_view_right);
        startText = findViewById(Resources2.IdRes.text_view_start);
        recommendText = findViewById(Resources2.IdRes.text_view_recommend);
        endText = findViewById(Resources2.IdRes.text_view_end);
        seekBar.setDoubleSeekBarListener(this);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * 填入容器，供bubble添加
     */
    public void setContainerView(RelativeLayout containerView) {
        if (com.meituan.robust.PatchProxy
                .isSupport(new Object[]{containerView}, this, changeQuickRedirect, false, "fefe25a81c35a75872d1bf4c90e867f6", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy
                    .accessDispatch(new Object[]{containerView}, this, changeQuickRedirect, false, "fefe25a81c35a75872d1bf4c90e867f6");
            return;
        }
        this.containerView = containerView;
        // 添加到外面的布局上保证不会被其他布局压住
        if (this.containerView != null && bubbleLayout.getParent() != this.containerView) {
            // The parent check lets this run again for the same container without adding the
            // bubble twice; with a null container nothing is added. WRAP_CONTENT leaves the size
            // to the bubble's own measure, and updateBubble places it with setX/setY.
            this.containerView
                    .addView(bubbleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 更新bubble
     */
    private void updateBubble(boolean hasTaxiChecked, float x, float price, int index) {
        if (com.meituan.robust.PatchProxy.isSupport(
                new Object[]{hasTaxiChecked ? (byte) 1 : (byte) 0, Float.valueOf(x), Float.valueOf(price), Integer.valueOf(index)}, this,
                changeQuickRedirect, false, "cbe439b2cdca9cdee27e84356aa7dd17", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(
                    new Object[]{hasTaxiChecked ? (byte) 1 : (byte) 0, Float.valueOf(x), Float.valueOf(price), Integer.valueOf(index)},
                    this, changeQuickRedirect, false, "cbe439b2cdca9cdee27e84356aa7dd17");
            return;
        }
        // Index 0 is the lower thumb; with taxi checked its bubble shows the taxi string instead
        // of a price. This test reads the hasTaxiChecked argument only, not the hasTaxi field.
        if (index == 0 && hasTaxiChecked) {
            bubbleText.setText(Resources2.StringRes.qcsc_preview_taxi);
        } else {
            bubbleText.setText(formatPrice(price));
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the bubble is measured at its wrap size for
        // the new text before its width is used to centre it.
        bubbleLayout.measure(0, 0);
        int bubbleWidth = bubbleLayout.getMeasuredWidth();
        int bubbleHeight = bubbleLayout.getMeasuredHeight();
        int[] containerLocation = new int[2];
        containerView.getLocationInWindow(containerLocation);
        int parentLeft = containerLocation[0];
        int parentTop = containerLocation[1];
        int[] seekbarLocation = new int[2];
        seekBar.getLocationInWindow(seekbarLocation);
        int sliderLeft = seekbarLocation[0];
        int sliderTop = seekbarLocation[1];
        // x is in this layout's coordinates and already includes priceBarMargin; removing the
        // margin and adding the seek bar's offset from the container gives a container x, and half
        // the width centres the bubble. Example: x=100, sliderLeft=40, parentLeft=0,
        // priceBarMargin=12, width 60 gives 100 + 28 - 30 = 98.
        int bubbleLeft = (int) (x + (sliderLeft - parentLeft - priceBarMargin)
                - bubbleWidth / 2);
        bubbleLayout.setX(bubbleLeft);
        // The bubble's bottom edge sits on the seek bar's top: sliderTop 300, parentTop 100 and
        // height 50 give y = 150.
        bubbleLayout.setY(sliderTop - parentTop - bubbleHeight);
        setVisibilityIfChanged(bubbleLayout, View.VISIBLE);
    }

    /**
     * 隐藏bubble
     */
    private void hideBubble() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "20f8108ac2ea38f478a7e31ce7fa245b", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "20f8108ac2ea38f478a7e31ce7fa245b");
            return;
        }
        setVisibilityIfChanged(bubbleLayout, View.INVISIBLE);
    }

    /**
     * 更新推荐价格标签
     */
    private void updateRecommendLabel(float x, float price) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{Float.valueOf(x), Float.valueOf(price)}, this, changeQuickRedirect, false, "0520d229a4687e9a72b4a35dbfe1597d", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{Float.valueOf(x), Float.valueOf(price)}, this, changeQuickRedirect, false, "0520d229a4687e9a72b4a35dbfe1597d");
            return;
        }
        recommendText.setText(formatPrice(price));
        recommendText.measure(0, 0);
        // The label is centred on x and its start clamped at 0, so near the left edge it is pushed
        // right instead of past the layout start. Example: x=20, width 60 gives max(0, -10) = 0.
        float recommendStart = Math.max(0, x - halve(recommendText.getMeasuredWidth()));
        recommendText.setX(recommendStart);
    }

    /**
     * 更新终点价格标签
     */
    private void updateEndLabel(float price) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{Float.valueOf(price)}, this, changeQuickRedirect, false, "7b7af0aaa015afb904c4647765ea5ca3", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{Float.valueOf(price)}, this, changeQuickRedirect, false, "7b7af0aaa015afb904c4647765ea5ca3");
            return;
        }
        // Only text and visibility change here; this method never sets the end label's x.
        endText.setText(formatPrice(price));
        setVisibilityIfChanged(endText, View.VISIBLE);
    }

    /**
     * 更新最小价格标签
     */
    private void updateLeftLabel(float x, boolean hasTaxiChecked, float price) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{Float.valueOf(x), hasTaxiChecked ? (byte) 1 : (byte) 0, Float.valueOf(price)},
                this, changeQuickRedirect, false, "7b5fe70751cd79a1f846f7d69c86c6b8", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy
                    .accessDispatch(new Object[]{Float.valueOf(x), hasTaxiChecked ? (byte) 1 : (byte) 0, Float.valueOf(price)}, this,
                            changeQuickRedirect, false, "7b5fe70751cd79a1f846f7d69c86c6b8");
            return;
        }
        // With taxi on and checked, the label shows the taxi string at the fixed x priceBarMargin
        // and the x argument is ignored; otherwise it shows a price centred on x and clamped at 0
        // like the recommend label.
        if (hasTaxi && hasTaxiChecked) {
            leftText.setText(Resources2.StringRes.qcsc_preview_taxi);
            leftText.setX(priceBarMargin);
        } else {
            leftText.setText(formatPrice(price));
            leftText.measure(0, 0);
            float leftStart = Math.max(0, x - halve(leftText.getMeasuredWidth()));
            leftText.setX(leftStart);
        }
        // Shown again here because hideLabelAndShowBubble hides the dragged thumb's label during a
        // drag.
        setVisibilityIfChanged(leftText, View.VISIBLE);
    }

    /**
     * 更新最大价格标签
     */
    private void updateRightLabel(float x, float price) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{Float.valueOf(x), Float.valueOf(price)}, this, changeQuickRedirect, false, "4489b9ab8ff814bb7a395a771897b6f3", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{Float.valueOf(x), Float.valueOf(price)}, this, changeQuickRedirect, false, "4489b9ab8ff814bb7a395a771897b6f3");
            return;
        }
        rightText.setText(formatPrice(price));
        rightText.measure(0, 0);
        // Centred on x with no clamp, unlike the left and recommend labels.
        float rightStart = x - halve(rightText.getMeasuredWidth());
        rightText.setX(rightStart);
        setVisibilityIfChanged(rightText, View.VISIBLE);
    }

    /**
     * 更新所有价格标签位置
     */
    private void updateLabelPositions(float minPrice, float maxPrice, float userMinPrice, float userMaxPrice) {
        if (com.meituan.robust.PatchProxy.isSupport(
                new Object[]{Float.valueOf(minPrice), Float.valueOf(maxPrice), Float.valueOf(userMinPrice), Float.valueOf(userMaxPrice)},
                this, changeQuickRedirect, false, "e9c7bac3b7728d59b2609906e07903e5", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy
                    .accessDispatch(new Object[]{Float.valueOf(minPrice), Float.valueOf(maxPrice), Float.valueOf(userMinPrice), Float.valueOf(userMaxPrice)}, this,
                            changeQuickRedirect, false, "e9c7bac3b7728d59b2609906e07903e5");
            return;
        }
        // Each label x below is leftOffset plus priceToWidth of the price's distance from
        // startPrice, the track origin. Example: leftOffset 30 and a priceToWidth result of 90 put
        // the label centre at 120.
        float leftOffset = getLeftOffSet(); // 起点偏移

        // 显示起步价（如果有）
        float startPrice = hasTaxi ? seekBar.getStartPrice() : minPrice;
        setVisibilityIfChanged(startText, hasTaxi ? View.VISIBLE : View.INVISIBLE);

        // 推荐价位
        float recommendX = leftOffset + (hasTaxi ? seekBar.getTaxiToMinPartWidth() : 0);
        // The recommend label is centred at the minimum price's position: the track start, or past
        // the taxi segment width when hasTaxi is set.
        updateRecommendLabel(recommendX, minPrice);

        // 结束价位
        updateEndLabel(maxPrice);

        // In the taxi-checked case the x passed is 0, which updateLeftLabel ignores because it
        // pins the label at priceBarMargin; updateLeftLabel reads hasTaxi from the field itself.
        updateLeftLabel(hasTaxi && hasTaxiChecked ? 0 : leftOffset + seekBar
                .priceToWidth(userMinPrice - startPrice), hasTaxiChecked, userMinPrice);
        updateRightLabel(leftOffset + seekBar.priceToWidth(userMaxPrice - startPrice), userMaxPrice);
        // Runs last so it can spread the left and right labels from their new positions and then
        // settle the other labels' visibility.
        layoutLabels();
    }

    /**
     * 更新匹配状态
     */
    @Override
    public final void setPriceState(boolean hasTaxi,
            boolean hasTaxiChecked,
            boolean isUpdateFromPriceBar,
            int minPrice,
            int maxPrice,
            int userSelMinPrice,
            int userSelMaxPrice,
            PriceChangeListener priceChangeListener,
            String recommendPriceId) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{hasTaxi ? (byte) 1 : (byte) 0, hasTaxiChecked ? (byte) 1 : (byte) 0,
                        isUpdateFromPriceBar ? (byte) 1 : (byte) 0, Integer.valueOf(minPrice), Integer.valueOf(maxPrice), Integer.valueOf(userSelMinPrice),
                        Integer.valueOf(userSelMaxPrice), priceChangeListener, recommendPriceId}, this, changeQuickRedirect, false,
                "dbb474981130717be73f5909a85550e5", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(
                    new Object[]{hasTaxi ? (byte) 1 : (byte) 0, hasTaxiChecked ? (byte) 1 : (byte) 0,
                            isUpdateFromPriceBar ? (byte) 1 : (byte) 0, Integer.valueOf(minPrice), Integer.valueOf(maxPrice),
                            Integer.valueOf(userSelMinPrice), Integer.valueOf(userSelMaxPrice), priceChangeListener, recommendPriceId},
                    this,
                    changeQuickRedirect, false, "dbb474981130717be73f5909a85550e5");
            return;
        }
        // Drops outside updates while a thumb is held, so the drag callbacks alone change
        // checkMinPrice, checkMaxPrice and the label positions until release.
        if (dragging) {
            return;
        }
        new StringBuilder("hasTaxi:").append(hasTaxi).append(" hasTaxiChecked:").append(hasTaxiChecked)
                .append(" isUpdatedFromPriceBar:").append(isUpdateFromPriceBar).append(" minPrice:").append(minPrice)
                .append(" maxPrice:").append(maxPrice).append(" checkMinPrice:").append(userSelMinPrice)
                .append(" checkMaxPrice:").append(userSelMaxPrice);
        // The listener and recommend id are taken on every call, including calls that come from
        // the price bar itself.
        this.priceChangeListener = priceChangeListener;
        seekBar.setRecommendId(recommendPriceId);

        seekBar.setIsUpdatedFromPriceBar(isUpdateFromPriceBar);
        // Updates from the price bar only pass the flag to the seek bar; the stored range and
        // selection stay as they are and nothing is laid out again.
        if (!isUpdateFromPriceBar) {
            this.hasTaxi = hasTaxi;
            this.hasTaxiChecked = hasTaxiChecked;
            // Selections are clamped into the range. Example: range 20..80 turns a selection of
            // 10..95 into 20..80, while 30..50 stays. If minPrice exceeds maxPrice, both results
            // become maxPrice.
            this.checkMinPrice = Math.min(Math.max(userSelMinPrice, minPrice), maxPrice);
            this.checkMaxPrice = Math.min(Math.max(userSelMaxPrice, minPrice), maxPrice);
            // Kept in fields because the posted syncSeekBar reads the range, hasTaxiChecked and
            // the selections when it runs, not when it is posted; only hasTaxi is captured from
            // this call, so a later setPriceState that lands before the post runs decides those
            // values.
            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
            // 等seekbar坐标更新再更新labels
            seekBar.post(() -> syncSeekBar(this, hasTaxi));
        }
    }

    /**
     * 同步seekBar的价格数据并更新标签
     */
    public static void syncSeekBar(DoubleSeekBarLayout doubleSeekBarLayout, boolean hasTaxi) {
        if (com.meituan.robust.PatchProxy
                .isSupport(new Object[]{doubleSeekBarLayout, hasTaxi ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true,
                        "3a808521647824b30d7e7b375595f739", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy
                    .accessDispatch(new Object[]{doubleSeekBarLayout, hasTaxi ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true,
                            "3a808521647824b30d7e7b375595f739");
            return;
        }
        DoubleSeekBar seekBar = doubleSeekBarLayout.seekBar;
        float minPrice = doubleSeekBarLayout.minPrice;
        float maxPrice = doubleSeekBarLayout.maxPrice;
        boolean hasTaxiChecked = doubleSeekBarLayout.hasTaxiChecked;
        float checkMinPrice = doubleSeekBarLayout.checkMinPrice;
        float checkMaxPrice = doubleSeekBarLayout.checkMaxPrice;
        // If PatchProxy takes this seek-bar-level key, the seek bar fields are left to the
        // dispatched call; otherwise the else branch writes each differing field directly.
        if (com.meituan.robust.PatchProxy
                .isSupport(new Object[]{hasTaxi ? (byte) 1 : (byte) 0, Float.valueOf(minPrice), Float.valueOf(maxPrice), hasTaxiChecked ? (byte) 1 : (byte) 0,
                        Float.valueOf(checkMinPrice), Float.valueOf(checkMaxPrice)}, seekBar, DoubleSeekBar.changeQuickRedirect, false,
                        "1e89c21e4cb732573467f6047c958555", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy
                    .accessDispatch(new Object[]{hasTaxi ? (byte) 1 : (byte) 0, Float.valueOf(minPrice), Float.valueOf(maxPrice), hasTaxiChecked ? (byte) 1 : (byte) 0,
                            Float.valueOf(checkMinPrice), Float.valueOf(checkMaxPrice)}, seekBar, DoubleSeekBar.changeQuickRedirect, false,
                            "1e89c21e4cb732573467f6047c958555");
        } else {
            boolean invalidate = false;
            // Each field is written only when it differs. Changes to taxi mode, min, max and the
            // lower selection call updateStartPrice; changes to isMinAtLeft and the upper
            // selection do not.
            if (seekBar.isTaxiMode != hasTaxi) {
                seekBar.isTaxiMode = hasTaxi;
                seekBar.updateStartPrice();
                invalidate = true;
            }
            if (seekBar.minPrice != minPrice) {
                seekBar.minPrice = minPrice;
                seekBar.updateStartPrice();
                invalidate = true;
            }
            if (seekBar.maxPrice != maxPrice) {
                seekBar.maxPrice = maxPrice;
                seekBar.updateStartPrice();
                invalidate = true;
            }
            if (seekBar.isMinAtLeft != hasTaxiChecked) {
                seekBar.isMinAtLeft = hasTaxiChecked;
                invalidate = true;
            }
            if (seekBar.userSelectMinPrice != checkMinPrice) {
                // Clamped against the seek bar's own min and max, which the blocks above have just
                // set, so these blocks must keep this order.
                seekBar.userSelectMinPrice = Math.min(Math.max(checkMinPrice, seekBar.minPrice), seekBar.maxPrice);
                seekBar.updateStartPrice();
                invalidate = true;
            }
            if (seekBar.userSelectMaxPrice != checkMaxPrice) {
                seekBar.userSelectMaxPrice = Math.min(Math.max(checkMaxPrice, seekBar.minPrice), seekBar.maxPrice);
                invalidate = true;
            }
            // One invalidate covers all changed fields, and none is issued when nothing differed.
            if (invalidate) {
                seekBar.invalidate();
            }
        }
        float minPrice2 = doubleSeekBarLayout.minPrice;
        float maxPrice2 = doubleSeekBarLayout.maxPrice;
        float userMinPrice = doubleSeekBarLayout.checkMinPrice;
        float userMaxPrice = doubleSeekBarLayout.checkMaxPrice;
        // This second guard uses the same key as updateLabelPositions, dispatched on the layout;
        // the steps after it match that method's body for the stored prices.
        if (com.meituan.robust.PatchProxy.isSupport(
                new Object[]{Float.valueOf(minPrice2), Float.valueOf(maxPrice2), Float.valueOf(userMinPrice), Float.valueOf(userMaxPrice)},
                doubleSeekBarLayout, changeQuickRedirect, false, "e9c7bac3b7728d59b2609906e07903e5", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy
                    .accessDispatch(
                            new Object[]{Float.valueOf(minPrice2), Float.valueOf(maxPrice2), Float.valueOf(userMinPrice), Float.valueOf(userMaxPrice)},
                            doubleSeekBarLayout, changeQuickRedirect, false, "e9c7bac3b7728d59b2609906e07903e5");
            return;
        }
        float leftOffset = doubleSeekBarLayout.getLeftOffSet(); // 起点偏移

        // 显示起步价（如果有）
        float startPrice =
                doubleSeekBarLayout.hasTaxi ? doubleSeekBarLayout.seekBar.getStartPrice() : minPrice2;
        doubleSeekBarLayout
                .setVisibilityIfChanged(doubleSeekBarLayout.startText,
                        doubleSeekBarLayout.hasTaxi ? View.VISIBLE : View.INVISIBLE);

        // 推荐价位
        float recommendX =
                leftOffset + (doubleSeekBarLayout.hasTaxi ? doubleSeekBarLayout.seekBar.getTaxiToMinPartWidth()
                        : 0);
        doubleSeekBarLayout.updateRecommendLabel(recommendX, minPrice2);

        // 结束价位
        doubleSeekBarLayout.updateEndLabel(maxPrice2);

        doubleSeekBarLayout.updateLeftLabel(doubleSeekBarLayout.hasTaxi && doubleSeekBarLayout.hasTaxiChecked ? 0 : leftOffset + doubleSeekBarLayout.seekBar
                .priceToWidth(userMinPrice - startPrice), doubleSeekBarLayout.hasTaxiChecked, userMinPrice);
        doubleSeekBarLayout.updateRightLabel(leftOffset + doubleSeekBarLayout.seekBar.priceToWidth(userMaxPrice - startPrice), userMaxPrice);
        doubleSeekBarLayout.layoutLabels();
    }

    /**
     * The three-argument PriceChangeListener callback does nothing in this layout; the final range
     * leaves through priceChangeListener in the drag callback below.
     */
    @Override
    public final void onPriceChanged(boolean hasTaxiChecked, int minPrice, int maxPrice) {
    }

    /**
     * 滑块拖动回调，更新气泡与标签
     */
    @Override
    public final void onPriceChanged(boolean isDragging, boolean hasTaxiChecked, int index, int step, float x, float price) {
        if (com.meituan.robust.PatchProxy.isSupport(
                new Object[]{isDragging ? (byte) 1 : (byte) 0, hasTaxiChecked ? (byte) 1 : (byte) 0, Integer.valueOf(index), Integer.valueOf(step),
                        Float.valueOf(x), Float.valueOf(price)}, this, changeQuickRedirect, false, "9d3750fc99ea82a9289a74fa7b0557e8", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy
                    .accessDispatch(new Object[]{isDragging ? (byte) 1 : (byte) 0, hasTaxiChecked ? (byte) 1 : (byte) 0, Integer.valueOf(index), Integer.valueOf(step), Float.valueOf(x), Float.valueOf(price)}, this,
                            changeQuickRedirect, false, "9d3750fc99ea82a9289a74fa7b0557e8");
            return;
        }
        // Stored first, so setPriceState ignores outside updates for the whole drag;
        // hasTaxiChecked follows the seek bar's value.
        this.dragging = isDragging;
        this.hasTaxiChecked = hasTaxiChecked;
        new StringBuilder("x=").append(x);
        x = x + getLeftOffSet(); // 转换为在自己坐标系下的绝对x坐标
        if (dragging) { // 拖动小球时
            // updateBubble must run before updateLabels, because the overlap checks there read the
            // bubble's new x and measured width.
            updateBubble(hasTaxiChecked, x, price, index);
            hideLabelAndShowBubble(index, hasTaxiChecked, price); // 拖动时设置对应的另一边标签Visibility
            updateLabels(index);
        } else { // 拖动结束
            hideBubble(); // 隐藏气泡
            // On release the dragged thumb's price is stored and its label redrawn; index 0 is the
            // lower thumb and index 1 the upper.
            if (index == 0) {
                checkMinPrice = price;
                updateLeftLabel(x, hasTaxiChecked, price);
            }
            if (index == 1) {
                checkMaxPrice = price;
                updateRightLabel(x, price);
            }
            // Spreads the two labels apart if they now overlap, and restores the visibility of the
            // fixed labels hidden during the drag.
            layoutLabels();
            // 回调 更新数值
            if (priceChangeListener != null) {
                // The reported range comes from the seek bar's selection, not from
                // checkMinPrice/checkMaxPrice, and the int cast truncates toward zero: 35.7
                // becomes 35.
                int minPrice = (int) seekBar.getUserSelectMinPrice();
                int maxPrice = (int) seekBar.getUserSelectMaxPrice();
                priceChangeListener.onPriceChanged(hasTaxiChecked, minPrice, maxPrice);
            }
        }
    }

    private void hideLabelAndShowBubble(int index, boolean hasTaxiChecked, float price) {
        // The dragged thumb's label is hidden because the bubble shows that price, and the other
        // label is shown. The dragged price is stored for the later layoutLabels call; any index
        // other than 0 or 1 changes nothing.
        if (index == 0) {
            checkMinPrice = price;
            setVisibilityIfChanged(leftText, View.INVISIBLE);
            setVisibilityIfChanged(rightText, View.VISIBLE);
        }
        if (index == 1) {
            checkMaxPrice = price;
            setVisibilityIfChanged(rightText, View.INVISIBLE);
            setVisibilityIfChanged(leftText, View.VISIBLE);
        }
    }

    /**
     * 当所选标签拖动时，防止标签与气泡重叠，同时防止推荐标签和拖动标签重叠
     *
     * @param index 0为左侧（最低价）滑块，1为右侧（最高价）滑块
     */
    private void updateLabels(int index) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false,
                "62be643c1de11c0373c42e3afffdf116", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false,
                    "62be643c1de11c0373c42e3afffdf116");
            return;
        }
        // Moves the opposite label first, so the overlap tests below compare against its final x.
        layoutSideLabel(index); // 气泡位置已知 摆放另一侧标签

        if (index == 0) { // 左侧滑块
            // 起步价不覆盖气泡 推荐价格不覆盖气泡 且不覆盖右侧数字
            if (hasTaxi) {
                // startText is only updated for the lower thumb; a drag of the upper thumb leaves
                // its visibility as it was.
                setVisibilityIfChanged(startText, isBubbleOverlapping(startText) ? View.INVISIBLE : View.VISIBLE);
            } else {
                setVisibilityIfChanged(startText, View.INVISIBLE);
            }
            setVisibilityIfChanged(recommendText,
                    isBubbleOverlapping(recommendText) || isLabelOverlapping(rightText, recommendText) ? View.INVISIBLE
                            : View.VISIBLE);
            // 结束价格不覆盖气泡 且不覆盖右侧数字
            setVisibilityIfChanged(endText,
                    isBubbleOverlapping(endText) || isLabelOverlapping(rightText, endText) ? View.INVISIBLE
                            : View.VISIBLE);
        }
        // For the upper thumb the end label is checked against the bubble only, not against the
        // left label.
        if (index == 1) { // 右侧滑块
            // 推荐价格不覆盖气泡 且不覆盖左侧数字
            setVisibilityIfChanged(recommendText,
                    isBubbleOverlapping(recommendText) || isLabelOverlapping(leftText, recommendText) ? View.INVISIBLE
                            : View.VISIBLE);
            // 结束价格不覆盖气泡
            setVisibilityIfChanged(endText, isBubbleOverlapping(endText) ? View.INVISIBLE : View.VISIBLE);

        }
    }

    /**
     * 两个标签是否重叠
     */
    private boolean isLabelOverlapping(TextView leftTextView, TextView rightTextView) {
        if (com.meituan.robust.PatchProxy
                .isSupport(new Object[]{leftTextView, rightTextView}, this, changeQuickRedirect, false, "8e8cc1d344c5e228447d17369075985d", 4611686018427387904L)) {
            return ((Boolean) com.meituan.robust.PatchProxy
                    .accessDispatch(new Object[]{leftTextView, rightTextView}, this, changeQuickRedirect, false, "8e8cc1d344c5e228447d17369075985d")).booleanValue();
        }
        float leftTvStart = leftTextView.getX();
        float leftTvEnd = leftTextView.getX() + leftTextView.getMeasuredWidth();
        float rightTvStart = rightTextView.getX();
        float rightTvEnd = rightTextView.getX() + rightTextView.getMeasuredWidth();
        // Strict less-than, so labels that only touch do not count: [0,50] and [50,90] give max 50
        // < min 50, false. Widths are the last measured widths.
        return Math.max(leftTvStart, rightTvStart) < Math.min(leftTvEnd, rightTvEnd);
    }

    /**
     * 当用户拖动某侧滑块时，摆放另一侧标签，避开气泡
     *
     * @param index 0为左侧（最低价）滑块，1为右侧（最高价）滑块
     */
    private void layoutSideLabel(int index) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false,
                "594444bb894f31160137244f929021e7", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false,
                    "594444bb894f31160137244f929021e7");
            return;
        }
        // With taxi on and checked the left label is pinned, and nothing is moved here for either
        // thumb.
        if (hasTaxi) {
            if (hasTaxiChecked) {
                return;
            }
        }
        float targetTvStart = 0;
        float targetTvEnd = 0;
        float startPrice = hasTaxi ? seekBar.getStartPrice() : minPrice;
        // The target is where the opposite label would sit centred on its stored price, using the
        // same formula as layoutLabels.
        if (index == 0) {
            // 拖动左侧滑块时摆放右侧标签
            targetTvStart = getLeftOffSet() + seekBar.priceToWidth(checkMaxPrice
                    - startPrice) - halve(rightText.getMeasuredWidth());
            targetTvEnd = targetTvStart + rightText.getMeasuredWidth();
        }
        if (index == 1) {
            // 拖动右侧滑块时摆放左侧标签
            targetTvStart = getLeftOffSet() + seekBar.priceToWidth(checkMinPrice - startPrice)
                    - halve(leftText.getMeasuredWidth());
            targetTvEnd = targetTvStart + leftText.getMeasuredWidth();
        }

        //覆盖气泡处理
        Pair<Float, Float> bubbleTvLocation = getBubbleTvStartAndEnd();
        float bubbleStart = bubbleTvLocation.first;
        float bubbleEnd = bubbleTvLocation.second;

        // When the target collides with the bubble, the label moves by the overlap width away from
        // the dragged side: right for the right label, left for the left one. Example: target
        // 100..150 and bubble 80..120 give overlap 20, so the right label starts at 120, the
        // bubble's end.
        if (isRangeOverlapping(targetTvStart, targetTvEnd, bubbleStart, bubbleEnd)) {
            float overlapWidth = getOverlapWidth(targetTvStart, targetTvEnd, bubbleStart, bubbleEnd);
            if (index == 0) {
                rightText.setX(targetTvStart + overlapWidth);
            }
            if (index == 1) {
                leftText.setX(targetTvStart - overlapWidth);
            }
        } else {
            // setX is skipped when the label already sits at the target.
            if (index == 0 && rightText.getX() != targetTvStart) {
                rightText.setX(targetTvStart);
            }
            if (index == 1 && leftText.getX() != targetTvStart) {
                leftText.setX(targetTvStart);
            }
        }
    }

    /**
     * 更新标签可见性，确保不覆盖
     */
    private void updateLabelVisibility() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "aba3b1c11a172f7c0f6e9cc3bb73b93e", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "aba3b1c11a172f7c0f6e9cc3bb73b93e");
            return;
        }
        // Recommend and end labels hide when they collide with a neighbouring thumb label. With
        // taxi checked, both are tested against the right label; otherwise recommend is tested
        // against the left and end against the right. The start label shows only when taxi is on
        // and unchecked.
        if (hasTaxi) {
            if (hasTaxiChecked) {
                setVisibilityIfChanged(startText, View.INVISIBLE);
                setVisibilityIfChanged(endText, isLabelOverlapping(rightText, endText) ? View.INVISIBLE : View.VISIBLE);
                setVisibilityIfChanged(recommendText, isLabelOverlapping(rightText, recommendText) ? View.INVISIBLE : View.VISIBLE);
            } else {
                setVisibilityIfChanged(startText, View.VISIBLE);
                setVisibilityIfChanged(recommendText, isLabelOverlapping(leftText, recommendText) ? View.INVISIBLE : View.VISIBLE);
                setVisibilityIfChanged(endText, isLabelOverlapping(rightText, endText) ? View.INVISIBLE : View.VISIBLE);
            }
        } else {
            // 无出租车时隐藏起步价标签
            setVisibilityIfChanged(startText, View.INVISIBLE);
            setVisibilityIfChanged(recommendText,
                    isLabelOverlapping(leftText, recommendText) ? View.INVISIBLE : View.VISIBLE);
            setVisibilityIfChanged(endText, isLabelOverlapping(rightText, endText) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * 摆放标签，防止重叠
     */
    private void layoutLabels() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7e0019c36ba4b24238cff8d48b57db78", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7e0019c36ba4b24238cff8d48b57db78");
            return;
        }
        // With taxi on and checked, the left label keeps its pinned place, so only visibility is
        // updated.
        if (!hasTaxi || !hasTaxiChecked) {
            // 左标签坐标
            float startPrice = hasTaxi ? seekBar.getStartPrice() : minPrice; // 起步价列表起点
            float leftStart = getLeftOffSet() + seekBar.priceToWidth(checkMinPrice - startPrice)
                    - halve(leftText.getMeasuredWidth());
            float leftEnd = leftStart + leftText.getMeasuredWidth();
            // 右标签坐标
            float rightStart = getLeftOffSet() + seekBar.priceToWidth(checkMaxPrice - startPrice)
                    - halve(rightText.getMeasuredWidth());
            float rightEnd = rightStart + rightText.getMeasuredWidth();
            // 左右标签摆放
            if (checkMinPrice == checkMaxPrice) { // 当出现相等情况时
                leftText.setX(leftStart);
                rightText.setX(rightStart);
            } else if (isRangeOverlapping(leftStart, leftEnd, rightStart, rightEnd)) { // 两标签覆盖
                // Each label moves away by half the overlap plus half of a 6 px gap. Example: left
                // 100..150 and right 130..180 give (150 - 130 + 6) / 2 = 13, so left starts at 87
                // and right at 143, leaving a gap from 137 to 143.
                float separationDistance = 6;
                float overlap = (Math.min(leftEnd, rightEnd) - Math.max(leftStart, rightStart) + separationDistance) / 2;
                leftText.setX(leftStart - overlap);
                rightText.setX(rightStart + overlap);
            } else {
                if (leftText.getX() != leftStart) {
                    leftText.setX(leftStart);
                }
                if (rightText.getX() != rightStart) {
                    rightText.setX(rightStart);
                }
            }
        }

        // 更新可见性
        updateLabelVisibility();
    }

    /**
     * 气泡是否覆盖到标签
     */
    private boolean isBubbleOverlapping(TextView textView) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, "fc1c57fc2848d45d7e17be49ad6a33d3", 4611686018427387904L)) {
            return ((Boolean) com.meituan.robust.PatchProxy
                    .accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, "fc1c57fc2848d45d7e17be49ad6a33d3")).booleanValue();
        }
        float tvLeft = textView.getX(); // 视图左起始坐标
        float tvRight = textView.getX() + textView.getMeasuredWidth(); // 视图右终点坐标
        Pair<Float, Float> bubbleTextViewLocation = getBubbleTvStartAndEnd();
        // Only horizontal ranges are compared; the bubble's y is not considered, and its x is
        // whatever updateBubble last set, even while the bubble is hidden.
        return isRangeOverlapping(tvLeft, tvRight, bubbleTextViewLocation.first, bubbleTextViewLocation.second);
    }

    /**
     * 判断范围是否重叠
     * @param rangeStart1 范围1线段起始位置
     * @param rangeEnd1 范围1线段终点位置
     * @param rangeStart2 范围2线段起始位置
     * @param rangeEnd2 范围2线段终点位置
     */
    private boolean isRangeOverlapping(float rangeStart1, float rangeEnd1, float rangeStart2,
            float rangeEnd2) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{Float.valueOf(rangeStart1), Float.valueOf(rangeEnd1), Float.valueOf(rangeStart2), Float.valueOf(rangeEnd2)}, this,
                changeQuickRedirect, false, "675910e8739652e4968d7591d60343ce", 4611686018427387904L)) {
            return ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(
                    new Object[]{Float.valueOf(rangeStart1), Float.valueOf(rangeEnd1), Float.valueOf(rangeStart2),
                            Float.valueOf(rangeEnd2)}, this, changeQuickRedirect, false,
                    "675910e8739652e4968d7591d60343ce"))
                    .booleanValue();
        }
        // Ranges that share only an endpoint do not overlap: 0..50 and 50..90 give 50 < 50, false.
        return Math.max(rangeStart1, rangeStart2) < Math.min(rangeEnd1, rangeEnd2);
    }

    /**
     * 获取气泡起点和终点坐标
     */
    private Pair<Float, Float> getBubbleTvStartAndEnd() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ad5b70d9a8e2c011f4f96c5c06f2d182", 4611686018427387904L)) {
            return (Pair<Float, Float>) com.meituan.robust.PatchProxy
                    .accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ad5b70d9a8e2c011f4f96c5c06f2d182");
        }
        // Uses the measured width from updateBubble's last measure call, so it reflects the last
        // text shown in the bubble.
        float bubbleTextViewLeftStart = bubbleLayout.getX(); // 气泡左起始坐标
        float bubbleTextViewRightEnd =
                bubbleLayout.getX() + bubbleLayout.getMeasuredWidth(); // 气泡右终点坐标
        return new Pair<>(bubbleTextViewLeftStart, bubbleTextViewRightEnd);
    }

    /**
     * 获取两个范围的重叠长度
     */
    private float getOverlapWidth(float rangeStart1, float rangeEnd1, float rangeStart2,
            float rangeEnd2) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{Float.valueOf(rangeStart1), Float.valueOf(rangeEnd1), Float.valueOf(rangeStart2), Float.valueOf(rangeEnd2)}, this,
                changeQuickRedirect, false, "9576da58bc6e882762e09683c5c437f3", 4611686018427387904L)) {
            return ((Float) com.meituan.robust.PatchProxy.accessDispatch(
                    new Object[]{Float.valueOf(rangeStart1), Float.valueOf(rangeEnd1), Float.valueOf(rangeStart2),
                            Float.valueOf(rangeEnd2)}, this, changeQuickRedirect, false,
                    "9576da58bc6e882762e09683c5c437f3"))
                    .floatValue();
        }
        // Positive only for overlapping ranges; disjoint ones give minus the gap, e.g. 0..50 and
        // 70..90 give -20, so callers test isRangeOverlapping first.
        return Math.min(rangeEnd1, rangeEnd2) - Math.max(rangeStart1, rangeStart2);
    }

    /**
     * 获取线图左端偏移量
     */
    private float getLeftOffSet() {
        // Distance from this layout's left edge to the origin of the seek bar's price positions;
        // drag x values and priceToWidth results are added to it.
        return seekBar.sidePadding + priceBarMargin;
    }

    /**
     * 标签价格文字显示
     */
    private String formatPrice(float price) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{Float.valueOf(price)}, this, changeQuickRedirect, false, "17dbc059aac130e7079b323dbab2cc2d", 4611686018427387904L)) {
            return (String) com.meituan.robust.PatchProxy
                    .accessDispatch(new Object[]{Float.valueOf(price)}, this, changeQuickRedirect, false, "17dbc059aac130e7079b323dbab2cc2d");
        }
        // U+00A5 currency sign followed by the price truncated toward zero by the int cast, so
        // 35.9 shows as 35 after the sign.
        return "\u00a5" + (int) price;
    }

    private void setVisibilityIfChanged(View view, int visibility) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, Integer.valueOf(visibility)}, this, changeQuickRedirect, false,
                "e12929c386dbc301d869ee5d66af9677", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(visibility)}, this, changeQuickRedirect, false,
                    "e12929c386dbc301d869ee5d66af9677");
            return;
        }
        // setVisibility is called only when the value actually differs.
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    private float halve(float measure) {
        // Float division keeps the half of an odd width: 45 gives 22.5.
        return measure / 2;
    }

}
