/*
 * Picasso request listener for the home page's floating image. Its b callback reports a show event
 * with the operation id and a state flag, then installs a click handler. A click reports a click
 * event, stores the current session value through SdkClient, and opens the operation's skipUrl.
 * Both callbacks return false.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import android.view.View;

import com.meituan.android.qcsc.basesdk.SdkClient;
import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.operation.model.Operation;
import com.meituan.android.qcsc.business.util.ActivityUtil;
import com.meituan.android.qcsc.business.util.SessionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.RequestListener;

import java.util.HashMap;

/**
 * 监听活动图片加载流程
 */
public final class FloatImageRequestListener implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final HomePage homePage;
    public final Operation operation;

    public FloatImageRequestListener(HomePage homePage, Operation operation) {
        this.homePage = homePage;
        this.operation = operation;
    }

    @Override
    public final boolean b(Object model, Object target, boolean isFirstResource, boolean isMemoryCache) {
        if (PatchProxy.isSupport(new Object[]{model, target, Byte.valueOf(isFirstResource ? (byte) 1 : (byte) 0), Byte.valueOf(isMemoryCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{model, target, Byte.valueOf(isFirstResource ? (byte) 1 : (byte) 0), Byte.valueOf(isMemoryCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "")).booleanValue();
        }
        HashMap<String, Object> events = new HashMap<>();
        events.put("", this.operation.operationId);
        // The flag is 1 only when the float image's getState() returns exactly 1, otherwise 0; the
        // click event uses the same rule, so show and click events carry comparable values.
        events.put("", Integer.valueOf(HomePage.getFloatImage(this.homePage).getState() == 1 ? 1 : 0));
        EventReporter.reportShow(HomePage.getFloatImage(this.homePage), "", events, "");
        // The click handler is installed only here, so the image becomes clickable only after b
        // runs, and each call replaces the earlier listener.
        HomePage.getFloatImage(this.homePage).setOnClickListener(v -> onFloatImageClick(this, operation, v));
        return false;
    }

    // 点击活动图片：上报点击事件并跳转
    public static void onFloatImageClick(FloatImageRequestListener listener, Operation operation, View view) {
        if (PatchProxy.isSupport(new Object[]{listener, operation, view}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, operation, view}, null, changeQuickRedirect, true, "");
            return;
        }
        HashMap<String, Object> events = new HashMap<>();
        events.put("", operation.operationId);
        events.put("", Integer.valueOf(HomePage.getFloatImage(listener.homePage).getState() == 1 ? 1 : 0));
        EventReporter.reportClick(HomePage.getFloatImage(listener.homePage), "", events);
        // The session value is stored before the URL is opened, so it is already in place when the
        // target page starts.
        SdkClient.get(listener.homePage.getContext()).putInt("", SessionInfo.current());
        ActivityUtil.openUrl(listener.homePage.getContext(), operation.skipUrl);
    }

    @Override
    public final boolean a(Exception e, Object model, boolean isFirstResource) {
        return false;
    }
}
