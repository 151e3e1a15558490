package com.meituan.msc.extern;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.meituan.msc.modules.devtools.DevTools;
import com.meituan.msc.modules.page.Page2;
import com.meituan.msc.modules.update.PackageUpdateManager;

/**
 * 提供一些需要在宿主App实现的能力
 */
public interface HostCallbacks {

    // 获取宿主的Activity
    Activity getActivity();

    // 获取宿主的当前的页面
    Page2 getPage();

    // 执行startActivityForResult，调起宿主的Activity
    void startActivityForResult(Intent intent, int requestCode, @Nullable IApiCallback apiCallback);

    // 小程序管理实例
    PackageUpdateManager getAppManager();

    // 开发工具
    DevTools getDevTools();
}
