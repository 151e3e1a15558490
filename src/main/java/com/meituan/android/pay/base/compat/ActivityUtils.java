/*
 * Static helpers that adapt activities: ActivityAdapter clears the fixed screen orientation of
 * translucent or floating activities on Android 8.0 (API 26) only, and turns on a standard
 * AppCompat action bar. UiHelper applies the common theme, window backgrounds and no-animation
 * transitions, and hides the action bar. isActivityAlive reports whether an activity can still be
 * used. fixOrientation depends on isActivityTranslucent, and both reach hidden framework members
 * by reflection, so any failure is logged and the method falls back to doing nothing. Each method
 * first offers its call to PatchProxy and skips its own body when a patch takes it.
 */
package com.meituan.android.pay.base.compat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.UiThread;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.pay.base.R;
import com.meituan.android.paybase.common.utils.ResourceConfigUtils;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android 主要 Activity 的适配操作
 */
public class ActivityUtils {
    /**
     * Patch redirect that every method of this class passes to PatchProxy, together with the
     * method's own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class ActivityAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Clears the requested orientation only when the device runs API 26 exactly and the
         * activity's theme is translucent or floating; on every other case the ActivityInfo is
         * left untouched.
         */
        @SuppressLint("DiscouragedPrivateApi")
        public static void fixOrientation(AppCompatActivity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect changeQuickRedirect = ActivityAdapter.changeQuickRedirect;
            // When PatchProxy reports a patch for this method id, the call is forwarded to it and
            // the body below is skipped.
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4055245)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4055245);
                return;
            }
            // Android 8.0 上对透明 Activity 取消指定的屏幕方向
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isActivityTranslucent(activity)) {
                try {
                    // mActivityInfo is a private field of Activity, so it is read by reflection;
                    // if the field is missing or access fails, the exception is caught and only
                    // logged.
                    Field mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
                    mActivityInfo.setAccessible(true);
                    ActivityInfo activityInfo = (ActivityInfo) mActivityInfo.get(activity);
                    if (activityInfo == null) {
                        return;
                    }
                    // SCREEN_ORIENTATION_UNSPECIFIED lets the system choose the orientation, which
                    // replaces any fixed value declared for the activity.
                    activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    mActivityInfo.setAccessible(false);
                } catch (Exception e) {
                    PayLogger.error("ActivityAdapter_fixOrientation", e);
                }
            }
        }

        /**
         * Returns false for a null activity and whenever the reflective lookup fails, so a failure
         * here makes fixOrientation skip its change.
         */
        public static boolean isActivityTranslucent(AppCompatActivity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect changeQuickRedirect = ActivityAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1030184)) {
                return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1030184);
            }
            if (activity == null) {
                return false;
            }
            boolean result = false;
            try {
                // Resolves the activity theme's values for the internal Window styleable attribute
                // set, then passes them to the hidden static ActivityInfo.isTranslucentOrFloating;
                // the null receiver in invoke is valid because that method is static.
                TypedArray typedArray = activity.obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                result = (boolean) m.invoke(null, typedArray);
                m.setAccessible(false);
            } catch (Exception e) {
                PayLogger.error("BaseActivity_isTranslucentOrFloating", e);
            }
            return result;
        }

        public static void setupActionBar(AppCompatActivity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect changeQuickRedirect = ActivityAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7924501)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7924501);
                return;
            }
            if (activity == null) {
                return;
            }
            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                // The first argument holds the bits to set and the second is the mask, so these
                // three flags are switched on and every other display option keeps its current
                // state.
                ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
                ab.setHomeButtonEnabled(true);
                ab.show();
            }
        }
    }

    public static class UiHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Must run on the UI thread, before the activity's views are inflated, so that the views
         * pick up the new theme.
         */
        @UiThread
        public static void applyCommonTheme(Activity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect changeQuickRedirect = UiHelper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5076676)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5076676);
                return;
            }
            if (activity != null) {
                int theme = ResourceConfigUtils.getResourceId(PayBaseConfig.ResourceKey.THEME);
                // A negative id means no theme is configured for THEME, so the bundled
                // pay_base_theme is used; for example, -1 becomes R.style.pay_base_theme, while 0
                // or any higher value is passed to setTheme unchanged.
                if (theme < 0) {
                    theme = R.style.pay_base_theme;
                }
                /**
                 * 替换应用主题
                 */
                activity.setTheme(theme);
                /**
                 * 在当前主题上叠加文字颜色样式
                 */
                Resources.Theme aTheme = activity.getTheme();
                try {
                    // With force set to false, the text colour style only fills attributes that
                    // the theme just set does not already define, so values from a configured
                    // theme win.
                    aTheme.applyStyle(R.style.paybase__textColor, false);
                } catch (Exception e) {
                    PayLogger.error("PayBaseUIHelper_setCommonTheme", e);
                }
            }
        }

        /**
         * Each background setter replaces the window's background drawable and does nothing for a
         * null activity.
         */
        @UiThread
        public static void setCommonBackground(Activity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect changeQuickRedirect = UiHelper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8989874)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8989874);
                return;
            }
            if (activity != null) {
                activity.getWindow().setBackgroundDrawableResource(R.drawable.paybase__background_color);
            }
        }

        public static void setTransparentBackground(Activity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect changeQuickRedirect = UiHelper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5396584)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5396584);
                return;
            }
            if (activity != null) {
                activity.getWindow().setBackgroundDrawableResource(R.drawable.pay_base_transparent);
            }
        }

        public static void setWhiteBackground(Activity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect changeQuickRedirect = UiHelper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 574984)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 574984);
                return;
            }
            if (activity != null) {
                activity.getWindow().setBackgroundDrawableResource(R.drawable.white);
            }
        }

        /**
         * 禁用Activity切换动画
         */
        @UiThread
        public static void disableTransition(Activity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect changeQuickRedirect = UiHelper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12967252)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12967252);
                return;
            }
            if (activity != null) {
                // Zero for both the enter and exit animation resources means no animation; this
                // only affects the transition just started or finished, so it must follow
                // startActivity or finish.
                activity.overridePendingTransition(0, 0);
            }
        }

        public static void hideActionBar(Activity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect changeQuickRedirect = UiHelper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5257414)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5257414);
                return;
            }
            // An AppCompatActivity keeps its bar in the support library, so it is looked up there;
            // any other activity uses the framework ActionBar, and a missing bar is ignored.
            if (activity instanceof AppCompatActivity) {
                ActionBar ab = ((AppCompatActivity) activity).getSupportActionBar();
                if (ab != null) {
                    ab.hide();
                }
            } else {
                android.app.ActionBar ab = activity.getActionBar();
                if (ab != null) {
                    ab.hide();
                }
            }
        }
    }

    public static boolean isActivityAlive(Activity mActivity) {
        Object[] args = {mActivity};
        ChangeQuickRedirect changeQuickRedirect = ActivityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6874609)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6874609);
        }
        // True only when the activity is non-null, not finishing and not yet destroyed.
        return !(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed());
    }
}
