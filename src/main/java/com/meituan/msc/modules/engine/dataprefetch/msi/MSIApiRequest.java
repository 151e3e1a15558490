/*
 * Holds one MSI API call: its name, scope, arguments, callback id and a JSON object of inner
 * arguments.
 */
package com.meituan.msc.modules.engine.dataprefetch.msi;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;

/**
 * MSI API请求
 */
@Keep
public class MSIApiRequest {
    public String name;

    public String scope;

    // 请求参数
    public Object args;

    public String callbackId;

    public JsonObject innerArgs;

    /**
     * Starts innerArgs as an empty JsonObject, so a new request has a non-null innerArgs until
     * setInnerArgs is called.
     */
    public MSIApiRequest() {
        this.innerArgs = new JsonObject();
    }

    public static MSIApiRequest create(String apiName, String scope, Object args) {
        MSIApiRequest request = new MSIApiRequest();
        request.name = apiName;
        request.scope = scope;
        request.args = args;
        //固定为1000
        request.callbackId = "1000";
        return request;
    }

    public void setInnerArgs(JsonObject innerArgs) {
        this.innerArgs = innerArgs;
    }
}
