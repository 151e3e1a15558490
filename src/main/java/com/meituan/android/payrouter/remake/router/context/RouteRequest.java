/*
 * Three hand-offs a route accepts: downgrade data, a final router result and load data. The
 * adapter controller passes its decision to handleDowngrade.
 */
package com.meituan.android.payrouter.remake.router.context;

import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.result.RouterResult;

public interface RouteRequest
{
    void handleDowngrade(DowngradeData downgradeData);

    void handleResult(RouterResult routerResult);

    void handleLoad(LoadData loadData);
}
