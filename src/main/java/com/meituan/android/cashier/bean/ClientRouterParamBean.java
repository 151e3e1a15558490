/*
 * Write-only request bean: the factory gives an empty instance, the setters fill it, and with no
 * getters its data leaves only through JSON serialization under the annotated keys. A field never
 * set stays null, and by Gson's default a null field is left out of the JSON.
 */
package com.meituan.android.cashier.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.Map;

/**
 * The client's part of a cashier router request (clientRouterParam), sent as JSON.
 */
@JsonBean
public class ClientRouterParamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("pay_token")
    private String payToken;
    @SerializedName("token")
    private String token;
    @SerializedName("tradeno")
    private String tradeno;
    @SerializedName("use_new_router")
    private String useNewRouter;
    /**
     * Sent as a nested JSON object; each value is written by its own runtime type.
     */
    @SerializedName("projectIds")
    private Map<String, Object> projectIds;
    @SerializedName("config_debug")
    private String configDebug;

    /**
     * Every field starts null.
     */
    public static ClientRouterParamBean createClientRouterParamBean() {
        return new ClientRouterParamBean();
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public void setUseNewRouter(String useNewRouter) {
        this.useNewRouter = useNewRouter;
    }

    public void setProjectIds(Map<String, Object> projectIds) {
        this.projectIds = projectIds;
    }

    public void setConfigDebug(String configDebug) {
        this.configDebug = configDebug;
    }
}
