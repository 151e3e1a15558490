/*
 * Base type for the page-loading modules the dispatcher creates. It holds the router context that
 * subclasses use to reach the host page. load, deliverResult and the create, save-state and
 * destroy callbacks do nothing here, so subclasses override only the steps they need.
 */
package com.meituan.android.payrouter.remake.modules.load;

import android.os.Bundle;

import com.meituan.android.payrouter.remake.base.DestroyCallback;
import com.meituan.android.payrouter.remake.base.SaveStateCreateCallback;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.modules.load.data.LoadResult;
import com.meituan.android.payrouter.remake.router.context.RouterContext;

/**
 * @描述 页面加载模块
 */
public abstract class LoadModule implements SaveStateCreateCallback, DestroyCallback {

    /**
     * Shared with subclasses, which use it for the page key and the host Activity.
     */
    public RouterContext context;

    public LoadModule(RouterContext context) {
        this.context = context;
    }

    /**
     * 加载页面
     *
     * @param data 加载参数
     */
    public void load(LoadData data) {

    }

    /**
     * 处理返回数据
     *
     * @param result 返回数据
     */
    public void deliverResult(LoadResult result) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {

    }
}
