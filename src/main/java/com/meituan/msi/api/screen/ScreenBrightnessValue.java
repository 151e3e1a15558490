/*
 * Carries a single float screen brightness value between the caller and the runtime.
 */
package com.meituan.msi.api.screen;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ScreenBrightnessValue {
    public static ChangeQuickRedirect changeQuickRedirect;

    public float value;
}
