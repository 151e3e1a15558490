package com.meituan.msi.api.screen;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;

/**
 * The screen of the container's activity: keeping it on, its brightness, and hiding the page from
 * screenshots and recordings.
 */
public class ScreenApi implements IMsiApi {
    public static final int CODE_NO_ACTIVITY = 10001;
    /** The system brightness setting runs from 0 to this. */
    public static final float MAX_SYSTEM_BRIGHTNESS = 255f;

    @MsiApiMethod(name = "setKeepScreenOn", request = KeepScreenOnParam.class, onUiThread = true)
    public void setKeepScreenOn(KeepScreenOnParam param, ApiCallback callback) {
        Window window = windowOf(callback);
        if (window == null) {
            return;
        }
        if (param.keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        callback.onSuccess(null);
    }

    /**
     * The brightness of this window, from 0 to 1; a negative value goes back to the system's.
     */
    @MsiApiMethod(name = "setScreenBrightness", request = ScreenBrightnessValue.class, onUiThread = true)
    public void setScreenBrightness(ScreenBrightnessValue param, ApiCallback callback) {
        Window window = windowOf(callback);
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = param.value;
        window.setAttributes(attributes);
        callback.onSuccess(null);
    }

    /**
     * The window's own brightness when one is set, else the system setting, from 0 to 1.
     */
    @MsiApiMethod(name = "getScreenBrightness", response = ScreenBrightnessValue.class, onUiThread = true)
    public void getScreenBrightness(ApiCallback callback) {
        Window window = windowOf(callback);
        if (window == null) {
            return;
        }
        ScreenBrightnessValue value = new ScreenBrightnessValue();
        float own = window.getAttributes().screenBrightness;
        if (own >= 0) {
            value.value = own;
        } else {
            int system = Settings.System.getInt(callback.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, (int) MAX_SYSTEM_BRIGHTNESS);
            value.value = system / MAX_SYSTEM_BRIGHTNESS;
        }
        callback.onSuccess(value);
    }

    /**
     * "hidden" keeps the page out of screenshots and screen recordings; "none" lets them show it.
     */
    @MsiApiMethod(name = "setVisualEffectOnCapture", request = VisualEffectParam.class, onUiThread = true)
    public void setVisualEffectOnCapture(VisualEffectParam param, ApiCallback callback) {
        Window window = windowOf(callback);
        if (window == null) {
            return;
        }
        if (VisualEffectParam.VISUAL_EFFECT_HIDDEN.equals(param.visualEffect)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        callback.onSuccess(null);
    }

    /** The window of the container's activity; without one the call fails. */
    private static Window windowOf(ApiCallback callback) {
        Activity activity = callback.getActivity();
        if (activity == null || activity.getWindow() == null) {
            callback.onError(500, "activity is null", ApiError.fromInnerCode(CODE_NO_ACTIVITY));
            return null;
        }
        return activity.getWindow();
    }
}
