/*
 * Receives load outcomes; the dispatcher fetches it from the router context.
 */
package com.meituan.android.payrouter.remake.modules.load;

import com.meituan.android.payrouter.remake.modules.load.data.LoadResult;

/**
 * @描述 加载界面处理后回调
 */
public interface LoadResultCallback {
    void deliver(LoadResult result);
}
