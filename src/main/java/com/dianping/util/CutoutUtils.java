/*
 * Detects whether a display cutout overlaps the window, either at once from a view's current root
 * insets or once, later, from the next insets dispatch. Both checks count a cutout as present only
 * when DisplayCutout reports at least one bounding rectangle. Below Android P, hasCutoutView
 * returns false and listenCutoutView installs no listener, so no callback ever arrives. The
 * Activity variants take the window's decor view and delegate to the view variants.
 */
package com.dianping.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CutoutUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasCutoutView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 13742119)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 13742119);
        }
        // The DisplayCutout API exists only from Android P, so older versions fall through to
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets is null until the view is attached to a window, so calling this
            // too early also gives false.
            WindowInsets windowInsets = view.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void listenCutoutView(final View targetView, final CutoutListener listener) {
        if (PatchProxy.isSupport(new Object[]{targetView, listener}, null, changeQuickRedirect, 5016534)) {
            PatchProxy.accessDispatch(new Object[]{targetView, listener}, null, changeQuickRedirect, 5016534);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This replaces any insets listener already set on the view, and it removes itself
            // after the first dispatch, so each call yields at most one callback.
            targetView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    if (insets != null) {
                        DisplayCutout displayCutout = insets.getDisplayCutout();
                        if (displayCutout != null) {
                            List<Rect> rects = displayCutout.getBoundingRects();
                            if (rects != null && rects.size() > 0) {
                                listener.onCutoutDetected(true, rects);
                            }
                        } else {
                            listener.onCutoutDetected(false, null);
                        }
                    } else {
                        listener.onCutoutDetected(false, null);
                    }

                    // Unregistering here makes the listener one-shot, so later insets passes go
                    // straight to the view's default handling.
                    targetView.setOnApplyWindowInsetsListener(null);
                    // Forwarding to the view's own onApplyWindowInsets keeps the default insets
                    // handling that setting a custom listener would otherwise replace.
                    return view.onApplyWindowInsets(insets);
                }
            });
        }
    }

    public static boolean hasCutoutActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15726613)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15726613);
        }
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        View view = ((Activity) context).getWindow().getDecorView();
        return hasCutoutView(view);
    }

    public static void listenCutoutActivity(Context context, CutoutListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, null, changeQuickRedirect, 11785518)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, null, changeQuickRedirect, 11785518);
            return;
        }
        View view = ((Activity) context).getWindow().getDecorView();
        listenCutoutView(view, listener);
    }

    /**
     * This interface must be called back on the UI thread.
     */
    public interface CutoutListener {

        void onCutoutDetected(boolean has, List<Rect> rects);

    }

}
