package com.meituan.mmp.lib;

import android.os.Bundle;

import com.meituan.mmp.lib.router.AppBrandRouterCenter;

/**
 * Screen that hosts one mini-program task. Each numbered subclass is its own task slot; the
 * router center keeps the live one of each slot so a screen opened on top can return to it.
 */
public class AppBrandHeraActivity extends LifecycleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBrandRouterCenter.onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        AppBrandRouterCenter.onActivityDestroyed(this);
        super.onDestroy();
    }
}
