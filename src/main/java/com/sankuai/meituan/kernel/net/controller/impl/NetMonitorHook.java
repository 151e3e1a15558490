package com.sankuai.meituan.kernel.net.controller.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.kernel.net.controller.NetController;

/**
 * Tells the net controller about each page that is created, by its intent's Uri (Uri.EMPTY when
 * the intent has none), so the page strategy can limit the requests of the new page.
 */
public class NetMonitorHook extends MTInstrumentation {

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        onPageCreated(activity);
        super.callActivityOnCreate(activity, icicle);
    }

    public final void onPageCreated(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        Uri uri = intent == null ? null : intent.getData();
        NetController.getInstance().onUriChanged(uri == null ? Uri.EMPTY : uri);
    }
}
