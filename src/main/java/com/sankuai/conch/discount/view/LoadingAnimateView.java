/*
 * Shows an overlay that inflates a loading layout, spins its logo image with an endlessly
 * repeating animator, and takes every touch that no child handles, so the views beneath it get
 * none. Each constructor builds the layout and the animator through initView, and startAnimation
 * and stopAnimation then drive that one shared animator. updateRotation turns each animated value
 * into a rotation angle. Every method except onTouchEvent first asks PatchProxy whether a
 * replacement exists, and if so it dispatches to that replacement instead of running its own body.
 */
package com.sankuai.conch.discount.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;

/**
 * 加载状态的View
 */
public class LoadingAnimateView extends RelativeLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created only in initView, and it stays null if initView is dispatched elsewhere, which is
     * why start and stop check it.
     */
    private ValueAnimator animator;

    public LoadingAnimateView(Context context) {
        super(context);
        // Either the dispatched replacement or initView runs, never both, so the child layout is
        // added at most once per construction.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "cac72f56d82eab69507a535bf166d4d9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "cac72f56d82eab69507a535bf166d4d9", new Class[]{Context.class}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    public LoadingAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "5a2d07f35db872490c3dafe84ebf3eb3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "5a2d07f35db872490c3dafe84ebf3eb3", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    public LoadingAnimateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "8edd0878e98917666cf600f2d772c255", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "8edd0878e98917666cf600f2d772c255", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    /**
     * 初始化界面
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "0389f269725d5243e4c30ee298d594e9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "0389f269725d5243e4c30ee298d594e9", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // With a null parent, the inflated root keeps no layout parameters of its own, and addView
        // below gives it default ones inside this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.conch_discount_full_loading, null);

        ImageView img = (ImageView) view.findViewById(R.id.progress_chry_loading_logo);

        // These are ten integer keyframes, and updateRotation multiplies each by 40 to give 0, 40,
        // ... 360 degrees. Because 360 looks the same as 0, the repeat loops without a visible
        // jump.
        animator = ValueAnimator.ofInt(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        animator.addUpdateListener(animation -> updateRotation(img, animation));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // One full turn takes 450 ms and repeats until cancelled.
        animator.setDuration(450);
        addView(view);
    }

    /**
     * 开始加载动画
     */
    public final void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f96c17c9e1a2b61bcdd29ec4d76428ef", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f96c17c9e1a2b61bcdd29ec4d76428ef", new Class[0], Void.TYPE);
        } else if (this.animator != null) {
            // Calling start while the animator is already running restarts it from value 0.
            this.animator.start();
        }
    }

    public final void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "344b7debe7bc5996cecde5dfabf69f85", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "344b7debe7bc5996cecde5dfabf69f85", new Class[0], Void.TYPE);
        } else if (this.animator != null) {
            // cancel leaves the logo at whatever angle it last had.
            this.animator.cancel();
        }
    }

    /**
     * 消费所有触摸事件，阻止事件传递到LoadingAnimateView下面的view
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is reached only when no child consumed the event.
        return true;
    }

    public static void updateRotation(ImageView view, ValueAnimator animator) {
        // The method is static, so no instance is passed and the static flag is true.
        if (PatchProxy.isSupport(new Object[]{view, animator}, null, patchRedirect, true, "01b62c551a8cc6915ed62e17f4fbb9f1", 4611686018427387904L, new Class[]{ImageView.class, ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, animator}, null, patchRedirect, true, "01b62c551a8cc6915ed62e17f4fbb9f1", new Class[]{ImageView.class, ValueAnimator.class}, Void.TYPE);
            return;
        }
        // Value 3, for example, gives 120 degrees.
        view.setRotation(((Integer) animator.getAnimatedValue()) * 40);
    }
}
