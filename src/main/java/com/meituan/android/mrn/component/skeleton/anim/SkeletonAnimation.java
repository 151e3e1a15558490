/*
 * Base class that owns one ValueAnimator per target view. The constructor builds it through the
 * subclass's createAnimator and forwards every frame to onFrameUpdate. Callers drive it with start
 * and cancel, and draw applies the current state to a Paint.
 */
package com.meituan.android.mrn.component.skeleton.anim;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述占位动画的抽象类，描述Paint变化过程
 */
public abstract class SkeletonAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public View targetView;
    public ValueAnimator animator;

    public SkeletonAnimation(View targetView) {
        if (PatchProxy.isSupport(new Object[]{targetView}, this, changeQuickRedirect,
                16526627)) {
            PatchProxy.accessDispatch(new Object[]{targetView}, this,
                    changeQuickRedirect, 16526627);
            return;
        }
        this.targetView = targetView;
        // createAnimator runs here, before the subclass constructor body, so any subclass fields
        // it reads are not yet set. If the guard above returned early, targetView and animator
        // stay null, which is why start and cancel check animator.
        this.animator = createAnimator();
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onFrameUpdate(animation);
            }
        });
    }

    public abstract void onFrameUpdate(ValueAnimator animation);

    public abstract ValueAnimator createAnimator();

    public abstract void draw(Canvas canvas, RectF rectF, Paint paint);

    /**
     * 注意不用时调用cancel方法
     *
     * @param startDelay 动画开始的延时时间(毫秒)
     */
    public void start(long startDelay) {
        if (PatchProxy.isSupport(new Object[]{startDelay}, this,
                changeQuickRedirect, 5737497)) {
            PatchProxy.accessDispatch(new Object[]{startDelay}, this,
                    changeQuickRedirect, 5737497);
            return;
        }
        // An animator that has already started is left alone, so a second start call neither
        // restarts it nor changes its delay.
        if (animator != null && !animator.isStarted()) {
            animator.setStartDelay(startDelay);
            animator.start();
        }
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                14768975)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    14768975);
            return;
        }
        // A repeating animator keeps calling onFrameUpdate until it is cancelled here.
        if (animator != null) {
            animator.cancel();
        }
    }

}
