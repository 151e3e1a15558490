/*
 * Draws a map location picker: a pin with a bubble above it whose tip text, sub-tip text, size,
 * colors and jump animation follow the map's state. Map code drives it through MapOverlay.
 * follow() reports drag and camera events, update() supplies the texts and sizes the bubble, and
 * setIsEnterprise() swaps the color theme and reruns update() with the stored texts. A jump plays
 * only after both a content change (hasPendingJump, set by update) and a finished camera move
 * (cameraFinished, set by follow) have been seen, and the two flags are cleared together. Most
 * methods with a body first ask PatchProxy whether to dispatch the call and, if it says yes, skip
 * their own body.
 */
package com.meituan.android.qcsc.widget.map.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.util.Analytics;
import com.meituan.android.qcsc.util.DensityUtil;
import com.meituan.android.qcsc.widget.R;
import com.meituan.android.qcsc.widget.map.MapOverlay;
import com.meituan.android.qcsc.widget.map.MapOverlay.MapState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Extends RelativeLayout so the inflated picker layout becomes its children, and getView() can
 * hand this same object to the map code.
 */
public class PickerViewB extends RelativeLayout implements MapOverlay {

    /**
     * Every PatchProxy.isSupport check below reads this field. When a check returns true, the call
     * goes to PatchProxy.accessDispatch and the local body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public View contentView;
    public ImageView arrowView;
    public TextView tipsView;
    public TextView subTipsView;
    public Bubble bubble;
    public View parentView;

    public boolean isEnterprise;

    /**
     * update() sets this when content changed, and playJumpAnimation() clears it once the jump
     * starts. Together with cameraFinished it gates the animation.
     */
    public boolean hasPendingJump;
    /**
     * Set when follow() reports CAMERA_CHANGE_FINISH and cleared only when a jump actually starts,
     * so a finished camera move can wait for a later content change.
     */
    public boolean cameraFinished;
    /**
     * Both follow() methods set this on DRAG_START. update() clears it after a changed update
     * calls playJumpAnimation(). While it is false, changed updates only mark a pending jump.
     */
    public boolean isDragging;
    /**
     * Holds the last state passed to the three-argument follow(). It is stored before any branch
     * runs, including Gone.
     */
    public MapState state;
    public Animation jumpAnimation;

    public View.OnClickListener clickListener;
    /**
     * tips, subTips and level keep the last accepted update() arguments so setIsEnterprise() can
     * rebuild the bubble from them. They stay unchanged when update() receives empty tips.
     */
    public String tips;
    public String subTips;
    public int level;
    public ImageView verticalView;
    /**
     * Copied from follow() only on CAMERA_CHANGE_FINISH. update() skips its immediate jump when
     * the last finished camera move was a user action.
     */
    public boolean isUserAction;


