/*
 * Carries the Activity that ApiController instances reach through their apiContext field.
 */
package com.sankuai.titans.protocol.api;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

public class ApiContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
}
