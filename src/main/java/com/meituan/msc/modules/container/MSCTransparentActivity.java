/*
 * A half-screen container that opens on a transparent window over the previously resumed activity
 * and draws its page in the lower part of the screen. On creation it records that activity; after
 * the root view's first post it screenshots it, shows the image as a full-width background and
 * converts the window from translucent, then shows a dimming shadow that acts as a back press when
 * tapped. finish() sets the shared finishing flag, slides the content down and fades the shadow,
 * and only then calls the real finish. isPageFinishing and onBackPressed read the same flag while
 * that exit animation runs.
 */
package com.meituan.msc.modules.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.utils.ActivityUtils;
import com.meituan.msc.common.utils.RenderTypeUtils;
import com.meituan.msc.lib.R;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.transition.PageTransitionHelper;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.lang.ref.WeakReference;

/**
 * 初始页面为透明背景的壳子Activity，实际业务绘制使用MSCActivity
 */
public class MSCTransparentActivity extends MSCActivity {

    /**
     * Held weakly so this container does not keep the previous activity alive; captureScreen skips
     * the capture once it has been collected.
     */
    public WeakReference<Activity> lastResumeActivityRef;
    public boolean screenshotEnabled;
    /**
     * The identity hash in hex tells apart the log lines of several open instances.
     */
    public String logTag = "MSCTransparentActivity@" + Integer.toHexString(hashCode());
    /**
     * Becomes true as soon as finish() starts, which is before the exit animation ends and the
     * activity really finishes.
     */
    public boolean finishing = false;

    @Override
    public boolean isPageFinishing() {
        // With the fix flag on, the page counts as finishing for the whole exit animation instead
        // of relying on the superclass state.
        if (MSCHornRollbackConfig.getConfig().fixHalfPageFinishingState) {
            return finishing;
        }
        return super.isPageFinishing();
    }

