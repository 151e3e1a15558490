/*
 * Draws the map location picker: a bubble with a tip and an optional sub-tip above a vertical pin,
 * sized from the measured text and tinted by mode. The map drives it through setState and
 * setStateWithTips. showTips sizes the bubble, sets its colours and passes the texts to the
 * bubble's animation through TipsInfo, while the static setTipsText fills and shows the text
 * views. A one-shot jump animation on the root view needs two flags: jumpPending, set by showTips,
 * and animationRequested, set by CAMERA_CHANGE_FINISH. CAMERA_CHANGE_FINISH tries to start the
 * jump every time, but showTips tries only once after each drag start, and only while the camera
 * is not reported as moving.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.Resources2;
import com.meituan.android.qcsc.business.util.ColorParser;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.Logger;

public class PickerViewB extends RelativeLayout implements MapWidget {

    /**
     * Mode values for showTips: MODE_RED picks the red gradient and pin, MODE_DEFAULT and MODE_ALT
     * share the blue ones, and any other value leaves the previous colours in place.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    public static final int MODE_RED = 2;
    public View rootView;
    public TextView tipsView;
    public TextView subTipsView;
    public ImageView arrowView;
    public ImageView verticalView;
    public FrameLayout tipFrameLayout;
    public View parentView;
    public Bubble bubble;
    public OnClickListener onClickListener;
    public int currentMode;
    public Context context;
    public Animation jumpAnimation;
    public String tips;
    public String subTips;
    /**
     * Set by a drag start and cleared by the first showTips that runs while the camera is not
     * reported as changing, so showTips tries the jump at most once per drag.
     */
    public boolean needAnimate;
    /**
     * Set by each CAMERA_CHANGE_FINISH and cleared together with jumpPending only when the jump
     * actually starts.
     */
    public boolean animationRequested;
    public MapState state;
    /**
     * Updated only in the CAMERA_CHANGE_FINISH case of setState, so it keeps the value from the
     * last finish until the next one.
     */
    public boolean isCameraChanging;
    /**
     * Set by every showTips call that gets a non-empty tip; the jump needs both this and
     * animationRequested.
     */
    public boolean jumpPending;
    /**
     * When false, showTips lays out as if there were no sub-tip and forces MODE_ALT, and
     * setTipsText hides the sub-tip.
     */
    public boolean isShowSubTips = true;
    public boolean isDragging;

    public PickerViewB(Context context) {
        super(context);
        initViews(context);
    }

    public PickerViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PickerViewB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout into this view itself, so rootView is this layout and every child lookup
     * goes through it. The jump animation is loaded once here and reused for every jump.
     */
    public final void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(Resources2.LayoutRes.qcsc_picker_view_b, this);
        arrowView = rootView.findViewById(Resources2.IdRes.pick_arrow);
        parentView = rootView.findViewById(Resources2.IdRes.pick_parent);
        bubble = rootView.findViewById(Resources2.IdRes.bubble);
        verticalView = rootView.findViewById(Resources2.IdRes.vertical);
        tipsView = rootView.findViewById(Resources2.IdRes.tips);
        subTipsView = rootView.findViewById(Resources2.IdRes.subTips);
        tipFrameLayout = rootView.findViewById(Resources2.IdRes.tip_frame_layout);
        parentView.setOnClickListener(ClickListenerFactory.create(this));
        jumpAnimation = AnimationUtils.loadAnimation(getView().getContext(), Resources2.AnimRes.qcsc_picker_jump);
    }

    /**
     * Forwards a click to the listener given to setOnClick; with none set, the click is dropped.
     */
    public static void dispatchClick(PickerViewB picker, View view) {
        if (picker.onClickListener != null) {
            picker.onClickListener.onClick(view);
        }
    }

    public void setOnClick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public final void setState(MapState state, boolean isOnCameraChanging, boolean isAdsorb) {
        // The state is stored before it is applied; isAdsorb is not read.
        this.state = state;

        switch (state) {
            case Gone:
                setVisibility(View.GONE);
                break;
            // Finishing the camera move records that a jump may play, and starts it here if a tip
            // has already arrived.
            case CAMERA_CHANGE_FINISH:
                isCameraChanging = isOnCameraChanging;
                animationRequested = true;
                startJumpAnimationIfPending();
                break;
            // A drag start stops any running jump, re-arms needAnimate and hides every text part
            // and the arrow, leaving only the black pin until showTips runs again.
            case DRAG_START:
                needAnimate = true;
                rootView.clearAnimation();
                jumpAnimation.cancel();
                setVisibility(View.VISIBLE);
                bubble.reset();
                tipsView.setVisibility(GONE);
                subTipsView.setVisibility(GONE);
                arrowView.setVisibility(GONE);
                tipFrameLayout.setVisibility(GONE);
                verticalView.setImageResource(Resources2.DrawableRes.qcsc_picker_viertical_black);
                break;
            default:
                setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setIsShowSubTips(boolean isShowSubTips) {
        this.isShowSubTips = isShowSubTips;
    }

    @Override
    public final void setStateWithTips(MapState state, CharSequence min) {
        // A lighter reset than setState: DRAG_START re-arms the jump and resets the bubble but
        // leaves the text views as they are. The CharSequence is not read, and states other than
        // these two do nothing.
        switch (state) {
            case DRAG_START:
                needAnimate = true;
                bubble.reset();
                verticalView.setImageResource(Resources2.DrawableRes.qcsc_picker_viertical_black);
                break;
            case ADSORB_FINISH:
                Logger.log("qenter", "ADSORB_FINISH");
                break;

        }
    }

    @Override
    public final void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideTips() {
    }

    @Override
    public final void clearBubble() {
    }

    @Override
    public final void postRunnable(Runnable action) {
    }

    @Override
    public final void setBubbleDuration(long duration) {
    }

    @Override
    public final void setDelay(long delayMillis) {
    }

    @Override
    public final void setBubbleText(CharSequence bubbleText) {
    }

    @Override
    public void setBubbleEnable(boolean isEnable) {
    }

    @Override
    public final void setSubTipsColor(int color) {
        subTipsView.setTextColor(color);
    }

    @Override
    public final void showTips(String tipString, String subTipString, int mode, boolean isVertical) {
        // An empty or null tip is ignored, so the stored texts, size, colours and jumpPending stay
        // as they were.
        if (TextUtils.isEmpty(tipString)) {
            return;
        }
        this.tips = tipString;
        this.subTips = subTipString;
        float parentWidth;
        int parentHeight;
        // Fixed limits are converted to px for the current screen, and the text widths are
        // measured in px too, so every comparison uses one unit.
        float tipWidth = DisplayUtils.dpToPx(context, 132);
        float tipTextWidthMin = DisplayUtils.dpToPx(context, 48);
        float pickMinWidth = DisplayUtils.dpToPx(context, 72);
        float subTipsMaxWidth = context.getResources().getDimension(
                Resources2.DimenRes.qcsc_pick_sub_tips_max_width);
        float tipTextWidth = measureTextWidth(tipString, tipsView.getTextSize());
        // Single-line case, worked in dp: a 30 dp wide tip of Chinese characters is raised to the
        // 48 dp minimum and gets 48 + 38 + 0 = 86 dp by 40 dp; a tip of 132 dp or more is capped
        // at 132 + 38 = 170 dp by 45 dp.
        if (TextUtils.isEmpty(subTipString) || !isShowSubTips) {
            subTipsView.setVisibility(GONE);
            if (tipTextWidth < tipWidth) {
                if (tipTextWidth < tipTextWidthMin) {
                    tipTextWidth = tipTextWidthMin;
                }
                parentWidth = tipTextWidth + DisplayUtils.dpToPx(context, 38) + getExtraWidth(
                        tipString);
                parentHeight = DisplayUtils.dpToPx(context, 40);
            } else {
                parentWidth = tipWidth + DisplayUtils.dpToPx(context, 38);
                parentHeight = DisplayUtils.dpToPx(context, 45);
            }
        } else {
            float subTipsTextWidth = measureTextWidth(subTipString, subTipsView.getTextSize());
            // The two-line layout is used when the tip fits in 132 dp or has fewer than 11
            // characters; otherwise the bubble is capped at 170 dp by 65 dp.
            if (tipTextWidth < tipWidth || tipString.length() < 11) {
                // When both lines are at most 72 dp, the width is a fixed 72 + 38 = 110 dp.
                if (tipTextWidth <= pickMinWidth && subTipsTextWidth <= pickMinWidth) {
                    parentWidth = pickMinWidth + DisplayUtils.dpToPx(context, 38);
                } else {
                    // The width follows the wider line. For example, in dp: with a tip of 80 and a
                    // sub-tip of 90, the sub-tip is within 16 of the tip, so the width is 90 + 21
                    // + 16 = 127 plus extra; with a sub-tip of 100 the 16 is dropped, giving 100 +
                    // 21 = 121 plus extra.
                    if (subTipsTextWidth > tipTextWidth) {
                        if (subTipsTextWidth < (tipTextWidth + DisplayUtils.dpToPx(context,
                                16))) {
                            parentWidth =
                                    subTipsTextWidth + DisplayUtils.dpToPx(context, 21)
                                            + DisplayUtils
                                            .dpToPx(context, 16) + getExtraWidth(tipString);
                        } else {
                            parentWidth =
                                    subTipsTextWidth + DisplayUtils.dpToPx(context, 21)
                                            + getExtraWidth(tipString);
                        }
                    } else {
                        parentWidth = tipTextWidth + DisplayUtils.dpToPx(context, 38)
                                + getExtraWidth(tipString);
                    }
                }
                parentHeight = DisplayUtils.dpToPx(context, 53);
            } else {
                parentWidth = tipWidth + DisplayUtils.dpToPx(context, 38);
                parentHeight = DisplayUtils.dpToPx(context, 65);
            }
        }
        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
        // The width is truncated to whole pixels, and the same values go to the bubble before its
        // init call.
        layoutParams.width = (int) parentWidth;
        layoutParams.height = parentHeight;
        parentView.setLayoutParams(layoutParams);
        parentView.invalidate();
        bubble.fixedParentWidth = (int) parentWidth;
        bubble.fixedParentHeight = parentHeight;
        bubble.init();
        // Hiding sub-tips overrides the requested mode, so the bubble is always blue in that case.
        if (!isShowSubTips){
            mode = MODE_ALT;
        }
        if (mode == MODE_RED) {
            bubble.setGradientColors(new int[]{
                    ColorParser.parse("#FF363F"),
                    ColorParser.parse("#FF757C")}, true);
            verticalView.setImageResource(Resources2.DrawableRes.qcsc_picker_vertical_red);
        } else if (mode == MODE_ALT || mode == MODE_DEFAULT) {
            bubble.setGradientColors(new int[]{
                    0xFF385DFF, 0xFF4F81FF}
                    , true);
            verticalView.setImageResource(Resources2.DrawableRes.qcsc_picker_viertical_violet);
        }
        jumpPending = true;
        // The jump is tried here only for the first tip after a drag start, and only while the
        // camera is not reported as moving. needAnimate is cleared even if the jump could not
        // start; jumpPending then stays set for the next CAMERA_CHANGE_FINISH.
        if (needAnimate && !isCameraChanging) {
            startJumpAnimationIfPending();
            needAnimate = false;
        }
        // Animates the bubble gradient, then shows the tip texts
        bubble.startAnimation(new TipsInfo(this, tipString, subTipString));
    }

    /**
     * Measures with a new Paint that carries only the text size, so the view's typeface and other
     * text styling are not taken into account.
     */
    public final float measureTextWidth(String content, float textSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        return textPaint.measureText(content);
    }

    /**
     * Adds padding for tips that are not made entirely of CJK ideographs (U+4E00 to U+9FA5): 6 dp
     * for 5 to 11 characters, none otherwise. "ABC12" gets 6 dp, while "AB" and a 12-character
     * string get 0.
     */
    private int getExtraWidth(String str) {
        if (str.matches("[\\u4e00-\\u9fa5]+")) { //全部汉字
            return 0;
        } else if (str.length() > 4 && str.length() <= 11) {
            return DisplayUtils.dpToPx(context, 6);
        }
        return 0;
    }

    @Override
    public void setDragTipsText(String text) {

    }

    @Override
    public final void setTipsWithColors(String tipString, String subTipString, int tipColor,
            int subTipColor) {
    }

    private void startJumpAnimationIfPending() {
        // Starts only when a tip and a camera finish have both been seen and no animation is set
        // on the root view, as after the clearAnimation in DRAG_START. Clearing both flags makes
        // the jump play once per pair.
        if (jumpPending && animationRequested && rootView.getAnimation() == null) {
            rootView.startAnimation(jumpAnimation);
            jumpPending = false;
            animationRequested = false;
        }
    }

    @Override
    public MapState getLastState() {
        return null;
    }

    @Override
    public MapState getState() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Two-line case: a dark tip over a white sub-tip, with the right arrow. When both texts are
     * present but isShowSubTips is false, this block runs first and the next block then overrides
     * it.
     */
    public static void setTipsText(PickerViewB picker, String tipText, String subTipText) {
        if (!TextUtils.isEmpty(tipText) && !TextUtils.isEmpty(subTipText)) {
            picker.tipsView.setVisibility(VISIBLE);
            picker.tipsView.setText(tipText);
            picker.tipsView.setTextColor(ColorParser.parse("#D6000000"));
            picker.subTipsView.setVisibility(VISIBLE);
            picker.subTipsView.setText(subTipText);
            picker.subTipsView.setTextColor(0xFFFFFFFF);
            picker.arrowView.setImageDrawable(
                    picker.context.getResources().getDrawable(
                            Resources2.DrawableRes.qcsc_ic_picker_right_arrow)
            );
            picker.tipFrameLayout.setVisibility(VISIBLE);
        }
        // Single-line case: a white tip with the enter icon, and the sub-tip frame hidden.
        if (!TextUtils.isEmpty(tipText) && (TextUtils.isEmpty(subTipText) || !picker.isShowSubTips)) {
            picker.tipFrameLayout.setVisibility(GONE);
            picker.subTipsView.setVisibility(GONE);
            picker.tipsView.setVisibility(VISIBLE);
            picker.tipsView.setText(tipText);
            picker.tipsView.setTextColor(0xFFFFFFFF);
            picker.arrowView.setImageDrawable(
                    picker.context.getResources().getDrawable(
                            Resources2.DrawableRes.qcsc_ic_picker_enter)
            );
        }
        // The arrow is shown even when tipText is empty, though its drawable is then left
        // unchanged.
        picker.arrowView.setVisibility(VISIBLE);
    }
}
