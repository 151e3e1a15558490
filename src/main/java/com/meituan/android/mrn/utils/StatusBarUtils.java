/*
 * Configures an Activity window's status bar: its colour, translucency, transparency and
 * light-icon flag, plus padding on the decor view so content stays clear of the system bars. The
 * coloured setters pass through blendColor, which darkens a colour by an alpha amount and makes it
 * opaque, then through setStatusBarColor and applyStatusBarColor, which write the window flags and
 * the colour. setStatusBarOverlay can install an insets listener that calls applyStatusBarPadding.
 * That method fills the shared volatile height fields on first use and reuses them afterwards.
 */
package com.meituan.android.mrn.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.mrn.R;
import com.sankuai.common.utils.ColorUtils2;

public final class StatusBarUtils {
    public static final int TRANSPARENT_COLOR = ColorUtils2.parseColor("#00000000", 0);
    public static final int DEFAULT_COLOR = 0;
    /**
     * -1 means not yet read; the value is shared by every Activity and is never reset, so the
     * first lookup is reused after later configuration changes.
     */
    public static volatile int statusBarHeight = -1;
    public static volatile int navigationBarHeight = -1;

    /**
     * Looks up a framework dimen by name in the "android" package and returns 0 when getIdentifier
     * finds no such resource.
     */
    public static int getDimenPixelSize(Activity activity, String name) {
        int resourceId = activity.getResources().getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The translucent flag is cleared so the solid colour shows, and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so setStatusBarColor takes effect; the first
     * content child is then made to fit system windows, which keeps it below the bar, and is
     * skipped when absent.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyStatusBarColor(int color, Window window, ViewGroup contentView) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View childView = contentView.getChildAt(0);
        if (childView != null) {
            ViewCompat.setFitsSystemWindows(childView, true);
        }
    }

    public static final int MAX_ALPHA = 255;
    public static final float FLOAT_ALPHA_MAX = 255f;
    public static final float ROUNDING_OFFSET = 0.5f;
    public static final int SHIFT_16 = 16;
    public static final int SHIFT_24 = 24;

    /**
     * Alpha 0 leaves the colour's channels unchanged and only forces it opaque.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setDefaultStatusBar(Activity activity) {
        setStatusBarColorWithAlpha(activity, activity.getResources().getColor(R.color.mrn_dark_blue_background_color), 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setTransparentStatusBarNoUi(boolean statusBarTransparent, Window window, View contentView) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarTransparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(TRANSPARENT_COLOR);
        } else {
            // Blending the colour with alpha 0 keeps its RGB channels and forces full alpha, so
            // the bar becomes opaque instead of see-through.
            window.setStatusBarColor(blendColor(TRANSPARENT_COLOR, 0));
        }
        if (contentView != null) {
            ViewCompat.requestApplyInsets(contentView);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setTransparentStatusBar(boolean statusBarTransparent, Window window, View contentView) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarTransparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(TRANSPARENT_COLOR);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.setStatusBarColor(blendColor(TRANSPARENT_COLOR, 0));
            window.getDecorView().setSystemUiVisibility(0);
        }
        if (contentView != null) {
            ViewCompat.requestApplyInsets(contentView);
        }
    }

    //将alpha通道的值融合到color
    public static int blendColor(int color, int alpha) {
        // Each channel is scaled by 1 - alpha/255 and rounded with +0.5, and the input's own alpha
        // is discarded. Example: colour 0xFF8040 with alpha 51 gives a factor of 0.8, so red
        // 255→204, green 128→102 and blue 64→51, which yields 0xFFCC6633. Alpha 255 gives black.
        float alphaPercent = 1.0f - (float) alpha / FLOAT_ALPHA_MAX;
        int blueColor = (int) ((color & 0xFF) * alphaPercent + ROUNDING_OFFSET);
        int greenColor = (int) (((color >> 8) & 0xFF) * alphaPercent + ROUNDING_OFFSET);
        int redColor = (int) (((color >> 16) & 0xFF) * alphaPercent + ROUNDING_OFFSET);
        return (MAX_ALPHA << 24) | redColor << 16 | greenColor << 8 | blueColor;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarColorWithAlpha(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, blendColor(color, alpha));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // applyStatusBarColor clears this translucent flag again, so the net result is an opaque
        // coloured bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        applyStatusBarColor(color, window, contentView);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatusBar(Activity activity, boolean statusBarTransparent) {
        // A null activity is ignored silently; contentView is assumed to be non-null below.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View childView = contentView.getChildAt(0);

        if (childView != null) {
            // This is the opposite of applyStatusBarColor: the content child stops fitting system
            // windows so it can extend under the bar.
            ViewCompat.setFitsSystemWindows(childView, false);
        }
        WindowCompatUtils.prepareWindow(activity);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Insets are re-requested on the content child, which may be null, so layout picks up the
        // new flags.
        setTransparentStatusBarNoUi(statusBarTransparent, window, childView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Sets the light-status-bar flag only on the transparent bar, keeping any layout flags
            // set earlier.
            View decorView = window.getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            if (statusBarTransparent) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
        }
    }

    /**
     * Colour 0 as ARGB is fully transparent, and the light-status-bar flag is always set on M and
     * above. When overlay is false, an insets listener pads the decor view instead of letting
     * content sit beneath the bars.
     */
    public static void setStatusBarOverlay(Activity activity, boolean statusBarOverlay) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(DEFAULT_COLOR);
        int visibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
        if (!statusBarOverlay) {
            ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(),
                    (v, insets) -> consumeWindowInsets(activity, v, insets));
        }
    }

    /**
     * Insets are consumed after padding so descendants do not apply the same system-window space a
     * second time.
     */
    public static WindowInsetsCompat consumeWindowInsets(Activity activity, View v, WindowInsetsCompat insets) {
        StatusBarUtils.applyStatusBarPadding(activity);
        return insets.consumeSystemWindowInsets();
    }

    public static void applyStatusBarPadding(Activity activity) {
        // Two threads can both see -1 and both load the height; each writes the same resource
        // value.
        if (StatusBarUtils.statusBarHeight == -1) {
            synchronized (StatusBarUtils.class) {
                StatusBarUtils.statusBarHeight = getDimenPixelSize(activity, "status_bar_height");
            }
        }
        if (StatusBarUtils.navigationBarHeight == -1) {
            synchronized (StatusBarUtils.class) {
                StatusBarUtils.navigationBarHeight = getDimenPixelSize(activity, "navigation_bar_height");
            }
        }

        int statusBarHeight = StatusBarUtils.statusBarHeight;
        int navigationBarHeight = StatusBarUtils.navigationBarHeight;

        boolean hasFullscreenFlag =
                (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        boolean isLandscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

        // Fullscreen or landscape windows get no padding; a portrait window with heights of 72 and
        // 126 gets a top padding of 72 and a bottom padding of 126.
        if (hasFullscreenFlag || isLandscape) {
            statusBarHeight = 0;
            navigationBarHeight = 0;
        }

        // Overwrites any existing decor-view padding, with left and right set to 0.
        activity.getWindow().getDecorView().setPadding(0, statusBarHeight, 0, navigationBarHeight);
    }
}
