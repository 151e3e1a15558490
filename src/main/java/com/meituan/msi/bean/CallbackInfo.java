package com.meituan.msi.bean;

/**
 * What a trace report needs of the answer of one call: the API, its status code and its message.
 */
public class CallbackInfo {
    public String apiName;
    public int statusCode;
    public String message;
}
