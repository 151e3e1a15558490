/*
 * Keeps one helper per Activity that stages a status bar color and a set of system UI visibility
 * bits, edits them through chained setters, and writes them to the window only when apply() runs.
 * getInstance looks up or creates the helper in a weak map keyed by Activity, then recaptures the
 * window's live visibility and color, so any staged edits not yet applied are overwritten on each
 * lookup. The constructor records the window's initial values as defaults, which the restore
 * methods copy back into the staged fields. The flag setters use the force field to decide whether
 * a false argument may clear a flag.
 */
package com.meituan.android.neohybrid.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.neohybrid.neo.report.JsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings("UnusedReturnValue")
public class StatusBarHelper {

    /**
     * Patch hook consulted through PatchProxy at the top of most methods; when a patch supports
     * the method's id, its result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ColorUtils luminance runs from 0 to 1; colors brighter than this midpoint get dark status
     * bar text in setAutoLightStatusBar.
     */
    public static final double LUMINANCE_THRESHOLD = 0.5;
    /**
     * Weak keys let an Activity's entry disappear once nothing else refers to it; each helper
     * holds its Activity only through a WeakReference, so the value does not keep its own key
     * alive.
     */
    public static final Map<Activity, StatusBarHelper> instances = new WeakHashMap<>();

    public WeakReference<Activity> activityRef;

    /**
     * Staged values that apply() writes to the window; a null value leaves that part of the window
     * untouched.
     */
    public Integer uiVisibility;
    public Integer statusBarColor;

    /**
     * Window values read once at construction and copied back by the restore methods; later
     * captures do not refresh them.
     */
    public Integer defaultUiVisibility;
    public Integer defaultStatusBarColor;

    /**
     * When true, the flag setters also clear their flag on a false argument; when false, a false
     * argument leaves the bits unchanged.
     */
    public boolean force;

