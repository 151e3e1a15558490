/*
 * Stacks a PickPointEye above a bottom view, both inflated from a layout resource, and animates
 * them when a picker drag begins or ends. onStateChanged picks the animations by state. On
 * DRAG_START the bottom view's height moves toward 10dp while the eye runs its expand set. On
 * DRAG_FINISH the height moves toward 15dp while the eye runs its shrink set. Other states start
 * nothing. The single heightAnimator field lets each new height animation cancel the previous one,
 * and every height frame is written into the bottom view's layout params. The colour setters pass
 * straight to the eye or to the bottom view's background.
 */
package com.meituan.android.qcsc.widget.map;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickerPoint extends RelativeLayout {

    public static ChangeQuickRedirect patchRedirect;
    private PickPointEye pickPointEye;
    private View bottomIconView;
    private View stitchPlaceholderView;
    private int collapsedHeight;
    private int expandedHeight;

    private Animator heightAnimator;

    /**
     * The last state passed to onStateChanged.
     */
    private PickerView.PickerState state;

    /**
     * All three constructors run initView, so the children and height targets are ready whichever
     * constructor the inflater or a caller uses.
     */
    public PickerPoint(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "d866342b64cd9d7a60176f0693d7d7ac", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "d866342b64cd9d7a60176f0693d7d7ac", new Class[]{Context.class}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    public PickerPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "45aac91ca24d7b5085f0baa4e5139cf7", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "45aac91ca24d7b5085f0baa4e5139cf7", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    public PickerPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "856ef2172d40f8125fc20e9e33895bc6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "856ef2172d40f8125fc20e9e33895bc6", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    public final void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "1159025452de49427e2b475e99fd99ed", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "1159025452de49427e2b475e99fd99ed", new Class[]{Context.class}, Void.TYPE);
        } else {
            // Attaches the inflated children to this layout. The findViewById calls below rely on
            // the layout defining these ids, and the cast assumes the top id is a PickPointEye.
            LayoutInflater.from(context).inflate(WidgetResources.LayoutRes.qcsc_widget_picker_point, this, true);

            pickPointEye = (PickPointEye) findViewById(WidgetResources.IdRes.picker_point_top_iv);
            bottomIconView = findViewById(WidgetResources.IdRes.picker_point_bottom_iv);
            stitchPlaceholderView = findViewById(WidgetResources.IdRes.qcsc_stitch_place_holder);

            // Height targets in px for the bottom view: 10dp is reached when createHeightAnimator
            // gets false, 15dp when it gets true.
            collapsedHeight = DisplayUtils.dp2px(context, 10);
            expandedHeight = DisplayUtils.dp2px(context, 15);
        }
    }

    public final void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "031c58e5b47ed3b7aa31aa637b807a63", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "031c58e5b47ed3b7aa31aa637b807a63", new Class[0], Void.TYPE);
        } else {
            PickPointEye eye = this.pickPointEye;
        }

    }

    public final void onStateChanged(PickerView.PickerState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, patchRedirect, false, "c2dcc4f449cca5600064a63c61659d93", 4611686018427387904L, new Class[]{PickerView.PickerState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, patchRedirect, false, "c2dcc4f449cca5600064a63c61659d93", new Class[]{PickerView.PickerState.class}, Void.TYPE);
        } else {
            Animator eyeAnimator = null;
            // Height animators come from createHeightAnimator, which also cancels any height
            // animation still running and stores the new one in heightAnimator. Nothing is started
            // inside the switch.
            switch (state) {
                case DRAG_START:
                    heightAnimator = createHeightAnimator(false);
                    eyeAnimator = pickPointEye.createExpandAnimator();
                    break;
                case DRAG_FINISH:
                    eyeAnimator = pickPointEye.createShrinkAnimator();
                    heightAnimator = createHeightAnimator(true);
                    break;
                case ADSORB_FINISH:
                    // Clears the reference without cancelling, so a height animation already
                    // running finishes on its own.
                    heightAnimator = null;
                    break;
                default:
                    heightAnimator = null;
                    break;
            }
            AnimatorSet animatorSet = new AnimatorSet();
            // The eye animator starts only together with a height animator. playTogether starts
            // both at once, and the set ends when the longer one does.
            if (eyeAnimator != null && heightAnimator != null) {
                animatorSet.playTogether(heightAnimator, eyeAnimator);
                animatorSet.start();
            } else if (heightAnimator != null) {
                heightAnimator.start();
            }
            // Stored after the animations have started, so the previous state is still in the
            // field while the switch runs.
            this.state = state;
        }
    }

    /**
     * When expand is true the target is expandedHeight over 100 ms; when false it is
     * collapsedHeight over 200 ms. Both start from the bottom view's current height, so an
     * interrupted animation resumes from where it stopped. Example at 3 px per dp: a view at 30 px
     * with expand true animates from 30 to 45 px in 100 ms. If the view has not been laid out yet,
     * getHeight returns 0 and the animation starts from 0.
     */
    private Animator createHeightAnimator(boolean expand) {
        if (PatchProxy.isSupport(new Object[]{new Byte(expand ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0aa7cd2ce889fe14ee501f69deb184e9", 4611686018427387904L, new Class[]{Boolean.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{new Byte(expand ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0aa7cd2ce889fe14ee501f69deb184e9", new Class[]{Boolean.TYPE}, Animator.class);
        } else {
            // Cancels first, so the old animator stops writing heights before the new one takes
            // over; otherwise both would update the same layout params.
            if (heightAnimator != null) {
                heightAnimator.cancel();
            }
            int start, end;
            if (expand) {
                start = bottomIconView.getHeight();
                end = expandedHeight;
            } else {
                start = bottomIconView.getHeight();
                end = collapsedHeight;
            }
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            Interpolator animationInterpolator = PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 0.1F);
            animator.setInterpolator(animationInterpolator);
            animator.addUpdateListener(this::onHeightAnimationUpdate);

            if (expand) {
                animator.setDuration(100L);
            } else {
                animator.setDuration(200L);
            }

            heightAnimator = animator;
            return heightAnimator;
        }
    }

    /**
     * Writes each integer frame into the bottom view's layout height. setLayoutParams is called
     * again because changing the field alone does not request a new layout.
     */
    public final void onHeightAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "8b2986278e0e017517d93008b806884f", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "8b2986278e0e017517d93008b806884f", new Class[]{ValueAnimator.class}, Void.TYPE);
        } else {
            final int animatedValue = (int) animation.getAnimatedValue();

            ViewGroup.LayoutParams layoutParams = bottomIconView.getLayoutParams();
            layoutParams.height = animatedValue;
            bottomIconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing if initView has not set the eye; otherwise recolours the eye's outer circle.
     */
    public final void setTopEyeOuterColor(final int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, patchRedirect, false, "9aef038182153b34ff2acb3c0ee76977", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, patchRedirect, false, "9aef038182153b34ff2acb3c0ee76977", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (pickPointEye != null) {
            pickPointEye.setOuterColor(color);
        }
    }

    /**
     * Only a GradientDrawable background is recoloured; any other background, or none, leaves the
     * view unchanged.
     */
    public final void setBottomColor(final int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, patchRedirect, false, "ac3975bdc22515d55f520eca33a52d5e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, patchRedirect, false, "ac3975bdc22515d55f520eca33a52d5e", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (bottomIconView != null) {
            Drawable background = bottomIconView.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(color);
            }
        }
    }

}
