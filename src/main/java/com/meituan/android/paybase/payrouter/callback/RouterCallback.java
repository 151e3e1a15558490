/*
 * Declares the three outcomes a route reports to the page that opened it. CompletionResult carries
 * a finished route's type, outcome code, extra values and downgrade data.
 */
package com.meituan.android.paybase.payrouter.callback;

import com.meituan.android.payrouter.load.RouterDowngradeData;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What the page that opened a route is told: the adapter is ready, the route completed, or it
 * failed.
 */
public interface RouterCallback {

    /**
     * The params are untyped, so the receiver has to know what the named router type passes.
     */
    void onRouterCashierReady(String routerType, Object params);

    void onRouterComplete(CompletionResult result);

    void onRouterError(String routerType, int errorCode, String errorMsg);

    /**
     * Its fields are public and are also set through the constructor. Serializing it succeeds only
     * if every value in map, and downgradeData, is serializable too.
     */
    class CompletionResult implements Serializable {
        private static final long serialVersionUID = 1L;
        public String routerType;
        public int data;
        public HashMap<String, Object> map;
        public RouterDowngradeData downgradeData;

        public CompletionResult(String routerType, int data, HashMap<String, Object> map, RouterDowngradeData downgradeData) {
            this.routerType = routerType;
            this.data = data;
            this.map = map;
            this.downgradeData = downgradeData;
        }

        public String getRouterType() {
            return routerType;
        }

        /**
         * The outcome code the adapter finished with.
         */
        public int getData() {
            return data;
        }

        public HashMap<String, Object> getMap() {
            return map;
        }

        public RouterDowngradeData getDowngradeData() {
            return downgradeData;
        }
    }
}
