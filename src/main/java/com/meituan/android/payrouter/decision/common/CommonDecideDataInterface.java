package com.meituan.android.payrouter.decision.common;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.payrouter.router.RouterData;

/**
 * The interface for getting common decide data
 */
public interface CommonDecideDataInterface {
    /**
     * The decide function
     *
     * @param routerData  The data need in decision
     * @param callback    The callback for the decide data
     * @param proxy       The proxy of activity
     */
    void decide(RouterData routerData, DecideDataCallback callback, RouterActivityProxy proxy);
}
