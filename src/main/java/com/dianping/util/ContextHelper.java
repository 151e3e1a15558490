/*
 * Static helpers for Android UI code: visibility and enable toggles that tolerate null, conversion
 * between dp, px and sp, view measuring and bitmap capture, colour blending, screen and status-bar
 * sizes, and notch detection and sizing per device maker. Almost every method first offers its
 * arguments to PatchProxy under a method-specific integer id; when PatchProxy.isSupport accepts,
 * the dispatched result is returned and the method's own body is skipped. Screen width and height
 * are cached in the public static fields screenWidth and cachedScreenHeight, and while
 * screenSizeOverridden is true getRealScreenSize reports those fields instead of asking the
 * display. hasNotch and getNotchSize choose a maker-specific helper from the lowercased
 * Build.MANUFACTURER and fall back to false or {0, 0} when nothing matches.
 */
package com.dianping.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 一些常用方法的静态工具
 */
public class ContextHelper {
    /**
     * Cached screen width in pixels. A value of 0 or less means not yet measured, so
     * getScreenWidth queries the display and stores the result here. setScreenWidth writes it
     * directly, and getRealScreenSize returns it as x while screenSizeOverridden is true.
     */
    public static int screenWidth;
    /**
     * Cached screen height in pixels, handled the same way as screenWidth. getScreenHeight fills
     * it on first use, setCachedScreenHeight overwrites it, and getRealScreenSize returns it as y
     * while screenSizeOverridden is true.
     */
    public static int cachedScreenHeight;
    /**
     * Static hook handed to PatchProxy.isSupport and PatchProxy.accessDispatch, together with the
     * argument array and the method id, at the start of each patchable method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Feature id passed to FtFeature.isFeatureSupport as the first query in hasNotchForVivo.
     */
    public static final int FLAG_VIVO_NOTCH = 0x00000020;
    /**
     * Same value as the literal 8 used as the second feature id in hasNotchForVivo.
     */
    public static final int FLAG_NOTCH_ALT = 0x00000008;
    /**
     * When true, getRealScreenSize skips the display query and returns the two cached size fields
     * as they stand, which are 0 unless measured or set. Written by setSizeOverridden.
     */
    public static boolean screenSizeOverridden = false;

