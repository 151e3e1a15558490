package com.meituan.mmp.lib.api;

import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

/**
 * An API of the mini program's service script: the names it answers to and the call of one.
 */
public abstract class ServiceApi {

    public abstract String[] getApiNames();

    public abstract void invoke(String apiName, JSONObject param, IApiCallback callback);
}