    public static StatusBarHelper getInstance(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 626275)) {
            return (StatusBarHelper) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 626275);
        }
        // A cached helper is reused, but captureWindowState below still replaces its staged values
        // with what the window shows now.
        StatusBarHelper instance = instances.get(activity);
        if (instance == null) {
            instance = new StatusBarHelper(activity);
            instances.put(activity, instance);
        }
        return instance.captureWindowState(activity);
    }

    /**
     * 单例初始化
     *
     * @param activity - Activity
     */
    public StatusBarHelper(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 16742674)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 16742674);
            return;
        }
        // Only a weak reference is kept, so getActivity() can later return null, and apply() and
        // setThemeStatusBarColor then do nothing.
        activityRef = new WeakReference<>(activity);
        // Because getInstance captures right after construction, a new helper starts with staged
        // values equal to these defaults.
        this.defaultStatusBarColor = readStatusBarColor(activity);
        this.defaultUiVisibility = readUiVisibility(activity);
    }

    /**
     * 根据当前窗口形态设置值
     */
    public void apply() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15440507)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15440507);
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Visibility is written first, then the color; each part is skipped when its staged value
        // is null.
        if (uiVisibility != null) {
            window.getDecorView().setSystemUiVisibility(uiVisibility);
        }
        if (statusBarColor != null) {
            // The platform draws a set status bar color only when the window draws system bar
            // backgrounds itself and is not translucent, so both flags are adjusted before the
            // color is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * 捕获当前窗口形态
     *
     * @param activity - Activity
     * @return StatusBarHelper
     */
    public final StatusBarHelper captureWindowState(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1665674)) {
            return (StatusBarHelper) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1665674);
        }
        // A null activity leaves the staged values as they were; otherwise both are replaced by
        // the live window values.
        if (activity != null) {
            this.uiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            this.statusBarColor = activity.getWindow().getStatusBarColor();
        }

        return this;
    }

    /**
     * 根据当前"状态栏背景颜色"添加相应的"浅色/深色状态栏字体"
     */
    public StatusBarHelper setAutoLightStatusBar(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{(byte) (enable ? 1 : 0)}, this, changeQuickRedirect, 12054287)) {
            return (StatusBarHelper) PatchProxy.accessDispatch(new Object[]{(byte) (enable ? 1 : 0)}, this, changeQuickRedirect, 12054287);
        }
        // Does nothing when disabled, when no color is staged, or below API 23, where the light
        // status bar flag does not exist. Unlike the other flag setters, it does not consult
        // force.
        if (enable && statusBarColor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Example: white 0xFFFFFFFF has luminance 1.0, which is above 0.5, so dark text is
            // requested; black has 0.0, so the flag is cleared for light text.
            if (ColorUtils.calculateLuminance(statusBarColor) > LUMINANCE_THRESHOLD) {
                //深色状态栏文本
                uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                //浅色状态栏文本
                uiVisibility = clearFlag(uiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        return this;
    }

    /**
     * 设置theme中的statusBarColor
     *
     * @return StatusBarHelper
     */
    @SuppressWarnings("UnusedReturnValue")
    public StatusBarHelper setThemeStatusBarColor() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 674139)) {
            return (StatusBarHelper) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 674139);
        }
        Activity activity = getActivity();
        if (activity == null) {
            return this;
        }
        try {
            // Reads the theme's android:statusBarColor; if the theme does not define it, the
            // fallback 0 (fully transparent) is staged.
            TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
            int color = a.getColor(0, 0);
            a.recycle();
            this.statusBarColor = color;
        } catch (Exception e) {
            JsReporter.reportException(e, "StatusBarHelper_setColorOrigin", null);
        }
        return this;
    }

    /**
     * 添加或清除{@link View#SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN}标志，仅当force=true或enable=true时生效
     * <p>设置uiVisibility</p>
     *
     * @param enable {@code true}添加{@link View#SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN}标志，{@code false}清除{@link View#SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN}标志
     * @return {@link StatusBarHelper}
     */
    @SuppressWarnings("UnusedReturnValue")
    public StatusBarHelper setLayoutFullscreen(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{(byte) (enable ? 1 : 0)}, this, changeQuickRedirect, 10789877)) {
            return (StatusBarHelper) PatchProxy.accessDispatch(new Object[]{(byte) (enable ? 1 : 0)}, this, changeQuickRedirect, 10789877);
        }
        // Example: with force false, setLayoutFullscreen(false) leaves an already-set flag in
        // place; with force true, it clears it.
        if (force || enable) {
            uiVisibility = enable ?
                    uiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN :
                    clearFlag(uiVisibility, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        return this;
    }

    /**
     * 添加或清除{@link View#SYSTEM_UI_FLAG_FULLSCREEN}标志<p>设置uiVisibility</p>
     *
     * @param enable {@code true}添加{@link View#SYSTEM_UI_FLAG_FULLSCREEN}标志，{@code false}清除{@link View#SYSTEM_UI_FLAG_FULLSCREEN}标志
     * @return {@link StatusBarHelper}
     */
    @SuppressWarnings("UnusedReturnValue")
    public StatusBarHelper setFullscreen(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{(byte) (enable ? 1 : 0)}, this, changeQuickRedirect, 16464029)) {
            return (StatusBarHelper) PatchProxy.accessDispatch(new Object[]{(byte) (enable ? 1 : 0)}, this, changeQuickRedirect, 16464029);
        }
        if (force || enable) {
            uiVisibility = enable ?
                    uiVisibility | View.SYSTEM_UI_FLAG_FULLSCREEN :
                    clearFlag(uiVisibility, View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        return this;
    }

    /**
     * 添加或清除{@link View#SYSTEM_UI_FLAG_LIGHT_STATUS_BAR}  （仅6.0以上版本有效）
     * 设置uiVisibility.
     *
     * @param enable {@code true}添加{@link View#SYSTEM_UI_FLAG_LIGHT_STATUS_BAR}标志，{@code false}清除{@link View#SYSTEM_UI_FLAG_LIGHT_STATUS_BAR}标志
     * @return {@link StatusBarHelper}
     */
    @SuppressWarnings("UnusedReturnValue")
    public StatusBarHelper setLightStatusBar(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{(byte) (enable ? 1 : 0)}, this, changeQuickRedirect, 5667812)) {
            return (StatusBarHelper) PatchProxy.accessDispatch(new Object[]{(byte) (enable ? 1 : 0)}, this, changeQuickRedirect, 5667812);
        }
        if (force || enable) {
            // Below API 23 the call changes nothing, even with enable true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uiVisibility = enable ?
                        (uiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) :
                        clearFlag(uiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        return this;
    }

    public final Activity getActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3270635)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3270635);
        }
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * 获取指定 activity 默认的 状态栏背景色
     *
     * @param activity - 获取activity默认状态栏背景颜色
     * @return activity状态栏背景颜色
     */
    @Nullable
    public final Integer readStatusBarColor(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 3856517)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 3856517);
        }
        return activity != null ? activity.getWindow().getStatusBarColor() : null;
    }

    /**
     * 获取指定 activity 默认的 systemUiVisibility
     *
     * @param activity - Activity
     * @return systemUiVisibility 标志
     */
    @Nullable
    public final Integer readUiVisibility(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 9961399)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 9961399);
        }
        return activity != null ? activity.getWindow().getDecorView().getSystemUiVisibility() : null;
    }

    /**
     * 是否使用深色文字标志,用于6.0及以上版本。
     *
     * @return {@link View#SYSTEM_UI_FLAG_LIGHT_STATUS_BAR}
     */
    public boolean isLightStatusBar() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4936295)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4936295);
        }
        // Always false below API 23, whatever the staged bits are.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                hasFlag(uiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public final boolean hasFlag(int flags, int flag) {
        if (PatchProxy.isSupport(new Object[]{flags, flag}, this, changeQuickRedirect, 12123417)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{flags, flag}, this, changeQuickRedirect, 12123417);
        }
        // True if any bit of flag is present in flags; with the single-bit View constants used
        // here, that means the bit is set.
        return (flags & flag) != 0;
    }

    /**
     * 是否设置布局全屏标志
     *
     * @return {@code true}如果设置了布局全屏标志，反之则 {@code false}
     */
    public boolean isLayoutFullscreen() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6349397)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6349397);
        }
        return hasFlag(uiVisibility, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 是否设置全屏标志
     *
     * @return {@code true}如果设置了全屏标志，反之则 {@code false}
     */
    public boolean isFullscreen() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10382912)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10382912);
        }
        return hasFlag(uiVisibility, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * 清除给定的标志
     *
     * @param flags - flag参数
     * @param flag  - 标志
     * @return 已清除标志位
     */
    public final int clearFlag(int flags, int flag) {
        // Setting the bit and then XOR-ing it off clears it whether or not it was set. For
        // example, 0b0110 with flag 0b0010 goes to 0b0110 and then 0b0100, and 0b0100 also ends at
        // 0b0100.
        flags = flags | flag;
        return flags ^ flag;
    }

    /**
     * 设置状态栏颜色
     *
     * @param color - int型状态栏颜色值
     * @return 已设置StatusBarColor的StatusBarHelper
     */
    public StatusBarHelper setStatusBarColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 378331)) {
            return (StatusBarHelper) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 378331);
        }
        statusBarColor = color;
        return this;
    }

    /**
     * 通过16进制颜色值设置状态栏背景颜色
     *
     * @param color - 16进制颜色值
     * @return 已设置StatusBarColor的StatusBarHelper
     */
    public StatusBarHelper setStatusBarColorHex(String color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 10811596)) {
            return (StatusBarHelper) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 10811596);
        }
        try {
            // Color.parseColor accepts forms like "#RRGGBB" and "#AARRGGBB"; an unparsable string
            // throws, the exception is swallowed, and the staged color stays as it was.
            @ColorInt int colorInt = Color.parseColor(color);
            statusBarColor = colorInt;
        } catch (Exception ignored) {
        }
        return this;
    }

    public StatusBarHelper restoreDefaultStatusBarColor() {
        // Only stages the construction-time color; it reaches the window on the next apply().
        statusBarColor = defaultStatusBarColor;
        return this;
    }

    public StatusBarHelper setForce(boolean force) {
        // Affects only flag setters called after this one, for example
        // setForce(true).setFullscreen(false) clears the fullscreen bit.
        this.force = force;
        return this;
    }

    public StatusBarHelper restoreDefaultUiVisibility() {
        // Only stages the default; if the defaults were read with a null activity they are null,
        // and apply() then skips visibility.
        uiVisibility = defaultUiVisibility;
        return this;
    }
}
