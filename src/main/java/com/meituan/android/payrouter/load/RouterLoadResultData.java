/*
 * Serializable outcome of loading an adapter: a LoadResultCode, a message, downgrade data where
 * the load gave way to another adapter, and a map of extra values set after construction.
 */
package com.meituan.android.payrouter.load;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The outcome of loading an adapter: success, failure, or a downgrade to another adapter.
 */
public class RouterLoadResultData implements Serializable {
    private static final long serialVersionUID = 1L;

    public LoadResultCode code;
    public String msg;
    public RouterDowngradeData downgradeData;
    public HashMap<String, Object> map;

    public RouterLoadResultData(LoadResultCode code, String msg) {
        // Without downgrade data, downgradeData stays null.
        this(code, msg, null);
    }

    public RouterLoadResultData(LoadResultCode code, String msg, RouterDowngradeData downgradeData) {
        this.code = code;
        this.msg = msg;
        this.downgradeData = downgradeData;
    }

    public boolean isLoadSuccess() {
        // Both checks compare against a single enum value, so a null code answers false to each.
        return code == LoadResultCode.ROUTER_LOAD_SUCCESS;
    }

    public boolean isLoadDowngrade() {
        return code == LoadResultCode.ROUTER_LOAD_DOWNGRADE;
    }

    public LoadResultCode getResultCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RouterDowngradeData getDowngradeData() {
        return downgradeData;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }

    /**
     * ROUTER_LOAD_FAIL has no helper of its own; it is the case that neither isLoadSuccess nor
     * isLoadDowngrade reports, besides a null code.
     */
    public enum LoadResultCode {
        ROUTER_LOAD_SUCCESS, ROUTER_LOAD_FAIL, ROUTER_LOAD_DOWNGRADE
    }
}
