/*
 * Runs the fade transition that swaps a placeholder border view for a rendered React view wrapper,
 * and tests whether views lie outside the screen. executeGradientAnimate chooses, from a page
 * header, between timed fades and an immediate hide; the fades record completion in caller-owned
 * AtomicBoolean flags, and a flag already true turns its fade into a no-op. The animation duration
 * and the screen size are cached in static fields on first use and shared by all later callers.
 * Each method first offers its arguments to PatchProxy and returns early when a patch handles the
 * call.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.meituan.android.mrn.config.PageDelegate;
import com.meituan.android.mrn.config.horn.MRNBoxConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class ViewAnimUtils {
    /**
     * The value -1 marks the duration as not yet loaded; the first animated transition reads it
     * from MRNBoxConfig and later calls reuse it, with volatile making the loaded value visible
     * across threads.
     */
    public static volatile long animDuration = -1;
    /**
     * Filled once by initScreenSize from the first Context passed and never refreshed, so later
     * changes to the display size are not reflected.
     */
    public static Point screenSize;
    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void executeGradientAnimate(
            PageDelegate pageDelegate,
            final com.facebook.react.ReactViewWrapper reactViewWrapper,
            AtomicBoolean finishAnimDone,
            final View borderView,
            AtomicBoolean borderAnimDone) {
        Object[] patchArgs = {pageDelegate, reactViewWrapper, finishAnimDone, borderView, borderAnimDone};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 10073376)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 10073376);
            return;
        }
        try {
            // Only a callback_success header equal to the string "1" starts the fades; a null
            // delegate, null headers or any other value takes the immediate path.
            if (pageDelegate != null &&
                    pageDelegate.getHeaders() != null &&
                    "1".equals(pageDelegate.getHeaders().get("callback_success"))) {

                if (animDuration == -1) {
                    animDuration = MRNBoxConfig.INSTANCE.getAnimateDurationTime();
                }
                // Both fades start together with the same duration: the border goes to alpha 0 and
                // is then set GONE, while the wrapper goes from alpha 0 to 1 and is then set
                // VISIBLE.
                fadeOutView(borderView, animDuration, borderAnimDone);
                fadeInView(reactViewWrapper, animDuration, finishAnimDone);
            } else {
                // Without animation the border is removed at once and both flags are set true, so
                // a later fadeOutView or fadeInView given these flags returns without animating.
                if (borderView != null && borderView.getVisibility() != View.GONE) {
                    borderView.setVisibility(View.GONE);
                }

                if (borderAnimDone != null && !borderAnimDone.get()) {
                    borderAnimDone.set(true);
                }
                if (finishAnimDone != null && !finishAnimDone.get()) {
                    finishAnimDone.set(true);
                }
            }
        } catch (Throwable t) {
            // Failures are logged at verbose level and the border is hidden so it does not remain
            // over the content.
            com.facebook.common.logging.FLog.v("ViewUtil", "executeGradientAnimate error", t);
            if (borderView != null && borderView.getVisibility() != View.GONE) {
                borderView.setVisibility(View.GONE);
            }
        }
    }

    public static void initScreenSize(Context context) {
        Object[] patchArgs = {context};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 10242308)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 10242308);
            return;
        }
        // Only the first call queries the WindowManager, so the context passed to any later call
        // is not used.
        if (screenSize == null) {
            screenSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(screenSize);
        }
    }

    public static boolean isViewOutOfBounds(View view, float expandScale) {
        Object[] patchArgs = {view, Float.valueOf(expandScale)};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 10767054)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 10767054);
        }
        if (view == null) {
            return false;
        }
        // Positions come from getLocationOnScreen and are compared with the cached display size,
        // so both use screen coordinates.
        initScreenSize(view.getContext());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = location[0] + view.getWidth();
        int top = location[1];
        int bottom = location[1] + view.getHeight();
        // The screen rectangle is grown on every side by expandScale times its size: with a
        // 1080x1920 screen and expandScale 0.5 the view counts as out only if right < -540, top >
        // 2880, left > 1620 or bottom < -960; touching or partly visible views return false.
        return (right < 0 - screenSize.x * expandScale) ||
                (top > screenSize.y + screenSize.y * expandScale) ||
                (left > screenSize.x + screenSize.x * expandScale) ||
                (bottom < 0 - screenSize.y * expandScale);
    }

    public static boolean isViewOffScreen(View view) {
        Object[] patchArgs = {view};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 1097470)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 1097470);
        }
        // A scale of 0 tests against the exact screen, so only a view lying wholly outside it
        // returns true.
        return isViewOutOfBounds(view, 0f);
    }

    public static void hideView(View view) {
        Object[] patchArgs = {view};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 13498772)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 13498772);
            return;
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(com.facebook.react.ReactViewWrapper viewWrapper) {
        Object[] patchArgs = {viewWrapper};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 16360519)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 16360519);
            return;
        }
        if (viewWrapper != null) {
            viewWrapper.setVisibility(View.VISIBLE);
        }
    }

    public static void fadeOutView(final View view, long duration, final AtomicBoolean animateDone) {
        Object[] patchArgs = {view, Long.valueOf(duration), animateDone};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 9072720)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 9072720);
            return;
        }
        // A null flag or one already true makes the call a no-op; setting the flag before
        // animating keeps a repeated call with the same flag from restarting the fade.
        if (animateDone == null || animateDone.get()) {
            return;
        }
        animateDone.set(true);
        // A view that is already GONE is not animated, but the flag is still marked done.
        if (view != null && view.getVisibility() != View.GONE) {
            view.animate()
                    .alpha(0)
                    .setDuration(duration)
                    .withEndAction(() -> hideView(view));
        }
    }

    public static void fadeInView(com.facebook.react.ReactViewWrapper view, long duration, final AtomicBoolean animateDone) {
        Object[] patchArgs = {view, Long.valueOf(duration), animateDone};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 3532998)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 3532998);
            return;
        }
        if (animateDone == null || animateDone.get()) {
            return;
        }
        animateDone.set(true);
        // Alpha is reset to 0 first so the fade always starts from fully transparent; the end
        // action then sets the wrapper VISIBLE once the animation finishes.
        view.setAlpha(0);
        view.animate()
                .alpha(1)
                .setDuration(duration)
                .withEndAction(() -> showView(view));
    }

}
