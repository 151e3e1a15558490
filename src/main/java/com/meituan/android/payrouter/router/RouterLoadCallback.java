/*
 * Callback contract on top of BaseRouterCallback through which a caller receives router load
 * results asynchronously via onLoaded.
 */
package com.meituan.android.payrouter.router;

import com.meituan.android.paybase.payrouter.callback.BaseRouterCallback;
import com.meituan.android.payrouter.load.RouterLoadResultData;

public interface RouterLoadCallback extends BaseRouterCallback {

    /**
     * 异步返回结果给接入放
     *
     * @param routerLoadResultData 结果数据
     */
    void onLoaded(RouterLoadResultData routerLoadResultData);
}
