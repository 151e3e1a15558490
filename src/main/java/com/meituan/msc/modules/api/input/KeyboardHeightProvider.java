/*
 * Measures the soft keyboard's height with an invisible full-height popup window and reports
 * changes to a listener. The popup's global layout listener compares the popup's visible display
 * frame against a remembered height and calls handleGlobalLayout only on large changes.
 * handleGlobalLayout takes screen height minus the frame's bottom and zeroes the result when that
 * gap is only the navigation bar or the activity's own area. It then debounces the value and
 * passes it, with the orientation, to notifyListener. Callers construct the provider, set a
 * listener, call show once the content view has a window token, and call close to detach.
 */
package com.meituan.msc.modules.api.input;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.meituan.msc.common.utils.SystemBarUtils;
import com.meituan.msc.common.utils.RenderTypeUtils;
import com.meituan.msc.lib.R;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardHeightProvider extends PopupWindow {
    public static final int LAYOUT_CHANGE_THRESHOLD = 200;
    public static final int MIN_HEIGHT_THRESHOLD = 120;
    public static final String TAG = "KeyboardHeightProvider";
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public View anchorView;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Absolute value of the last height handled; with lastNotifyTime it suppresses a repeated
     * height.
     */
    public int keyboardHeight;
    public int landscapeKeyboardHeight;
    public OnKeyboardHeightChangeListener listener;
    /**
     * elapsedRealtime of the last notification, used for the 100 ms repeat window.
     */
    public long lastNotifyTime;
    /**
     * Cached orientation, so getOrientation still answers after close clears activity.
     */
    public int orientation;
    /**
     * Last non-zero height measured in orientation 1; zero results never overwrite it.
     */
    public int portraitKeyboardHeight;
    public View popupView;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13689185)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13689185);
            return;
        }
        this.activity = activity;
        View inflate = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.msc_appbrand_popupwindow, null, false);
        this.popupView = inflate;
        setContentView(inflate);
        setSoftInputMode(21);
        setInputMethodMode(1);
        this.anchorView = activity.findViewById(16908290);
        // Zero width keeps the popup from covering anything; only its visible display frame is
        // measured.
        setWidth(0);
        setHeight(-1);
        this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout whose visible height is over 200 passes the check.
            private int lastVisibleHeight = 0;

            @Override
            public void onGlobalLayout() {
                // Here activity is the captured constructor argument, not the field that close
                // clears.
                if (KeyboardHeightProvider.this.popupView == null || activity == null) {
                    return;
                }
                Rect rect = new Rect();
                KeyboardHeightProvider.this.popupView.getWindowVisibleDisplayFrame(rect);
                // Only react when the visible height changed noticeably
                if (rect.height() - this.lastVisibleHeight <= 200 && this.lastVisibleHeight - rect.height() <= 200) {
                    return;
                }
                // The baseline moves only when a change passes, so several small steps add up
                // until they exceed 200 from it.
                this.lastVisibleHeight = rect.height();
                KeyboardHeightProvider.this.handleGlobalLayout();
            }
        };
        this.popupView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
    }

    public void close() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12820999)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12820999);
            return;
        }
        // The listener is removed before activity is cleared, so no layout callback runs against a
        // closed provider.
        this.popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
        this.listener = null;
        this.activity = null;
        // Any Throwable from dismiss is discarded, so close always finishes.
        try {
            dismiss();
        } catch (Throwable unused) {
        }
    }

    public final int getOrientation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3221462)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3221462)).intValue();
        }
        Activity activity = this.activity;
        if (activity == null) {
            return this.orientation;
        }
        int i = activity.getResources().getConfiguration().orientation;
        this.orientation = i;
        return i;
    }

    public final void handleGlobalLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11186089)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11186089);
            return;
        }
        Activity activity = this.activity;
        if (activity == null) {
            ReporterLogger.warn(TAG, "handleOnGlobalLayout activity is null!");
            return;
        }
        // Display metrics are refreshed first so getScreenHeight reflects the current rotation.
        RenderTypeUtils.updateDisplayMetrics(activity);
        int screenHeight = RenderTypeUtils.getScreenHeight();
        Rect rect = new Rect();
        this.popupView.getWindowVisibleDisplayFrame(rect);
        int orientation = getOrientation();
        // Example: screenHeight 2340 and rect.bottom 1440 give 900; a bottom under 780, a third of
        // 2340, is rejected just below.
        int kbHeight = screenHeight - rect.bottom;
        // Some devices report a doubled keyboard height; ignore such callbacks
        if (rect.bottom < screenHeight / 3) {
            ReporterLogger.warn(TAG, "handleOnGlobalLayout \u90e8\u5206\u673a\u578b\u56de\u8c03\u53cc\u500d\u952e\u76d8\u9ad8\u5ea6!");
            return;
        }
        ReporterLogger.info(TAG, "kbHeight = screenHeight - windowVisibleFrame.bottom: ", Integer.valueOf(screenHeight), " - ", Integer.valueOf(rect.bottom), " = ", Integer.valueOf(kbHeight));
        int activityHeight = RenderTypeUtils.getActivityHeight(this.activity);
        // The visible frame matching the activity's height, or reaching its bottom, means nothing
        // is covering it.
        if (activityHeight == rect.bottom - rect.top || activityHeight == rect.bottom) {
            ReporterLogger.info(TAG, "activityHeight: ", Integer.valueOf(activityHeight), ", kbHeight := 0");
            kbHeight = 0;
        }
        if (SystemBarUtils.isNavigationBarHidden()) {
            // With the navigation bar hidden, any gap under 300 is treated as no keyboard.
            if (kbHeight < 300) {
                ReporterLogger.info(TAG, "kbHeight ", Integer.valueOf(kbHeight), " < 300, := 0");
                kbHeight = 0;
            }
        } else {
            int navigationBarHeight = SystemBarUtils.getSystemNavigationBarHeight(this.activity);
            ReporterLogger.info(TAG, "getSystemNavigationBarHeight: ", Integer.valueOf(navigationBarHeight));
            // If the bar height reads 0 in that input mode, on API 23 and later the root window's
            // bottom inset is used instead.
            if ((this.activity.getWindow().getAttributes().softInputMode == 48) && navigationBarHeight == 0 && Build.VERSION.SDK_INT >= 23) {
                navigationBarHeight = this.activity.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetBottom();
                ReporterLogger.info(TAG, "getSystemWindowInsetBottom: ", Integer.valueOf(navigationBarHeight));
            }
            // A gap exactly the navigation bar's height is the bar itself, not a keyboard.
            if (navigationBarHeight == screenHeight - rect.bottom) {
                ReporterLogger.info(TAG, "naviBarHeight == screenHeight - windowVisibleFrame.bottom, kbHeight = 0: ", Integer.valueOf(navigationBarHeight), " == ", Integer.valueOf(screenHeight), " - ", Integer.valueOf(rect.bottom));
                kbHeight = 0;
            }
        }
        ReporterLogger.info(TAG, "calculated keyboardHeight: ", Integer.valueOf(kbHeight));
        // Only an identical height within 100 ms of the last notification is dropped; a different
        // height always goes through.
        if (this.keyboardHeight == Math.abs(kbHeight) && SystemClock.elapsedRealtime() - this.lastNotifyTime < 100) {
            return;
        }
        // The stored value is absolute, but the signed kbHeight is what reaches the listener.
        this.keyboardHeight = Math.abs(kbHeight);
        // Zero is reported without touching the per-orientation heights; orientation 1 updates
        // portrait, any other value landscape.
        if (kbHeight == 0) {
            notifyListener(0, orientation);
        } else if (orientation == 1) {
            this.portraitKeyboardHeight = kbHeight;
            notifyListener(kbHeight, orientation);
        } else {
            this.landscapeKeyboardHeight = kbHeight;
            notifyListener(kbHeight, orientation);
        }
        this.lastNotifyTime = SystemClock.elapsedRealtime();
    }

    public final void notifyListener(int height, int orientation) {
        Object[] objArr = {Integer.valueOf(height), Integer.valueOf(orientation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12578899)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12578899);
            return;
        }
        // Read once into a local; calls are dropped before setListener or after close.
        OnKeyboardHeightChangeListener onKeyboardHeightChangeListener = this.listener;
        if (onKeyboardHeightChangeListener != null) {
            onKeyboardHeightChangeListener.onKeyboardHeightChanged(height, orientation);
        }
    }

    public void setListener(OnKeyboardHeightChangeListener onKeyboardHeightChangeListener) {
        this.listener = onKeyboardHeightChangeListener;
    }

    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4027810)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4027810);
            return;
        }
        // Repeat calls do nothing, and the popup needs an attached anchor and a live activity.
        if (isShowing() || this.anchorView == null || this.anchorView.getWindowToken() == null || this.activity == null || this.activity.isFinishing()) {
            return;
        }
        setBackgroundDrawable(new ColorDrawable(0));
        try {
            // Failures are logged instead of thrown, leaving the popup hidden.
            showAtLocation(this.anchorView, 0, 0, 0);
        } catch (Exception e) {
            ReporterLogger.error(TAG, e);
        }
    }
}