    public final void setupShadowView() {
        ColorDrawable drawable = new ColorDrawable(Color.BLACK);
        // The alpha comes from config on the usual 0–255 scale, so black is only partly opaque and
        // the page behind shows through.
        drawable.setAlpha(MSCConfig.getShadowAlpha());
        View view = findViewById(R.id.view_shadow);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setBackground(drawable);
            // A tap on the dimmed area outside the page behaves like the back key.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public final void showBackgroundImage(Bitmap bitmap) {
        if (null == bitmap) {
            ReporterLogger.warn(logTag, "screenshot is null");
            return;
        }

        // Images under 100 px in either dimension are dropped rather than stretched to the screen
        // width.
        if (bitmap.getWidth() < 100 || bitmap.getHeight() < 100) {
            ReporterLogger.warn(logTag, "screenshot size is too small");
            return;
        }

        ImageView imageView = findViewById(R.id.bgImage);
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int sizeWidth = RenderTypeUtils.getScreenWidth(this);
            layoutParams.width = sizeWidth;
            // The height keeps the bitmap's aspect ratio: a 1080×2340 shot on a 720 px wide screen
            // gives scale 2.1667 and height 1560.
            float scale = (float) bitmap.getHeight() / bitmap.getWidth();
            layoutParams.height = (int) (sizeWidth * scale);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
            // Posted so the window change happens after the image has been laid out; the check
            // stops it running on an activity that has since finished or been destroyed.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        RenderTypeUtils.updateWindow(MSCTransparentActivity.this, getWindow());
                        RenderTypeUtils.convertFromTranslucent(MSCTransparentActivity.this);
                        ReporterLogger.info(logTag, "convertFromTranslucent finish");
                    }
                }
            });
        } else {
            ReporterLogger.info(logTag, "bgImage is null");
        }
    }

    public void captureScreen() {
        if (lastResumeActivityRef != null) {
            Activity activity = lastResumeActivityRef.get();
            if (activity != null) {
                // The result comes back through the callback, and success goes straight to
                // showBackgroundImage.
                RenderTypeUtils.captureActivityScreen(activity, new RenderTypeUtils.ScreenCaptureCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        showBackgroundImage(bitmap);
                    }

                    @Override
                    public void onFailed() {
                        ReporterLogger.error(logTag, "captureActivityScreen failed", activity);
                    }
                });
            }
        }
    }

    @Override
    public void customErrorViewLayout(View errorView) {
        super.customErrorViewLayout(errorView);

        // With the rollback flag set, the error view keeps the superclass layout.
        if (MSCHornRollbackConfig.getConfig().rollbackHalfDialog) {
            return;
        }

        // The cast assumes the error view sits in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) errorView.getLayoutParams();
        layoutParams.topMargin = getTopMargin();
        errorView.setLayoutParams(layoutParams);

        View errorLogoView = errorView.findViewById(R.id.msc_load_failed_logo);
        if (errorLogoView != null) {
            // Shifting right by one halves the screen height: on a 2000 px screen a 1200 px margin
            // is above 1000, so the logo's own top margin is cleared to fit the shorter area.
            if (layoutParams.topMargin > (RenderTypeUtils.getScreenHeight() >> 1)) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) errorLogoView.getLayoutParams();
                margin.topMargin = 0;
                errorLogoView.setLayoutParams(margin);
            }
        }
    }

    @Override
    public void finish() {
        // Set before anything else so back presses during the animation are ignored.
        finishing = true;
        FrameLayout frameLayout = getPageContainer().getContentLayout();
        if (frameLayout != null) {
            View animateView = frameLayout.getChildAt(0);
            if (animateView != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                // Moves the first child down by its own height, which takes it fully off the
                // bottom.
                ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(animateView, "translationY", 0,
                        animateView.getHeight());
                animatorTranslationY.setDuration(MSCConfig.getHalfPageAnimDuration());
                animatorSet.playTogether(animatorTranslationY);
                View shadowView = findViewById(R.id.view_shadow);
                if (shadowView != null) {
                    Drawable drawable = shadowView.getBackground();
                    if (drawable instanceof ColorDrawable) {
                        // Fades from the shadow's current colour to 0, which as ARGB is fully
                        // transparent.
                        ObjectAnimator shadowAnimator = ObjectAnimator.ofObject(shadowView, "backgroundColor",
                                new ArgbEvaluator(), ((ColorDrawable) drawable).getColor(), 0);
                        shadowAnimator.setDuration(MSCConfig.getHalfPageAnimDuration());
                        animatorSet.playTogether(shadowAnimator);
                    }
                }
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        superFinish();
                        // Turns off the system exit transition, because the custom slide has
                        // already played.
                        overridePendingTransition(0, 0);
                    }
                });
                animatorSet.start();
            } else {
                // With no child to animate, the activity finishes at once.
                superFinish();
            }
        } else {
            superFinish();
        }
    }

    /**
     * Lets the anonymous listener reach the parent finish() without calling this class's override
     * again.
     */
    private void superFinish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // With the fix flag on, a back press during the exit animation is only logged, so finish()
        // is not started twice.
        if (MSCHornRollbackConfig.getConfig().fixHalfPageFlashScreen && finishing) {
            ReporterLogger.info(logTag, "onBackPressed isFinishing!");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it affects the activity before the superclass sets it up.
        ActivityUtils.fixOreoOrientation(this);
        super.onCreate(savedInstanceState);

        // 记录上一个 resume 的 Activity，用于截图作为背景
        lastResumeActivityRef = new WeakReference<>(ContainerHelper.activityHolder.getLastResumeActivity());
        Activity lastActivity = lastResumeActivityRef.get();
        screenshotEnabled = true;
        // Without the fix flag every previous activity is captured; with it, RenderTypeUtils may
        // rule some out.
        if (MSCHornRollbackConfig.getConfig().fixHalfPageBlackScreen) {
            screenshotEnabled = !RenderTypeUtils.shouldSkipCapture(lastActivity);
        }
        ReporterLogger.info(logTag, "onCreate lastResumeActivity",
                lastActivity == null ? null : lastActivity.toString(), screenshotEnabled);

        View rootView = findViewById(R.id.msc_root);
        if (rootView != null) {
            // Deferred until the root view processes its posts, so capture and shadow setup happen
            // after the layout exists.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (screenshotEnabled) {
                        captureScreen();
                    }
                    setupShadowView();
                }
            });
        } else {
            ReporterLogger.info(logTag, "rootView is null");
        }
    }

    @Override
    public boolean isTransparentPage() {
        return true;
    }

    @Override
    public void applyPageTransition(ViewGroup pageLayout) {
        PageTransitionHelper.applyTransition(pageLayout);
    }

    @Override
    public int getTopMargin() {
        // 获取半屏页面的顶部间距
        return HalfPageUtils.getHalfPageHeightByIntent(this, getIntent());
    }

    @Override
    public void cancelActivityTransition() {
        // Drops the enter and exit animations for this activity's transition.
        overridePendingTransition(0, 0);
    }
}