    /**
     * Each constructor calls initView() after super. The other methods use the child views and
     * jumpAnimation without null checks, so they depend on this having run.
     */
    public PickerViewB(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "e74fedcc1cc4b830644a6e20f2b6ae32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "e74fedcc1cc4b830644a6e20f2b6ae32");
            return;
        }
        initView(context);
    }

    public PickerViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "61a58ed0872ed3ab8da7e9a601d156f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                    "61a58ed0872ed3ab8da7e9a601d156f9");
            return;
        }
        initView(context);
    }

    public PickerViewB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false,
                "6d04dbf1c83d7b6b1675a0d83f18cb2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "6d04dbf1c83d7b6b1675a0d83f18cb2c");
            return;
        }
        initView(context);
    }

    @Override
    public View getView() {
        return this;
    }


    /**
     * Inflates the layout with this view as its root so findViewById can resolve the children,
     * wires the parent click to dispatchClick, and loads the jump animation once for reuse.
     */
    public final void initView(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "600072ea59e07e05136211577b3622f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "600072ea59e07e05136211577b3622f1");
            return;
        }
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.qcsc_picker_view_b, this);
        //初始化view
        arrowView = (ImageView) findViewById(R.id.pick_arrow);
        parentView = findViewById(R.id.pick_parent);
        bubble = (Bubble) findViewById(R.id.bubble);
        verticalView = (ImageView) findViewById(R.id.viertical);
        tipsView = (TextView) findViewById(R.id.tips);
        subTipsView = (TextView) findViewById(R.id.subTips);
        // Clicks go through dispatchClick, which reads clickListener at click time, so a listener
        // set later by setOnClick still takes effect.
        parentView.setOnClickListener(v -> dispatchClick(this, v));
        jumpAnimation = AnimationUtils.loadAnimation(getView().getContext(), R.anim.qcsc_picker_jump);
    }

    /**
     * Forwards the click to the listener set by setOnClick. With no listener, the click is
     * dropped.
     */
    public static void dispatchClick(PickerViewB instance, View v) {
        if (PatchProxy.isSupport(new Object[]{instance, v}, null, changeQuickRedirect, true,
                "cf1ce5f82123553844460b61ec182e04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, v}, null, changeQuickRedirect, true,
                    "cf1ce5f82123553844460b61ec182e04");
            return;
        }
        if (instance.clickListener != null) {
            instance.clickListener.onClick(v);
        }
    }

    public void setOnClick(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * Gone hides the view and DRAG_START resets it to a bare pin. CAMERA_CHANGE_FINISH may play a
     * pending jump without touching visibility, and any other state just makes the view visible.
     */
    @Override
    public final void follow(MapState currentState, boolean isUserAction, boolean hasLocateDown) {
        if (PatchProxy.isSupport(new Object[]{currentState, isUserAction ? (byte) 1 : (byte) 0, hasLocateDown ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                "6ad63c2bf880aa8b00047c844d844c00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentState, isUserAction ? (byte) 1 : (byte) 0, hasLocateDown ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                    "6ad63c2bf880aa8b00047c844d844c00");
            return;
        }
        this.state = currentState;
        switch (currentState) {

            case Gone:
                setVisibility(GONE);
                return;

            case DRAG_START:
                this.isDragging = true;
                // Clearing the content animation and cancelling jumpAnimation stops a jump that is
                // mid-play. The texts and arrow stay hidden until bindTexts sets them visible
                // again.
                contentView.clearAnimation();
                jumpAnimation.cancel();
                //水滴重置
                setVisibility(VISIBLE);
                bubble.refresh();
                tipsView.setVisibility(GONE);
                subTipsView.setVisibility(GONE);
                arrowView.setVisibility(GONE);
                verticalView.setImageResource(R.drawable.qcsc_picker_viertical_black);

                return;

            case CAMERA_CHANGE_FINISH:
                this.isUserAction = isUserAction;
                this.cameraFinished = true;
                // The jump plays here only if update() already marked one as pending. Otherwise
                // cameraFinished stays set, and a later changed update that finds isDragging true
                // and isUserAction false can play it.
                playJumpAnimation();
                return;

            default:
                setVisibility(VISIBLE);
                break;

        }
    }


    @Override
    public final void follow(MapState currentState, CharSequence subTips) {
        if (PatchProxy.isSupport(new Object[]{currentState, subTips}, this, changeQuickRedirect, false,
                "a6835ef15afbd390fb4a565da56b6510", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentState, subTips}, this, changeQuickRedirect, false,
                    "a6835ef15afbd390fb4a565da56b6510");
            return;
        }
        switch (currentState) {

            case DRAG_START:
                this.isDragging = true;
                bubble.refresh();
                verticalView.setImageResource(R.drawable.qcsc_picker_viertical_black);

                break;

            case ADSORB_FINISH:
                Analytics.log("qenter", "ADSORB_FINISH");
                break;

            default:
                break;
        }
    }

    @Override
    public void setBubbleEnable(boolean enable) {

    }

    @Override
    public final void setTipsColor(int subTipsColor) {
        if (PatchProxy.isSupport(new Object[]{subTipsColor}, this, changeQuickRedirect, false,
                "4472364e0c5337782c63337d4f8371e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{subTipsColor}, this, changeQuickRedirect, false,
                    "4472364e0c5337782c63337d4f8371e5");
            return;
        }
        subTipsView.setTextColor(subTipsColor);
    }

    /**
     * Sizes the bubble from measured text widths, picks a normal or three-line height, applies the
     * theme colors and may start the jump. Empty or null tips return at once, leaving every stored
     * field and the current layout as they were.
     */
    @Override
    public final void update(String tips, String subTips, int level, boolean changed) {
        if (PatchProxy.isSupport(new Object[]{tips, subTips, level, changed ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                "9d0a34898e12c0ef0771f2a82a2c1ab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tips, subTips, level, changed ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                    "9d0a34898e12c0ef0771f2a82a2c1ab3");
            return;
        }
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        this.tips = tips;
        this.subTips = subTips;
        this.level = level;
        float maxTipsItemWidth = context.getResources().getDimension(R.dimen.qcsc_pick_b_tips_max_width);
        // Measured at the tip view's current size, before either branch changes it. The sub-tip
        // branch compares this earlier width against the limit, not the width at size 12.
        float tipWidth = measureTextWidth(tips, tipsView.getTextSize());

        boolean twoLineTip = false;
        boolean twoLineSubTip = false;

        int fixedWidth = 0;

        int fixedHeight = 0;
        if (TextUtils.isEmpty(subTips)) {
            // setTextSize(int) takes sp while getTextSize() returns pixels. The width is therefore
            // remeasured after resizing and compared in pixels with maxTipsItemWidth.
            tipsView.setTextSize(13);
            tipWidth = measureTextWidth(tips, tipsView.getTextSize());
            subTipsView.setVisibility(GONE);

            //判断是否需要换行
            if (tipWidth < maxTipsItemWidth) {
                //一行
                fixedWidth = (int) (tipWidth + DensityUtil.dp2px(context, 65f));
                twoLineTip = false;

            } else {
                //两行
                fixedWidth = (int) context.getResources().getDimension(R.dimen.qcsc_pick_b_parent_width);
                // A width at or above the limit uses the fixed parent width and lets the tip wrap
                // to two lines.
                twoLineTip = true;
            }
        } else {
            tipsView.setTextSize(12);
            // The sub-tip is measured at the sub-tip view's own size, which this method never
            // changes.
            float subTipWidth = measureTextWidth(subTips, subTipsView.getTextSize());
            //判断是否需要换行
            if (tipWidth < maxTipsItemWidth && subTipWidth < maxTipsItemWidth) {
                //固定one-line样式
                float realTipWidth = measureTextWidth(tips, tipsView.getTextSize());
                float realSubTipWidth = measureTextWidth(subTips, subTipsView.getTextSize());
                float leftPartWidth = Math.max(realSubTipWidth, realTipWidth);

                // The width is the wider of the two texts plus a 65dp margin. For example, a 180px
                // tip and a 220px sub-tip, with 65dp equal to 130px, give 350.
                fixedWidth = (int) (leftPartWidth + DensityUtil.dp2px(context, 65f));
                ViewGroup.LayoutParams params = parentView.getLayoutParams();
                params.width = fixedWidth;
                parentView.setLayoutParams(params);
                parentView.invalidate();
                bubble.fixedWidth = fixedWidth;
                bubble.init();
                twoLineTip = false;
                // twoLineSubTip marks that a sub-tip line exists. Both sub-tip paths set it, so
                // with a sub-tip the three-line height depends only on twoLineTip.
                twoLineSubTip = true;

            } else {
                //需要缩小
                if (tipWidth > maxTipsItemWidth) {
                    // Only a tip strictly wider than the limit wraps. A tip exactly at the limit
                    // arrives here because of a long sub-tip, and it keeps one line at size 13.
                    twoLineTip = true;
                } else {
                    twoLineTip = false;
                    tipsView.setTextSize(13);
                }
                twoLineSubTip = true;
                fixedWidth = (int) context.getResources().getDimension(R.dimen.qcsc_pick_b_parent_width);
            }
        }

        //设定泡泡的高度（主标题两行且有副标题时为三行高度）
        if ((twoLineTip ? 2 : 1) + (twoLineSubTip ? 1 : 0) == 3) {
            // With a sub-tip and a tip above the limit, 2 + 1 = 3 selects the line3 height.
            // Without a sub-tip the sum is at most 2, so the standard height is used.
            fixedHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.qcsc_pick_b_parent_height_line3);
        } else {
            fixedHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.qcsc_pick_b_parent_height);
        }

        //泡泡宽度
        ViewGroup.LayoutParams params = parentView.getLayoutParams();
        params.width = fixedWidth;
        params.height = fixedHeight;
        parentView.setLayoutParams(params);
        parentView.invalidate();
        bubble.fixedWidth = fixedWidth;
        bubble.fixedHeight = fixedHeight;
        bubble.init();

        //设定颜色
        if (isEnterprise) {
            //企业颜色（黄色）
            bubble.setColors(new int[]{Color.parseColor("#FFD100"), Color.parseColor("#FFDE2F")}, false);
            verticalView.setImageResource(R.drawable.qcsc_picker_viertical_yellow);
        } else {
            bubble.setColors(new int[]{0xFF2B60FF, 0xFF417CFF}, true);
            verticalView.setImageResource(R.drawable.qcsc_picker_viertical_violet);
        }
        //内容变化时触发跳动动画
        if (changed) {
            // Every changed update records a pending jump. It plays now only during a drag whose
            // last camera move was not a user action, and playJumpAnimation() still requires
            // cameraFinished.
            hasPendingJump = true;
            if (isDragging && !isUserAction) {
                playJumpAnimation();
                // Cleared right after the call even when the jump did not start because the camera
                // had not finished.
                isDragging = false;
            }
        }

        // Each accepted update sets a new callback that captures this call's texts and level
        // instead of reading the fields later.
        bubble.setCallback(new BubbleCallback(this, tips, subTips, level));
    }

    /**
     * Static, so the view is passed in explicitly. It shows and colors the texts, hides the
     * sub-tip when it is empty, and always shows the arrow. An empty tip leaves the tip view's
     * visibility, text and color unchanged.
     */
    public static void bindTexts(PickerViewB instance, final String tips, final String subTips, int level) {
        if (PatchProxy.isSupport(new Object[]{instance, tips, subTips, level}, null,
                changeQuickRedirect, true, "081be15ac380bf1ae75e2bc898a36c19",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, tips, subTips, level}, null,
                    changeQuickRedirect, true, "081be15ac380bf1ae75e2bc898a36c19");
            return;
        }
        //主标题
        if (!TextUtils.isEmpty(tips)) {
            instance.tipsView.setVisibility(VISIBLE);
            instance.tipsView.setText(tips);

            //主标题颜色
            if (instance.isEnterprise) {
                instance.tipsView.setTextColor(Color.parseColor("#5C3400"));
            } else {
                instance.tipsView.setTextColor(0xFFFFFFFF);
            }
        }
        //副标题
        if (!TextUtils.isEmpty(subTips)) {
            instance.subTipsView.setVisibility(VISIBLE);
            instance.subTipsView.setText(subTips);

            //副标题颜色
            if (instance.isEnterprise) {
                instance.subTipsView.setTextColor(Color.parseColor("#995C3400"));
            } else if (level == -2280407) {
                instance.subTipsView.setTextColor(Color.parseColor("#FBF562"));
            } else {
                instance.subTipsView.setTextColor(Color.parseColor("#B8FFFFFF"));
            }
        } else {
            instance.subTipsView.setVisibility(GONE);
        }
        //指示方
        instance.arrowView.setVisibility(VISIBLE);

    }

    @Override
    public final void update(String tips, String subTips, int bubbleColor, int pointerColor) {

    }

    @Override
    public final void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "2f29f4404cad03f272137496b9f0da34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "2f29f4404cad03f272137496b9f0da34");
            return;
        }
        // Changes only visibility. The texts and bubble keep whatever the last update() and
        // bindTexts set.
        setVisibility(VISIBLE);
    }

    @Override
    public MapState getState() {
        return null;
    }

    @Override
    public MapState getLastState() {
        return null;
    }

    @Override
    public final void startTimer(long delay) {

    }

    @Override
    public final void stopTimer() {

    }

    @Override
    public final void reset() {

    }

    @Override
    public final void postDelay(long delayMillis) {

    }

    @Override
    public final void setRunnable(Runnable runnable) {

    }

    @Override
    public final void setTimeoutTipsText(CharSequence sequence) {

    }

    @Override
    public void setDragTipsText(String tips) {

    }

    /**
     * Uses a new Paint with only the text size set, so the result ignores any typeface or letter
     * spacing set on the TextView. Given a pixel size, it returns pixels, and an empty string
     * measures 0.
     */
    public final float measureTextWidth(String text, float textSize) {
        if (PatchProxy.isSupport(new Object[]{text, new Float(textSize)}, this, changeQuickRedirect, false,
                "5f002097f11cf2d3cc9959455a102624", 4611686018427387904L)) {
            return ((Float) PatchProxy
                    .accessDispatch(new Object[]{text, new Float(textSize)}, this, changeQuickRedirect, false,
                            "5f002097f11cf2d3cc9959455a102624")).floatValue();
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it reruns update() with changed false,
     * which refreshes colors and size without marking a jump. If no non-empty tips were ever
     * accepted, update() returns early and only the arrow icon changes.
     */
    public void setIsEnterprise(boolean isEnterprise) {
        if (PatchProxy.isSupport(new Object[]{isEnterprise ? (byte) 1 : (byte) 0}, this,
                changeQuickRedirect, false, "a6c8b0667e3385c5ca7fcfebadb5a802",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isEnterprise ? (byte) 1 : (byte) 0}, this,
                    changeQuickRedirect, false, "a6c8b0667e3385c5ca7fcfebadb5a802");
        } else if (this.isEnterprise != isEnterprise) {
            this.isEnterprise = isEnterprise;
            update(tips, subTips, level, false);

            if (isEnterprise) {
                arrowView.setImageResource(R.drawable.qcsc_ic_picker_enter_yellow);
            } else {
                arrowView.setImageResource(R.drawable.qcsc_ic_picker_enter);
            }
        }
    }

    /**
     * Starts the jump only when a content change and a finished camera move are both pending and
     * no animation is attached to the content view. Both flags are then cleared together, so one
     * jump uses up one of each. While an animation is still attached, the flags stay set and the
     * jump waits.
     */
    private void playJumpAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "3aaa50ef1d16412035b7028d34f5f5b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aaa50ef1d16412035b7028d34f5f5b9");
            return;
        }
        if (hasPendingJump && cameraFinished && contentView.getAnimation() == null) {
            contentView.startAnimation(jumpAnimation);
            hasPendingJump = false;
            cameraFinished = false;
        }
    }
}