    /** Whether context can still be used: not null, and not a finishing or destroyed activity. */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed only exists from API 17, so the SDK check short-circuits before
            // it is called. On older devices only isFinishing decides.
            return !activity.isFinishing() && !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
        }
        return true;
    }

    /**
     * Passing true makes getRealScreenSize return screenWidth and cachedScreenHeight unchanged, so
     * those fields need real values first or the result is 0 x 0.
     */
    public static void setSizeOverridden(boolean overridden) {
        screenSizeOverridden = overridden;
    }

    /**
     * Looks up the hidden class android.util.FtFeature by reflection through the context's class
     * loader and asks it about two feature ids. A missing class or method, or a failed invoke, is
     * logged and gives false.
     */
    public static boolean hasNotchForVivo(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 7590767)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 7590767);
        } else {
            boolean hasNotch = false;

            try {
                ClassLoader classLoader = context.getClassLoader();
                Class featureClass = classLoader.loadClass("android.util.FtFeature");
                Method isFeatureSupport = featureClass.getMethod("isFeatureSupport", Integer.TYPE);
                // The Boolean returned by the reflective call is unboxed here. A failure in the
                // lookup or the invoke jumps to the catch and leaves hasNotch false.
                boolean notchSupported = (Boolean)isFeatureSupport.invoke(featureClass, FLAG_VIVO_NOTCH);
                // A notch is reported when id 0x20 is supported. Failing that, it is reported only
                // when id 8 is supported and SDK_INT is exactly 30. Example: 0x20 unsupported and
                // 8 supported gives false on SDK 29 but true on SDK 30. The second invoke only
                // runs when the first returned false.
                if (!notchSupported && (!(Boolean)isFeatureSupport.invoke(featureClass, 8) || Build.VERSION.SDK_INT != 30)) {
                    hasNotch = false;
                } else {
                    hasNotch = true;
                }
            } catch (Exception e) {
                Logger.debug("hasNotchForVivo", e.toString());
            }

            return hasNotch;
        }
    }

    /**
     * Reads the flags of display 0 from DisplayManager and reports a notch when bit 0x20000000
     * (536870912) is set. Errors are logged and give false.
     */
    public static boolean hasNotchForMeizu(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 13605276)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 13605276);
        } else {
            boolean hasNotch = false;

            try {
                // The string "display" is Context.DISPLAY_SERVICE. The service is taken from the
                // application context, so the caller's context type does not matter.
                DisplayManager displayManager = (DisplayManager)context.getApplicationContext().getSystemService("display");
                if (displayManager != null) {
                    boolean flagSet;
                    // DisplayManager.getDisplay returns null for an unknown id. In that case the
                    // getFlags call throws, the catch logs it, and the method returns false.
                    if ((displayManager.getDisplay(0).getFlags() & 536870912) != 0) {
                        flagSet = true;
                    } else {
                        flagSet = false;
                    }

                    hasNotch = flagSet;
                }
            } catch (Exception e) {
                Logger.debug("hasNotchForMeizu", e.toString());
            }

            return hasNotch;
        }
    }

    /**
     * The answer is simply whether the package manager lists the given system feature. Any
     * exception, including a null context, is logged and gives false.
     */
    public static boolean hasNotchForOppo(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 2638241)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 2638241);
        } else {
            boolean hasNotch = false;

            try {
                hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } catch (Exception e) {
                Logger.debug("hasNotchForOppo", e.toString());
            }

            return hasNotch;
        }
    }

    /**
     * Sets View.VISIBLE (0). A null view is ignored.
     */
    public static void showView(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 5461993)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 5461993);
        } else {
            if (view != null) {
                view.setVisibility(0);
            }

        }
    }

    /**
     * Hides the view as INVISIBLE, so it keeps its layout space, by calling setGoneOrInvisible
     * with gone = false.
     */
    public static void setViewInvisible(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 14227364)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 14227364);
        } else {
            setGoneOrInvisible(view, false);
        }
    }

    /**
     * With visible true the view becomes VISIBLE through showView. Otherwise gone chooses GONE (8,
     * no layout space) or INVISIBLE (4, space kept). A null view is ignored on both paths.
     */
    public static void setVisibilityOrHide(View view, boolean visible, boolean gone) {
        // The boolean arguments are boxed into the patch argument array as Byte 1 or 0.
        Object[] args = new Object[]{view, new Byte(visible ? (byte)1 : (byte)0), new Byte(gone ? (byte)1 : (byte)0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 1351620)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 1351620);
        } else {
            if (visible) {
                showView(view);
            } else {
                setGoneOrInvisible(view, gone);
            }

        }
    }

    /**
     * The hidden state here is always INVISIBLE, because gone is passed as false.
     */
    public static void setVisibleOrHide(View view, boolean visible) {
        Object[] args = new Object[]{view, new Byte(visible ? (byte)1 : (byte)0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 2728956)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 2728956);
        } else {
            setVisibilityOrHide(view, visible, false);
        }
    }

    /**
     * Non-empty text is set and the view made VISIBLE. Null or empty text only sets GONE (8) and
     * leaves the previous text in the view. The view must be non-null.
     */
    public static void setTextOrHide(TextView view, String text) {
        Object[] args = new Object[]{view, text};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 13392867)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 13392867);
        } else {
            if (!TextUtils.isEmpty(text)) {
                view.setText(text);
                view.setVisibility(0);
            } else {
                view.setVisibility(8);
            }

        }
    }

    /**
     * With a null key listener, key input no longer edits the text. A null editText is ignored.
     */
    public static void clearKeyListener(EditText editText) {
        Object[] args = new Object[]{editText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 8873746)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 8873746);
        } else {
            if (editText != null) {
                editText.setKeyListener(null);
            }

        }
    }

    /**
     * The visibility value is passed to setVisibility unchecked. A null view is a no-op.
     */
    public static void setViewVisibilityValue(View view, int visibility) {
        Object[] args = new Object[]{view, visibility};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 14218540)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 14218540);
        } else {
            if (view != null) {
                view.setVisibility(visibility);
            }

        }
    }

    /**
     * Sets enabled to false. A null view is ignored.
     */
    public static void disableView(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 9574198)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 9574198);
        } else {
            if (view != null) {
                view.setEnabled(false);
            }

        }
    }

    /**
     * Sets enabled to true. A null view is ignored.
     */
    public static void enableView(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 4821238)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 4821238);
        } else {
            if (view != null) {
                view.setEnabled(true);
            }

        }
    }

    /**
     * True only when the view's own visibility is VISIBLE (0). INVISIBLE, GONE or a null view give
     * false, and the visibility of parents is not checked.
     */
    public static boolean isViewVisible(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, (Object)null, redirect, 15970003) ? (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 15970003) : (view == null ? false : view.getVisibility() == 0);
    }

    /**
     * Interpolates each ARGB channel linearly: from * (1 - ratio) + to * ratio, truncated toward
     * zero. Example: from 0xFF000000 to 0xFFFFFFFF at ratio 0.5 gives alpha 255 and each colour
     * channel 127.5, truncated to 127, so the result is 0xFF7F7F7F.
     */
    public static int blendColors(int fromColor, int toColor, float ratio) {
        Object[] args = new Object[]{fromColor, toColor, ratio};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 16624910)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 16624910);
        } else {
            int fromAlpha = Color.alpha(fromColor);
            int fromRed = Color.red(fromColor);
            int fromGreen = Color.green(fromColor);
            int fromBlue = Color.blue(fromColor);
            int toAlpha = Color.alpha(toColor);
            int toRed = Color.red(toColor);
            int toGreen = Color.green(toColor);
            int toBlue = Color.blue(toColor);
            float inverseRatio = 1.0F - ratio;
            // The & 255 keeps only the low 8 bits of each channel. A ratio outside 0..1 therefore
            // wraps instead of clamping. Example: red 0 to 200 at ratio 2 gives 400, masked to
            // 144.
            return Color.argb((int)((float)fromAlpha * inverseRatio + (float)toAlpha * ratio) & 255, (int)((float)fromRed * inverseRatio + (float)toRed * ratio) & 255, (int)((float)fromGreen * inverseRatio + (float)toGreen * ratio) & 255, (int)((float)fromBlue * inverseRatio + (float)toBlue * ratio) & 255);
        }
    }

    /**
     * Case-insensitive substring match on Build.MANUFACTURER. The first test (either of two
     * substrings) goes to hasNotchForHuawei. Otherwise hasNotchForXiaomi, hasNotchForOppo,
     * hasNotchForVivo and hasNotchForMeizu are tried in that order, and the first match wins.
     */
    public static boolean hasNotch(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 8417373)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 8417373);
        } else {
            String manufacturer = Build.MANUFACTURER;
            String lowerManufacturer;
            if (manufacturer == null) {
                lowerManufacturer = null;
            } else {
                // Locale.ROOT keeps the lowercasing independent of the device language, so
                // locale-specific case rules such as the Turkish dotless i cannot break the
                // substring tests.
                lowerManufacturer = manufacturer.toLowerCase(Locale.ROOT);
            }

            if (lowerManufacturer != null) {
                if (!lowerManufacturer.contains("huawei") && !lowerManufacturer.contains("honor")) {
                    if (lowerManufacturer.contains("xiaomi")) {
                        return hasNotchForXiaomi(context);
                    }

                    if (lowerManufacturer.contains("oppo")) {
                        return hasNotchForOppo(context);
                    }

                    if (lowerManufacturer.contains("vivo")) {
                        return hasNotchForVivo(context);
                    }

                    if (lowerManufacturer.contains("meizu")) {
                        return hasNotchForMeizu(context);
                    }
                } else {
                    return hasNotchForHuawei(context);
                }
            }

            // Reached when the manufacturer is null or matches none of the substrings.
            return false;
        }
    }

    /**
     * Chooses the size helper with the same manufacturer tests and order as hasNotch. The helper
     * that matches hasNotchForXiaomi's branch is getResourceNotchSize. Index 0 is read as width
     * and index 1 as height.
     */
    public static int[] getNotchSize(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 15264483)) {
            return (int[])PatchProxy.accessDispatch(args, (Object)null, redirect, 15264483);
        } else {
            // Fresh {0, 0} returned when the manufacturer is null or unmatched.
            int[] notchSize = new int[]{0, 0};
            String manufacturer = Build.MANUFACTURER;
            String lowerManufacturer;
            if (manufacturer == null) {
                lowerManufacturer = null;
            } else {
                lowerManufacturer = manufacturer.toLowerCase(Locale.ROOT);
            }

            if (lowerManufacturer != null) {
                if (!lowerManufacturer.contains("huawei") && !lowerManufacturer.contains("honor")) {
                    if (lowerManufacturer.contains("xiaomi")) {
                        return getResourceNotchSize(context);
                    }

                    if (lowerManufacturer.contains("oppo")) {
                        return getOppoNotchSize(context);
                    }

                    if (lowerManufacturer.contains("vivo")) {
                        return getVivoNotchSize(context);
                    }

                    if (lowerManufacturer.contains("meizu")) {
                        return getMeizuNotchSize(context);
                    }
                } else {
                    return getHuaweiNotchSize(context);
                }
            }

            return notchSize;
        }
    }

    /**
     * Calls the static no-argument hasNotchInScreen of HwNotchSizeUtil by reflection. Each kind of
     * failure is logged under its own message and leaves the result false.
     */
    public static boolean hasNotchForHuawei(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 5193617)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 5193617);
        } else {
            boolean hasNotch = false;

            try {
                ClassLoader classLoader = context.getClassLoader();
                // The class is loaded through the context's class loader. If it is absent,
                // ClassNotFoundException is thrown and caught just below.
                Class notchUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method hasNotchMethod = notchUtil.getMethod("hasNotchInScreen");
                // A null return would fail when unboxed. The resulting NullPointerException is
                // caught by the Exception branch, so the result stays false.
                hasNotch = (Boolean)hasNotchMethod.invoke(notchUtil);
            } catch (ClassNotFoundException e) {
                Logger.debug("HwFullScreen", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Logger.debug("HwFullScreen", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Logger.debug("HwFullScreen", "hasNotchInScreen Exception");
            } catch (Throwable ignored) {
                // errors are swallowed as well and report no notch
            }

            return hasNotch;
        }
    }

    /**
     * Reads the system property ro.miui.notch through the hidden SystemProperties.get(String) by
     * reflection. Only the exact string "1" counts as a notch.
     */
    public static boolean hasNotchForXiaomi(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 2566257)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 2566257);
        } else {
            boolean hasNotch = false;

            try {
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method getMethod = systemProperties.getMethod("get", String.class);
                // Putting the constant first in "1".equals makes a null or non-string result from
                // the invoke give false instead of throwing.
                hasNotch = "1".equals(getMethod.invoke(systemProperties, "ro.miui.notch"));
            } catch (Exception e) {
                Logger.debug("hasNotchForXiaomi", e.toString());
            }

            return hasNotch;
        }
    }

    /**
     * gone = true sets GONE (8), which frees the layout space. false sets INVISIBLE (4), which
     * keeps it. A null view returns without changes.
     */
    public static void setGoneOrInvisible(View view, boolean gone) {
        Object[] args = new Object[]{view, new Byte(gone ? (byte)1 : (byte)0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 3583131)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 3583131);
        } else {
            if (view == null) {
                return;
            }

            if (gone) {
                view.setVisibility(8);
            } else {
                view.setVisibility(4);
            }

        }
    }

    /**
     * Computes (int)(dp * density + 0.5), which rounds half up for positive input. Example: 10 dp
     * at density 2.75 gives 27.5 + 0.5 = 28. For negative input the cast truncates toward zero:
     * -10 dp gives -27.
     */
    public static int dpToPx(Context context, float dp) {
        Object[] args = new Object[]{context, dp};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 11478174)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 11478174);
        } else if (context == null) {
            // With no context the dp value is returned unscaled, only truncated.
            return (int)dp;
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // If the resources report no DisplayMetrics, a fixed factor of 3 is used instead of
            // the density.
            return metrics != null ? (int)(dp * metrics.density + 0.5F) : (int)(dp * 3.0F + 0.5F);
        }
    }

    /**
     * Inverse of dpToPx with the same rounding. Example: 100 px at density 3 gives 33.33 + 0.5,
     * truncated to 33. The int result loses the fractional dp.
     */
    public static int pxToDp(Context context, float px) {
        Object[] args = new Object[]{context, px};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 5733851)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 5733851);
        } else if (context == null) {
            return (int)px;
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics != null ? (int)(px / metrics.density + 0.5F) : (int)(px / 3.0F + 0.5F);
        }
    }

    /**
     * Unit 2 of TypedValue.applyDimension is COMPLEX_UNIT_SP, so the user's font scale is
     * included. The result is a float and is not rounded. A null context returns sp unchanged.
     */
    public static float spToPx(Context context, float sp) {
        Object[] args = new Object[]{context, sp};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 5040353)) {
            return (Float)PatchProxy.accessDispatch(args, (Object)null, redirect, 5040353);
        } else {
            return context == null ? sp : TypedValue.applyDimension(2, sp, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * x and y are screen coordinates, compared with getLocationOnScreen. The inequalities are
     * strict, so the edges count as outside. Example: left 100 and width 50 gives false for x =
     * 100, true for 120 and false for 150. The view must be non-null.
     */
    public static boolean isPointInView(float x, float y, View view) {
        Object[] args = new Object[]{x, y, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 14005478)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 14005478);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            return x > (float)left && x < (float)(left + view.getWidth()) && y > (float)top && y < (float)(top + view.getHeight());
        }
    }

    /**
     * Acts only when view is an EditText. Otherwise nothing happens. Any exception is printed and
     * swallowed, so callers never see a failure.
     */
    public static void hideSoftInputIfTouchedOutside(@NonNull MotionEvent event, @NonNull View view, @NonNull Activity activity) {
        Object[] args = new Object[]{event, view, activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 15887452)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 15887452);
        } else {
            try {
                if (view instanceof EditText) {
                    int[] location = new int[]{0, 0};
                    view.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    int right = left + view.getWidth();
                    int bottom = top + view.getHeight();
                    // getRawX and getRawY are screen-relative, like getLocationOnScreen. The
                    // comparison is inclusive here, so a touch exactly on an edge counts as inside
                    // and keeps the keyboard open. isPointInView treats edges the other way.
                    if (event.getRawX() < left || event.getRawX() > right || event.getRawY() < top || event.getRawY() > bottom) {
                        IBinder windowToken = view.getWindowToken();
                        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
                        if (inputMethodManager != null) {
                            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard that was
                            // shown with SHOW_FORCED is not hidden.
                            inputMethodManager.hideSoftInputFromWindow(windowToken, 2);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * First looks for an exact, case-sensitive match of Build.MODEL in the fixed list, whatever
     * the manufacturer. Otherwise it requires the manufacturer to equal the literal ignoring case,
     * and then asks the package manager for the listed system feature.
     */
    public static boolean isHuaweiNotchDevice(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 8641872)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 8641872);
        } else {
            String[] models = new String[]{"RLI-AN00", "RLI-N29", "TAH-AN00", "TAH-N29", "TAH-AN00m", "TAH-N29m", "RHA-AN00m", "RHA-N29m"};
            // The array is copied into a list only for contains, which is a linear scan of eight
            // entries.
            ArrayList modelList = new ArrayList(Arrays.asList(models));
            if (modelList.contains(Build.MODEL)) {
                return true;
            } else if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                return false;
            } else {
                // A null context or package manager gives false instead of a feature lookup.
                return context != null && context.getPackageManager() != null ? context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture") : false;
            }
        }
    }

    /**
     * Calls the static getNotchSize of HwNotchSizeUtil by reflection and returns its array as is.
     * On any failure it returns {0, 0}.
     */
    public static int[] getHuaweiNotchSize(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 10143999)) {
            return (int[])PatchProxy.accessDispatch(args, (Object)null, redirect, 10143999);
        } else {
            int[] notchSize = new int[]{0, 0};

            try {
                ClassLoader classLoader = context.getClassLoader();
                Class notchUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method sizeMethod = notchUtil.getMethod("getNotchSize");
                // Returning from inside the try means the {0, 0} fallback below is reached only
                // after an exception.
                return (int[])sizeMethod.invoke(notchUtil);
            } catch (ClassNotFoundException e) {
                Logger.debug("HwNotchSize", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Logger.debug("HwNotchSize", "getNotchSize NoSuchMethodException");
            } catch (Exception e) {
                Logger.debug("HwNotchSize", "getNotchSize Exception");
            } catch (Throwable ignored) {
                // errors are swallowed as well and give the empty size
            }

            return notchSize;
        }
    }

    /**
     * Fixed notch of 100 x 27 dp converted with dpToPx. Example: density 3 gives {300, 81}. A null
     * context gives {100, 27} unscaled.
     */
    public static int[] getVivoNotchSize(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 5254462)) {
            return (int[])PatchProxy.accessDispatch(args, (Object)null, redirect, 5254462);
        } else {
            int[] notchSize = new int[]{0, 0};
            notchSize[0] = dpToPx(context, 100.0F);
            notchSize[1] = dpToPx(context, 27.0F);
            return notchSize;
        }
    }

    /**
     * Same fixed 100 x 27 dp conversion as getVivoNotchSize, with the same null-context behaviour.
     */
    public static int[] getMeizuNotchSize(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 13973550)) {
            return (int[])PatchProxy.accessDispatch(args, (Object)null, redirect, 13973550);
        } else {
            int[] notchSize = new int[]{0, 0};
            notchSize[0] = dpToPx(context, 100.0F);
            notchSize[1] = dpToPx(context, 27.0F);
            return notchSize;
        }
    }

    /**
     * Returns fixed pixel values without any density scaling. The context is not used.
     */
    public static int[] getOppoNotchSize(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 6261105)) {
            return (int[])PatchProxy.accessDispatch(args, (Object)null, redirect, 6261105);
        } else {
            int[] notchSize = new int[]{0, 0};
            notchSize[0] = 324;
            notchSize[1] = 80;
            return notchSize;
        }
    }

    /**
     * Reads the notch_width and notch_height dimen resources of the android package. getIdentifier
     * returns 0 for a missing name, which is why each read is guarded by > 0. A missing width
     * stays 0.
     */
    public static int[] getResourceNotchSize(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 10144579)) {
            return (int[])PatchProxy.accessDispatch(args, (Object)null, redirect, 10144579);
        } else {
            int[] notchSize = new int[]{0, 0};

            try {
                int identifier = context.getResources().getIdentifier("notch_width", "dimen", "android");
                if (identifier > 0) {
                    notchSize[0] = context.getResources().getDimensionPixelSize(identifier);
                }

                identifier = context.getResources().getIdentifier("notch_height", "dimen", "android");
                if (identifier > 0) {
                    notchSize[1] = context.getResources().getDimensionPixelSize(identifier);
                }

                // If the height is missing or 0, the status bar height resource is used instead,
                // so this helper reports a nonzero height whenever that resource exists.
                if (notchSize[1] == 0) {
                    identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (identifier > 0) {
                        notchSize[1] = context.getResources().getDimensionPixelSize(identifier);
                    }
                }
            } catch (Exception e) {
                // The log tag does not come from this method's name. Any exception leaves whatever
                // was filled in before it.
                Logger.debug("getNotchSizeForHuawei", e.toString());
            }

            return notchSize;
        }
    }

    /**
     * While overridden, returns the cached fields. Otherwise calls Display.getRealMetrics
     * reflectively, which gives the full display size including system bars. The cached fields are
     * not updated by this path.
     */
    public static Point getRealScreenSize(@NonNull Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 6811225)) {
            return (Point)PatchProxy.accessDispatch(args, (Object)null, redirect, 6811225);
        } else {
            Point point = new Point();
            if (screenSizeOverridden) {
                point.x = screenWidth;
                point.y = cachedScreenHeight;
                return point;
            } else {
                WindowManager windowManager = (WindowManager)context.getSystemService("window");
                Display display = null;
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }

                DisplayMetrics metrics = new DisplayMetrics();

                try {
                    Class displayClass = Class.forName("android.view.Display");
                    Method getRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
                    // If no display was found, invoking on a null receiver throws. The catch
                    // prints it and the point stays (0, 0).
                    getRealMetrics.invoke(display, metrics);
                    point.x = metrics.widthPixels;
                    point.y = metrics.heightPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return point;
            }
        }
    }

    /**
     * Measures the current text as one run with the view's Paint and truncates it to int. Padding
     * and compound drawables are not included. A null view returns -1.
     */
    public static int getTextWidth(TextView view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 10895741)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 10895741);
        } else {
            return view == null ? -1 : (int)view.getPaint().measureText(view.getText().toString());
        }
    }

    /**
     * Both specs are UNSPECIFIED with size 0, so the view reports the width it wants without any
     * parent limit. Calling measure replaces the view's stored measured size until the next layout
     * pass. A null view returns 0.
     */
    public static int getMeasuredWidthOf(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 749537)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 749537);
        } else if (view == null) {
            return 0;
        } else {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            view.measure(widthSpec, heightSpec);
            return view.getMeasuredWidth();
        }
    }

    /**
     * Same UNSPECIFIED measurement as getMeasuredWidthOf, returning the height. A null view
     * returns 0.
     */
    public static int getMeasuredHeightOf(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 15340465)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 15340465);
        } else if (view == null) {
            return 0;
        } else {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            view.measure(widthSpec, heightSpec);
            return view.getMeasuredHeight();
        }
    }

    /**
     * Reads from Resources.getSystem(), so the context argument is ignored. Returns 0 when the
     * platform has no status_bar_height resource.
     */
    public static int getStatusBarHeight(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 12960337)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 12960337);
        } else {
            Resources resources = Resources.getSystem();
            int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
            return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
        }
    }

    /**
     * A null context returns 0 even when a height is already cached. After the first positive
     * result, the cached value is returned without re-querying, including after a rotation.
     * Display.getMetrics can report less than getRealScreenSize, which uses getRealMetrics.
     */
    public static int getScreenHeight(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 2809220)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 2809220);
        } else if (context == null) {
            return 0;
        } else {
            if (cachedScreenHeight > 0) {
                return cachedScreenHeight;
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                // If getDefaultDisplay yields null, the cache is left as it was and its current
                // value, possibly 0, is returned.
                Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(metrics);
                    cachedScreenHeight = metrics.heightPixels;
                }

                return cachedScreenHeight;
            }
        }
    }

    /**
     * Same caching scheme as getScreenHeight, filling screenWidth from Display.getMetrics. A null
     * context returns 0 regardless of the cache.
     */
    public static int getScreenWidth(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 1342631)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 1342631);
        } else if (context == null) {
            return 0;
        } else {
            if (screenWidth > 0) {
                return screenWidth;
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(metrics);
                    screenWidth = metrics.widthPixels;
                }

                return screenWidth;
            }
        }
    }

    /**
     * Adds getTop of view and of each intermediate ancestor, and returns the sum once the current
     * parent is ancestor. Example: view top 10 inside A, and A top 30 inside ancestor, gives 40.
     * Scroll offsets and translations are ignored.
     */
    public static int getTopOffsetInParent(View ancestor, View view) {
        Object[] args = new Object[]{ancestor, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 12585367)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 12585367);
        } else if (view == null) {
            return -1;
        } else {
            ViewParent parent = view.getParent();

            int offset;
            // The loop ends when the parent is null or not a ViewGroup, such as the top of the
            // hierarchy. That means ancestor was not found (or is null), and -1 is returned.
            for(offset = 0; parent instanceof ViewGroup; parent = view.getParent()) {
                offset += view.getTop();
                if (parent == ancestor) {
                    return offset;
                }

                view = (View)parent;
            }

            return -1;
        }
    }

    /**
     * The view must be non-null and its layout params must be MarginLayoutParams. Otherwise the
     * cast throws ClassCastException.
     */
    public static int getHorizontalMargins(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 5902452)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 5902452);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            return layoutParams.leftMargin + layoutParams.rightMargin;
        }
    }

    /**
     * With a notch, this clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and sets HIDE_NAVIGATION
     * | IMMERSIVE (2050), leaving the status bar shown next to the cutout. Without a notch, it
     * adds FLAG_FULLSCREEN (1024) and sets HIDE_NAVIGATION | FULLSCREEN | IMMERSIVE_STICKY (4102).
     * A null window is a no-op.
     */
    public static void setWindowFullScreen(Context context, Window window) {
        Object[] args = new Object[]{context, window};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 14237576)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 14237576);
        } else {
            if (window != null) {
                if (hasNotch(context)) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // -1025 is ~1024, which masks out FLAG_FULLSCREEN in the attributes.
                    // FLAG_LAYOUT_NO_LIMITS (512) is then cleared through clearFlags.
                    attributes.flags &= -1025;
                    window.setAttributes(attributes);
                    window.clearFlags(512);
                    if (window.getDecorView() != null) {
                        window.getDecorView().setSystemUiVisibility(2050);
                    }
                } else {
                    window.addFlags(1024);
                    if (window.getDecorView() != null) {
                        window.getDecorView().setSystemUiVisibility(4102);
                    }
                }

            }
        }
    }

    /**
     * Removes every child and returns them in their original order. Returns null rather than an
     * empty list for a null group or a group with no children.
     */
    public static List<View> detachAllChildren(ViewGroup group) {
        Object[] args = new Object[]{group};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 248650)) {
            return (List)PatchProxy.accessDispatch(args, (Object)null, redirect, 248650);
        } else if (group == null) {
            return null;
        } else {
            int childCount = group.getChildCount();
            if (childCount > 0) {
                ArrayList children = new ArrayList();

                for(int i = 0; i < childCount; ++i) {
                    // Index 0 is always used because each removal shifts the remaining children
                    // down. Example: for children A, B and C, the first pass removes A, after
                    // which B is at index 0, and so on.
                    View child = group.getChildAt(0);
                    group.removeView(child);
                    children.add(child);
                }

                return children;
            } else {
                return null;
            }
        }
    }

    /**
     * Measures the view UNSPECIFIED, lays it out at (0, 0) with that size, and copies its drawing
     * cache. The view keeps the new bounds afterwards. A null view returns null.
     */
    public static Bitmap createViewBitmap(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 16211632)) {
            return (Bitmap)PatchProxy.accessDispatch(args, (Object)null, redirect, 16211632);
        } else if (view == null) {
            return null;
        } else {
            view.setDrawingCacheEnabled(true);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache(true);
            // The cache is copied into a new bitmap before caching is disabled, because disabling
            // the drawing cache discards the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            return bitmap;
        }
    }

    /**
     * Overwrites the view's text with text, then measures it UNSPECIFIED. The new text stays in
     * the view after the call. The view must be non-null.
     */
    public static int measureTextViewWidth(TextView view, String text) {
        Object[] args = new Object[]{view, text};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 11597553)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 11597553);
        } else {
            view.setText(text);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            view.measure(widthSpec, heightSpec);
            return view.getMeasuredWidth();
        }
    }

    /**
     * Also changes the view's text size to textSize in sp (unit 2). Both the text and the size
     * change persist.
     */
    public static int measureTextWidthWithSize(TextView view, String text, int textSize) {
        Object[] args = new Object[]{view, text, textSize};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 9031724)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, 9031724);
        } else {
            view.setText(text);
            view.setTextSize(2, (float)textSize);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            view.measure(widthSpec, heightSpec);
            return view.getMeasuredWidth();
        }
    }

    /**
     * Maps 0..1 to 0..255 by truncation. Example: 0.5 gives 127.5, which becomes 127.
     */
    public static void setImageAlphaFloat(ImageView view, float alpha) {
        Object[] args = new Object[]{view, alpha};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 15645295)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 15645295);
        } else {
            setImageAlpha(view, (int)(alpha * 255.0F));
        }
    }

    /**
     * Passes alpha straight to ImageView.setImageAlpha. The view must be non-null.
     */
    public static void setImageAlpha(ImageView view, int alpha) {
        Object[] args = new Object[]{view, alpha};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 13500802)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 13500802);
        } else {
            view.setImageAlpha(alpha);
        }
    }

    /**
     * Masks off the alpha byte and prints six uppercase, zero-padded hex digits. Example:
     * 0x80FF8800 gives "#FF8800", and 0x00000A0B gives "#000A0B".
     */
    public static String formatHexColor(int color) {
        Object[] args = new Object[]{color};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, (Object)null, redirect, 8285978) ? (String)PatchProxy.accessDispatch(args, (Object)null, redirect, 8285978) : String.format("#%06X", color & 16777215);
    }

    public static boolean isSizeOverridden() {
        return screenSizeOverridden;
    }

    /**
     * A positive value makes getScreenHeight return it without querying the display. 0 or a
     * negative value makes the next call query again.
     */
    public static void setCachedScreenHeight(int num) {
        cachedScreenHeight = num;
    }

    /**
     * A positive value makes getScreenWidth return it without querying the display. 0 or a
     * negative value makes the next call query again.
     */
    public static void setScreenWidth(int num) {
        screenWidth = num;
    }
}
